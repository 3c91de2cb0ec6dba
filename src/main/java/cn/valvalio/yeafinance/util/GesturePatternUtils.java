package cn.valvalio.yeafinance.util;

import android.content.Context;

import cn.valvalio.yeafinance.view.AccountItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码工具：图案与字符串互转（每个格子记为 行*3+列 的一位数字）
 */
public class GesturePatternUtils {

    /** 当前账号的手势图案 */
    private List<AccountItem> lockPattern;

    public GesturePatternUtils(Context context) {
    }

    public static String patternToString(List<AccountItem> pattern) {
        StringBuilder sb = new StringBuilder();
        for (AccountItem item : pattern) {
            sb.append(item.getRow() * 3 + item.getColumn());
        }
        return sb.toString();
    }

    public List<AccountItem> stringToPattern(String string) {
        List<AccountItem> pattern = new ArrayList<AccountItem>();
        for (int i = 0; i < string.length(); i++) {
            int index = string.charAt(i) - '0';
            pattern.add(AccountItem.of(index / 3, index % 3));
        }
        return pattern;
    }

    public static boolean isPatternMatch(List<AccountItem> saved, List<AccountItem> pattern) {
        return saved != null && patternToString(saved).equals(patternToString(pattern));
    }

    public void saveLockPattern(List<AccountItem> pattern) {
        this.lockPattern = pattern;
    }
}
