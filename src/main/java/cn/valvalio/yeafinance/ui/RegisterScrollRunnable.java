/*
 * Task posted by RegisterTouchListener that smoothly scrolls the registration screen's scrollView
 * to a vertical offset of 500 pixels.
 */
package cn.valvalio.yeafinance.ui;

class RegisterScrollRunnable implements Runnable {
    final RegisterTouchListener touchListener;

    RegisterScrollRunnable(RegisterTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        this.touchListener.activity.scrollView.smoothScrollTo(0, 500);
    }
}
