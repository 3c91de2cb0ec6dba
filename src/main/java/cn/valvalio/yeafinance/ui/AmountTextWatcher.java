/*
 * Text watcher that, on every change, copies the trimmed amount input into activity.amount and
 * then recalculates the expected profit.
 */
package cn.valvalio.yeafinance.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 投资金额输入监听：记录金额并刷新预期收益
 */
class AmountTextWatcher implements TextWatcher {
	AmountTextWatcher(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(final Editable s) {}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// Reads the whole field rather than the changed text, so amount holds the current trimmed
		// value before updateProfit runs.
		activity.amount = activity.amountInput.getText().toString().trim();
		activity.updateProfit();
	}

	private final CreateOrderActivity activity;
}
