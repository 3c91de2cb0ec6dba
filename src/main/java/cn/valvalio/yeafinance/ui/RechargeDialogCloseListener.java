/*
 * Click handler that dismisses only the AgreementDialog passed in at construction; it leaves the
 * recharge activity's confirm and amount dialogs untouched.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.valvalio.yeafinance.view.AgreementDialog;

/**
 * 对话框取消时的事件监听
 */
class RechargeDialogCloseListener implements OnClickListener {
	RechargeDialogCloseListener(final RechargeActivity activity, final AgreementDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}

	private final RechargeActivity activity;
	private final AgreementDialog dialog;
}
