/*
 * Watcher on the withdrawal amount field. It stores the trimmed text in amount and enables
 * withdrawButton only for an acceptable value.
 */
package cn.valvalio.yeafinance.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.valvalio.yeafinance.util.ViewUtil;

class WithdrawAmountWatcher implements TextWatcher {
    final WithdrawActivity activity;

    WithdrawAmountWatcher(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.activity.amount = this.activity.amountInput.getText().toString().trim();
        // The checks run in order: non-empty, no leading ".", at most leftAmount, and not zero.
        // With leftAmount 100, "50" enables the button, while "0", "0.00", "150" and ".5" disable
        // it. The empty and "." checks short-circuit before parseDouble runs.
        if(!TextUtils.isEmpty(this.activity.amount) && !this.activity.amount.startsWith(".") && Double.parseDouble(this.activity.amount) <= this.activity.leftAmount && Double.parseDouble(this.activity.amount) != 0.0D) {
            ViewUtil.enable(this.activity.withdrawButton);
        } else {
            ViewUtil.disable(this.activity.withdrawButton);
        }

    }
}
