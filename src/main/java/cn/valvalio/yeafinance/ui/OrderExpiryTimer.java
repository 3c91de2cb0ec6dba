/*
 * Counts down the order's payment window and writes zero-padded minutes and seconds to the order
 * screen on each tick. At the end it toasts that the order has expired, sets both fields to 00,
 * and disables the pay and cancel buttons.
 */
package cn.valvalio.yeafinance.ui;

import android.os.CountDownTimer;

import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.util.ViewUtil;

/**
 * “处理订单过期的倒计时”
 */
class OrderExpiryTimer extends CountDownTimer {
	public OrderExpiryTimer(final OrderActivity activity, final long millisInFuture, final long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		ToastUtils.showShortToast("订单已失效");
		activity.minuteText.setText("00");
		activity.secondText.setText("00");
		ViewUtil.disable(activity.payButton);
		ViewUtil.disable(activity.cancelButton);
	}

	@Override
	public void onTick(final long millisUntilFinished) {
		// Whole seconds left are split into minutes and seconds: 754300 ms is 754 s, which gives
		// minute 12 and second 34.
		long minute = (millisUntilFinished / 1000) / 60;
		long second = (millisUntilFinished / 1000) % 60;
		// Single digits are padded, so 5 shows as 05; values of ten or more are shown as they are.
		if (minute < 10) {
			activity.minuteText.setText("0" + minute);
		} else {
			activity.minuteText.setText("" + minute);
		}
		if (second < 10) {
			activity.secondText.setText("0" + second);
		} else {
			activity.secondText.setText("" + second);
		}
	}

	private final OrderActivity activity;
}
