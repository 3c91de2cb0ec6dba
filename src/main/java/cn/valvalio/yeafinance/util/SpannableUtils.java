/*
 * Builds SpannableStrings that draw part of an amount string smaller with a RelativeSizeSpan: the
 * part from the decimal point on, or the last character when there is no point.
 */
package cn.valvalio.yeafinance.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

public class SpannableUtils {

    /**
     * From the first "." to the end is drawn at 0.4 of the normal size; for "123.45" the point is
     * at index 3, so ".45" is shrunk. A string without a point falls back to createLastCharSpan.
     * The string must not be null, since contains is called on it.
     */
    public static SpannableString createAmountSpan(String s) {
        if (!s.contains(".")) {
            return createLastCharSpan(s);
        }
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new RelativeSizeSpan(0.4f), s.indexOf("."), s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Works like createAmountSpan but with a caller-chosen scale; a proportion of 0.5f draws the
     * fraction at half size. Strings without a point still use the fixed 0.4 of
     * createLastCharSpan.
     */
    public static SpannableString createScaledAmountSpan(String s, float proportion) {
        if (!s.contains(".")) {
            return createLastCharSpan(s);
        }
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new RelativeSizeSpan(proportion), s.indexOf("."), s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Shrinks only the final character, such as the last "0" of "100". The string must be
     * non-empty, since a length of 0 gives a span start of -1.
     */
    public static SpannableString createLastCharSpan(String s) {
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new RelativeSizeSpan(0.4f), s.length() - 1, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
