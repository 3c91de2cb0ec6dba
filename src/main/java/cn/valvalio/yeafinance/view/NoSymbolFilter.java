/*
 * Input filter that keeps only the ASCII letters and digits of each inserted text.
 */
package cn.valvalio.yeafinance.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 去掉输入中字母和数字以外的字符
 */
class NoSymbolFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                builder.append(c);
            } else {
                changed = true;
            }
        }
        // Returning null when nothing was removed tells Android to accept the input unchanged. For
        // example, "a-b1" becomes "ab1".
        return changed ? builder.toString() : null;
    }
}
