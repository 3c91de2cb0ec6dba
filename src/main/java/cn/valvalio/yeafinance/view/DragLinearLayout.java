/*
 * Linear layout that hands touch handling to a paired DragLayout whenever that layout is not
 * closed. In that state it intercepts every event, keeps its children from receiving them, and
 * closes the DragLayout when the finger lifts. setDragLayout must be called before any touch
 * arrives, since both handlers read the field.
 */
package cn.valvalio.yeafinance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import cn.valvalio.yeafinance.util.LogUtil;

public class DragLinearLayout extends LinearLayout {

    private DragLayout dragLayout;

    public DragLinearLayout(Context context) {
        super(context);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragLayout.getStatus() == DragStatus.Close) {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    /**
     * Returning true while the DragLayout is open keeps the rest of the gesture coming here until
     * ACTION_UP triggers close.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (dragLayout.getStatus() == DragStatus.Close) {
            LogUtil.logError("DragLinearLayout--onTouchEvent--super.onTouchEvent(event)");
            result = super.onTouchEvent(event);
        } else {
            LogUtil.logError("DragLinearLayout--onTouchEvent--MotionEvent.ACTION_UP)");
            if (android.support.v4.view.MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                dragLayout.close();
            }
        }
        return result;
    }

    public void setDragLayout(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }
}
