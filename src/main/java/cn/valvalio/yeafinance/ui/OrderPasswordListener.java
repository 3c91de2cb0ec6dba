package cn.valvalio.yeafinance.ui;

import com.jungly.gridpasswordview.h;

/**
 * “处理输入密码”的回调
 */
class OrderPasswordListener implements h {
	OrderPasswordListener(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final String passWord) {}

	@Override
	public void b(final String passWord) {
		activity.password = passWord.trim();
		activity.loadingDialog.show();
		activity.submitPayment();
	}

	private final OrderActivity activity;
}
