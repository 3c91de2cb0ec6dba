/*
 * Click listener that dismisses the AgreementDialog given at construction. The dialog is fixed for
 * each instance, so each dialog needs its own listener.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.valvalio.yeafinance.view.AgreementDialog;

/**
 * “网络不给力”弹窗的确定按钮：关闭弹窗
 */
class DialogOkListener implements OnClickListener {
	DialogOkListener(final CreateOrderActivity activity, final AgreementDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}

	private final CreateOrderActivity activity;
	private final AgreementDialog dialog;
}
