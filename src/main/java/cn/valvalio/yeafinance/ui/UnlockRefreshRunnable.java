/*
 * When run, this task clears the pattern drawn on the unlock screen's lockPatternView, ready for
 * the next attempt.
 */
package cn.valvalio.yeafinance.ui;

class UnlockRefreshRunnable implements Runnable {
    final UnlockGesturePasswordActivity activity;

    UnlockRefreshRunnable(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.lockPatternView.clearPattern();
    }
}
