/*
 * Runnable that smoothly scrolls the trading-password activity's scrollView, reached through the
 * touch listener, to a y offset equal to the view's own height.
 */
package cn.valvalio.yeafinance.ui;

class ScrollToBottomRunnable implements Runnable {
    final ChangeTradingPasswordTouchListener touchListener;

    ScrollToBottomRunnable(ChangeTradingPasswordTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.activity.scrollView.smoothScrollTo(0, touchListener.activity.scrollView.getHeight());
    }
}
