/*
 * Runnable that, when run, clears the pattern currently drawn on CreateGestureLockActivity's
 * lockPatternView.
 */
package cn.valvalio.yeafinance.ui;

class CreateGestureLockRunnable implements Runnable {
    final CreateGestureLockActivity activity;

    CreateGestureLockRunnable(CreateGestureLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockPatternView.clearPattern();
    }
}
