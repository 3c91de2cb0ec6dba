/*
 * On the forgot-password action, posts a task on the recharge activity's handler that shows the
 * amount dialog 1000 ms later.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.view.DialogCallback;

/**
 * “延时处理”的回调
 */
class RechargeDelayedListener implements DialogCallback {
	RechargeDelayedListener(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onForgotPassword() {
		activity.handler.postDelayed(new RechargeDelayedRunnable(this), 1000);
	}

	final RechargeActivity activity;
}
