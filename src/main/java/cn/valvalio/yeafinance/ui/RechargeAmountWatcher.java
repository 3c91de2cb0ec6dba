/*
 * On every edit, copies the trimmed amount text into activity.amount and enables the confirm
 * button only for a usable non-zero value.
 */
package cn.valvalio.yeafinance.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.valvalio.yeafinance.util.ViewUtil;

/**
 * “处理充值输入金额的输入框的监听”的回调
 */
class RechargeAmountWatcher implements TextWatcher {
	RechargeAmountWatcher(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(final Editable s) {}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		activity.amount = activity.amountInput.getText().toString().trim();

		// The checks run in order, so parseDouble never sees empty text or a leading dot. For
		// example, "0.00" parses to 0 and disables the button, while "12.5" enables it. Text that
		// parseDouble rejects, such as "1.2.3", throws NumberFormatException.
		if (TextUtils.isEmpty(activity.amount) || activity.amount.startsWith(".") || (Double.parseDouble(activity.amount) == 0)) {
			ViewUtil.disable(activity.confirmButton);
		} else {
			ViewUtil.enable(activity.confirmButton);
		}
	}

	private final RechargeActivity activity;
}
