/*
 * On finger lift, this listener posts BankCardBindingScrollRunnable to the activity's handler with
 * a 200 ms delay, so the form scrolls after the tap.
 */
package cn.valvalio.yeafinance.ui;

import android.view.MotionEvent;
import android.view.View;

class BankCardBindingTouchListener implements View.OnTouchListener {
    final BankCardBindingActivity activity;

    BankCardBindingTouchListener(BankCardBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
                this.activity.handler.postDelayed(new BankCardBindingScrollRunnable(this), 200L);
                break;
        }

        // Returning false leaves the event unconsumed, so the touched view still gets its own
        // focus and click handling.
        return false;
    }
}
