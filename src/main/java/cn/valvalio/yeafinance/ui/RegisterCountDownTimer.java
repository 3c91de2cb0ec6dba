/*
 * Countdown for the get-code link on the registration screen. Each tick shows the whole seconds
 * left in tvGetCaptcha, and onFinish restores it with ViewUtil.resetView.
 */
package cn.valvalio.yeafinance.ui;

import android.os.CountDownTimer;

import cn.valvalio.yeafinance.util.ViewUtil;

class RegisterCountDownTimer extends CountDownTimer {
    final RegisterActivity activity;

    public RegisterCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        ViewUtil.resetView(this.activity.tvGetCaptcha);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For example, 42500 ms left shows (42).
        this.activity.tvGetCaptcha.setText("重新获取(" + millisUntilFinished / 1000L + ")");
    }
}
