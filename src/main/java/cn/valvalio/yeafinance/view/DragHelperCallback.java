/*
 * Gives ViewDragHelper the drag rules of DragLayout by reading its package fields. Only the main
 * view is captured, and only while dragging is enabled. Its left edge stays within 0..range, and
 * each move is forwarded.
 */
package cn.valvalio.yeafinance.view;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragHelperCallback extends ViewDragHelper.Callback {

    final DragLayout layout;

    DragHelperCallback(DragLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return layout.dragEnabled && child == layout.mainView;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return layout.range;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return Math.max(0, Math.min(left, layout.range));
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        layout.dispatchDragEvent(left);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // A rightward fling opens and a leftward one closes; with no velocity it opens past 30% of
        // range, so a range of 600 needs mainLeft above 180.
        if (xvel > 0 || (xvel == 0 && layout.mainLeft > layout.range * 0.3f)) {
            layout.open();
        } else {
            layout.close();
        }
    }
}
