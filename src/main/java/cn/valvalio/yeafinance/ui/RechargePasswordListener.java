/*
 * Once the password grid is full, stores the trimmed password on the recharge activity, shows its
 * progress dialog and submits the recharge. Single keystrokes are ignored.
 */
package cn.valvalio.yeafinance.ui;

import com.jungly.gridpasswordview.GridPasswordView;

/**
 * “处理选择密码的输入框”的回调
 */
class RechargePasswordListener implements GridPasswordView.OnPasswordChangedListener {
	RechargePasswordListener(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(final String passWord) {}

	@Override
	public void onInputFinish(final String passWord) {
		activity.password = passWord.trim();
		activity.progressDialog.show();
		activity.submitRecharge();
	}

	private final RechargeActivity activity;
}
