/*
 * When every password cell is filled, stores the trimmed password on the order activity, shows the
 * loading dialog and submits the payment. Single keystrokes are ignored.
 */
package cn.valvalio.yeafinance.ui;

import com.jungly.gridpasswordview.GridPasswordView;

/**
 * “处理输入密码”的回调
 */
class OrderPasswordListener implements GridPasswordView.OnPasswordChangedListener {
	OrderPasswordListener(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(final String passWord) {}

	@Override
	public void onInputFinish(final String passWord) {
		activity.password = passWord.trim();
		activity.loadingDialog.show();
		activity.submitPayment();
	}

	private final OrderActivity activity;
}
