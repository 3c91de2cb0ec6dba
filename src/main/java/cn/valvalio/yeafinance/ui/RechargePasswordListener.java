package cn.valvalio.yeafinance.ui;

import com.jungly.gridpasswordview.h;

/**
 * “处理选择密码的输入框”的回调
 */
class RechargePasswordListener implements h {
	RechargePasswordListener(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final String passWord) {}

	@Override
	public void b(final String passWord) {
		activity.password = passWord.trim();
		activity.progressDialog.show();
		activity.showSessionExpired();
	}

	private final RechargeActivity activity;
}
