/*
 * Pauses the home banner's automatic scrolling while the user presses or drags it. When the finger
 * lifts, it turns the main activity's drag layout back on and restarts scrolling. Returning false
 * leaves the event to the pager, so manual swiping still works.
 */
package cn.valvalio.yeafinance.invest;

import android.view.MotionEvent;
import android.view.View;

class HomeBannerTouchListener implements View.OnTouchListener {

    final HomeFragment owner;

    HomeBannerTouchListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                owner.stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                owner.mainActivity.getDragLayout().setDrag(true);
                owner.startAutoScroll();
                break;
        }
        return false;
    }

}
