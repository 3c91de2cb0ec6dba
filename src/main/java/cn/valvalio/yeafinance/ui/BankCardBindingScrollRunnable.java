/*
 * Task posted by BankCardBindingTouchListener that smoothly scrolls the binding screen's
 * scrollView to a vertical offset of 500 pixels, leaving x at 0.
 */
package cn.valvalio.yeafinance.ui;

class BankCardBindingScrollRunnable implements Runnable {
    final BankCardBindingTouchListener touchListener;

    BankCardBindingScrollRunnable(BankCardBindingTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        this.touchListener.activity.scrollView.smoothScrollTo(0, 500);
    }
}
