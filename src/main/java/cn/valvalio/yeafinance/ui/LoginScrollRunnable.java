/*
 * Runnable that smoothly scrolls the login activity's scroll view to y 500, reaching the activity
 * through the touch listener.
 */
package cn.valvalio.yeafinance.ui;

class LoginScrollRunnable implements Runnable {
    final InputTouchListener touchListener;

    LoginScrollRunnable(InputTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        this.touchListener.activity.scrollView.smoothScrollTo(0, 500);
    }
}
