/*
 * Puts the unlock screen into lockout. It clears the drawn pattern, disables the pattern view and
 * starts a GestureLockCountDownTimer of 30001 ms that ticks every 1000 ms, keeping it in
 * countDownTimer.
 */
package cn.valvalio.yeafinance.ui;

class GestureLockRunnable implements Runnable {
    final UnlockGesturePasswordActivity activity;

    GestureLockRunnable(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.lockPatternView.clearPattern();
        this.activity.lockPatternView.setEnabled(false);
        this.activity.countDownTimer = new GestureLockCountDownTimer(this, 30001L, 1000L);
        this.activity.countDownTimer.start();
    }
}
