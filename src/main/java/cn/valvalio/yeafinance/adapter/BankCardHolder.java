package cn.valvalio.yeafinance.adapter;

import android.widget.TextView;

class BankCardHolder {
    final BankCardAdapter2 adapter;
    TextView cardTailText;

    BankCardHolder(BankCardAdapter2 adapter) {
        this.adapter = adapter;
    }
}
