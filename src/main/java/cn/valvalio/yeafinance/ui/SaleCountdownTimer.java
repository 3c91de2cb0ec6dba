/*
 * Counts down to the sale start and writes HH:MM:SS plus a starting label on the invest button on
 * each tick. When it finishes, the button is updated from the project's saleMax.
 */
package cn.valvalio.yeafinance.ui;

import android.os.CountDownTimer;

/**
 * “处理购买按钮倒计时”
 */
class SaleCountdownTimer extends CountDownTimer {
	public SaleCountdownTimer(final ProjectDetailActivity activity, final long millisInFuture, final long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.updateInvestButton(activity.value.getSaleMax());
	}

	@Override
	public void onTick(final long millisUntilFinished) {
		// Seconds left are split into hours, minutes and seconds: 3725000 ms is 3725 s, which
		// gives 01:02:05. Hours of 100 or more show with more digits.
		int hour = (int) ((millisUntilFinished / 1000) / 60 / 60);
		int minute = (int) ((millisUntilFinished / 1000) % (60 * 60) / 60);
		int second = (int) ((millisUntilFinished / 1000) % (60 * 60) % 60);
		String hourText = hour + "";
		String minuteText = minute + "";
		String secondText = second + "";
		if (hour < 10) {
			hourText = "0" + hour;
		}
		if (minute < 10) {
			minuteText = "0" + minute;
		}
		if (second < 10) {
			secondText = "0" + second;
		}
		activity.investButton.setText(hourText + ":" + minuteText + ":" + secondText + " 后开抢");
	}

	private final ProjectDetailActivity activity;
}
