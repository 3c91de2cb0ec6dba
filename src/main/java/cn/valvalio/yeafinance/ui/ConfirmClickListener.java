/*
 * Dismisses passwordErrorDialog first and then calls showPayDialog, so the error dialog is closed
 * when the payment input appears again.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 交易密码错误弹窗“重试”：关闭弹窗并重新弹出支付对话框
 */
class ConfirmClickListener implements OnClickListener {
	ConfirmClickListener(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.passwordErrorDialog.dismiss();
		activity.showPayDialog();
	}

	private final CreateOrderActivity activity;
}
