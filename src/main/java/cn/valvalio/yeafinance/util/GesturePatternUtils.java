/*
 * Stores a lock pattern as a digit string, one digit per cell computed as row*3+column, and
 * decodes it back. For example, row 1 column 2 becomes '5', and '5' becomes row 1, column 2.
 * Matching compares the two encodings, and a null saved pattern never matches.
 */
package cn.valvalio.yeafinance.util;

import android.content.Context;

import cn.valvalio.yeafinance.view.PatternCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码工具：图案与字符串互转（每个格子记为 行*3+列 的一位数字）
 */
public class GesturePatternUtils {

    /** 当前账号的手势图案 */
    private List<PatternCell> lockPattern;

    public GesturePatternUtils(Context context) {
    }

    public static String patternToString(List<PatternCell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (PatternCell item : pattern) {
            sb.append(item.getRow() * 3 + item.getColumn());
        }
        return sb.toString();
    }

    public List<PatternCell> stringToPattern(String string) {
        List<PatternCell> pattern = new ArrayList<PatternCell>();
        for (int i = 0; i < string.length(); i++) {
            // The index is the char minus '0', split back into a row with /3 and a column with %3.
            int index = string.charAt(i) - '0';
            pattern.add(PatternCell.of(index / 3, index % 3));
        }
        return pattern;
    }

    public static boolean isPatternMatch(List<PatternCell> saved, List<PatternCell> pattern) {
        return saved != null && patternToString(saved).equals(patternToString(pattern));
    }

    public void saveLockPattern(List<PatternCell> pattern) {
        this.lockPattern = pattern;
    }
}
