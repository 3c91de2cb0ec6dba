/*
 * Touch listener for the trading-password form that, on each finger lift, posts a
 * ScrollToBottomRunnable on the activity's handler to run 200 ms later.
 */
package cn.valvalio.yeafinance.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 文本框输入时，防遮挡测试
 */
class ChangeTradingPasswordTouchListener implements View.OnTouchListener {
    final ChangeTradingPasswordActivity activity;

    ChangeTradingPasswordTouchListener(ChangeTradingPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 滑动
                activity.handler.postDelayed(new ScrollToBottomRunnable(this), 200L);
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
