/*
 * Holds the child views of one product row, so code that reads a row's tag, such as
 * ProductCountDownTimer, can update the countdown, status and action area without looking views up
 * again.
 */
package cn.valvalio.yeafinance.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ProductViewHolder {
    TextView countDownView;
    TextView detailView;
    TextView nameView;
    LinearLayout actionLayout;
    /**
     * Set once from the constructor argument.
     */
    final ProductListAdapter owner;
    TextView statusView;
    TextView rateView;
    LinearLayout detailLayout;
    TextView dateView;
    ImageView iconView;
    TextView tipView;
    ProgressBar progressBar;
    TextView amountView;
    TextView periodView;
    TextView footerView;
    TextView noteView;
    TextView limitView;

    ProductViewHolder(final ProductListAdapter adapter) {
        super();
        this.owner = adapter;
    }
}
