/*
 * On click, closes the recharge confirm dialog and at once shows the amount dialog again, so the
 * input can be re-entered.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 对话框取消时的事件监听
 */
class RechargeDialogDismissListener implements OnClickListener {
	RechargeDialogDismissListener(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.confirmDialog.dismiss();
		activity.showAmountDialog();
	}

	private final RechargeActivity activity;
}
