/*
 * Countdown that runs while gesture entry is locked. It rewrites the hint each second, and on
 * finish it re-enables the pattern view and sets errorCount back to 0, so a new round of five
 * tries begins.
 */
package cn.valvalio.yeafinance.ui;

import android.graphics.Color;
import android.os.CountDownTimer;

class GestureLockCountDownTimer extends CountDownTimer {
    final GestureLockRunnable lockRunnable;

    GestureLockCountDownTimer(GestureLockRunnable lockRunnable, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.lockRunnable = lockRunnable;
    }

    @Override
    public void onFinish() {
        this.lockRunnable.activity.lockPatternView.setEnabled(true);
        this.lockRunnable.activity.errorCount = 0;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // One second is subtracted from the whole seconds left. With the 30001 ms start used by
        // GestureLockRunnable, 30001/1000 = 30 gives 29. At 1500 ms left, 1 - 1 = 0, which puts
        // the white draw prompt back before onFinish runs.
        int seconds = (int)(millisUntilFinished / 1000L) - 1;
        if(seconds > 0) {
            this.lockRunnable.activity.hintText.setText(seconds + " 秒后重试");
        } else {
            this.lockRunnable.activity.hintText.setText("请绘制手势密码");
            this.lockRunnable.activity.hintText.setTextColor(Color.WHITE);
        }

    }
}
