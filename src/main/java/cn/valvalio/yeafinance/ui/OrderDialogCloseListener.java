/*
 * Click handler that dismisses only the AgreementDialog given at construction. Unlike
 * OrderDialogDismissListener, it reopens nothing.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.valvalio.yeafinance.view.AgreementDialog;

/**
 * 对话框关闭时的事件监听
 */
class OrderDialogCloseListener implements OnClickListener {
	OrderDialogCloseListener(final OrderActivity activity, final AgreementDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}

	private final OrderActivity activity;
	private final AgreementDialog dialog;
}
