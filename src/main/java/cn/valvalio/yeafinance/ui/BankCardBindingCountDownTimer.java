/*
 * Countdown for the resend-code button on the binding screen. Each tick relabels sendCodeButton
 * with the whole seconds left, and onFinish restores the button through ViewUtil.resetView.
 */
package cn.valvalio.yeafinance.ui;

import android.os.CountDownTimer;

import cn.valvalio.yeafinance.util.ViewUtil;

class BankCardBindingCountDownTimer extends CountDownTimer {
    final BankCardBindingActivity activity;

    public BankCardBindingCountDownTimer(BankCardBindingActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        ViewUtil.resetView(this.activity.sendCodeButton);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59999 ms left shows (59).
        this.activity.sendCodeButton.setText("重新获取(" + millisUntilFinished / 1000L + ")");
    }
}
