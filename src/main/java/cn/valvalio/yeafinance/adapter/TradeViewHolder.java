/*
 * Caches the five child views of one trade row, so TradeAdapter.getView can bind recycled rows
 * without repeated findViewById lookups.
 */
package cn.valvalio.yeafinance.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TradeViewHolder {
    TextView dateView;
    ImageView iconView;
    final TradeAdapter adapter;
    TextView amountView;
    TextView titleView;
    TextView timeView;

    TradeViewHolder(final TradeAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
