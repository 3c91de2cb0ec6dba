/*
 * On the forgot-password action, posts a task on the order activity's handler that shows the
 * payment dialog 1000 ms later.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.view.DialogCallback;

/**
 * “处理下一步动作”的回调
 */
class DelayedActionListener implements DialogCallback {
	DelayedActionListener(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onForgotPassword() {
		activity.handler.postDelayed(new DelayedOrderRunnable(this), 1000);
	}

	final OrderActivity activity;
}
