/*
 * Progress bar that swaps in the balance_detail_progress drawable in both constructors, so bars
 * created in code look the same as bars inflated from a layout.
 */
package cn.valvalio.yeafinance.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import cn.valvalio.yeafinance.R;

public class DefaultHtmlProgress extends ProgressBar{

    private Context context;

    public DefaultHtmlProgress(Context context) {
        super(context);
        initProgressDrawable(context);
    }


    public DefaultHtmlProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressDrawable(context);
    }

    /**
     * Keeps the context as well; the drawable is loaded through ContextCompat.
     */
    private void initProgressDrawable(Context context) {
        this.context = context;
        setProgressDrawable(ContextCompat.getDrawable(context,R.drawable.balance_detail_progress));
    }


}
