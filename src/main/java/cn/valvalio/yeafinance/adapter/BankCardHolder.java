/*
 * Caches a card row's tail TextView so BankCardAdapter can rebind recycled rows.
 */
package cn.valvalio.yeafinance.adapter;

import android.widget.TextView;

class BankCardHolder {
    final BankCardAdapter adapter;
    TextView cardTailText;

    BankCardHolder(BankCardAdapter adapter) {
        this.adapter = adapter;
    }
}
