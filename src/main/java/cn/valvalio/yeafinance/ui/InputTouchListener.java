/*
 * Touch listener that, when the finger lifts, posts LoginScrollRunnable to the activity's handler
 * 200 ms later. It returns false, so the view still gets its normal touch handling.
 */
package cn.valvalio.yeafinance.ui;

import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {
    final LoginActivity activity;

    InputTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
                this.activity.handler.postDelayed(new LoginScrollRunnable(this), 200L);
                break;
        }

        return false;
    }
}
