/*
 * A TextView built in code to show one digit in a boxed background: centered, theme-colored 18sp
 * text with 4dp side padding converted to pixels. It has only a Context constructor, so it cannot
 * be inflated from XML.
 */
package cn.valvalio.yeafinance.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;

/**
 * 显示一位数字的小方框
 */
public class DigitTextView extends TextView {

    public DigitTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_digit);
        setTextColor(getResources().getColor(R.color.theme_color));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
    }
}
