/*
 * Pins down where SpannableUtils puts its single RelativeSizeSpan: from the decimal point to the
 * end when there is one, otherwise on the last character, at 0.4 by default or at a given scale.
 */
package cn.valvalio.yeafinance.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpannableUtilsTest {

    private static RelativeSizeSpan onlySpan(SpannableString s) {
        RelativeSizeSpan[] spans = s.getSpans(0, s.length(), RelativeSizeSpan.class);
        // Exactly one span, since several would stack their size changes.
        assertEquals(1, spans.length);
        return spans[0];
    }

    @Test
    public void amountShrinksTheDecimalPartOrElseTheLastCharacter() {
        SpannableString amount = SpannableUtils.createAmountSpan("1234.56");
        RelativeSizeSpan span = onlySpan(amount);
        // In "1234.56" the dot is index 4 and the length is 7, so the span covers ".56".
        assertEquals(4, amount.getSpanStart(span));
        assertEquals(7, amount.getSpanEnd(span));
        assertEquals(0.4f, span.getSizeChange(), 0f);
        assertEquals(Spanned.SPAN_INCLUSIVE_EXCLUSIVE, amount.getSpanFlags(span));

        SpannableString whole = SpannableUtils.createAmountSpan("12%");
        // "12%" has no dot, so the span starts at index 2, the last character.
        assertEquals(2, whole.getSpanStart(onlySpan(whole)));

        SpannableString scaled = SpannableUtils.createScaledAmountSpan("8.5", 0.6f);
        assertEquals(0.6f, onlySpan(scaled).getSizeChange(), 0f);
        // In "8.5" the dot is at index 1.
        assertEquals(1, scaled.getSpanStart(onlySpan(scaled)));
    }
}
