/*
 * On finger lift, this listener posts a RegisterScrollRunnable to the activity's handler with a
 * 200 ms delay. It returns false so the touched view still handles the event itself.
 */
package cn.valvalio.yeafinance.ui;

import android.view.MotionEvent;
import android.view.View;

class RegisterTouchListener implements View.OnTouchListener {
    final RegisterActivity activity;

    RegisterTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
                this.activity.handler.postDelayed(new RegisterScrollRunnable(this), 200L);
                break;
        }

        return false;
    }
}
