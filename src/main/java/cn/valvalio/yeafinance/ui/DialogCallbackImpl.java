/*
 * Dialog callback. On forgot password, it posts DelayedPayDialogRunnable to the activity's handler
 * to run 1000 ms later, so the pay dialog comes back after that delay.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.view.DialogCallback;

/**
 * 交易密码错误弹窗“忘记密码”后，延迟1秒重新弹出支付对话框
 */
class DialogCallbackImpl implements DialogCallback {
	DialogCallbackImpl(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onForgotPassword() {
		activity.handler.postDelayed(new DelayedPayDialogRunnable(this), 1000);
	}

	final CreateOrderActivity activity;
}
