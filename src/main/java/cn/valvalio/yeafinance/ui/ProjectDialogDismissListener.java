/*
 * Click handler that only dismisses the project activity's agreement dialog; unlike the order and
 * recharge versions, it reopens nothing.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 对话框取消时事件的监听
 */
class ProjectDialogDismissListener implements OnClickListener {
	ProjectDialogDismissListener(final ProjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.agreementDialog.dismiss();
	}

	private final ProjectDetailActivity activity;
}
