/*
 * On click, closes the password-error dialog and at once reopens the payment dialog, so the
 * payment password can be entered again.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 对话框取消时的事件监听
 */
class OrderDialogDismissListener implements OnClickListener {
	OrderDialogDismissListener(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.passwordErrorDialog.dismiss();
		activity.showPaymentDialog();
	}

	private final OrderActivity activity;
}
