/*
 * A side-menu layout driven by ViewDragHelper through DragHelperCallback. The second child slides
 * between 0 and range, which is 60% of the width. dispatchDragEvent records the main view's left
 * edge, works out the Close, Drag or Open status and tells the listener. onLayout puts the main
 * view back at mainLeft, so a relayout keeps the current offset.
 */
package cn.valvalio.yeafinance.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子控件是菜单，第二个是主界面，主界面向右拖动露出菜单
 */
public class DragLayout extends FrameLayout {

    private ViewDragHelper dragHelper;
    View menuView;
    View mainView;
    /**
     * The maximum slide in pixels, set in onSizeChanged; it is 0 until the first size is known.
     */
    int range;
    /**
     * The main view's current left edge, read by onLayout and by the release rule.
     */
    int mainLeft;
    boolean dragEnabled = true;
    private DragStatus status = DragStatus.Close;
    private DragListener dragListener;
    private ViewPager viewPager;
    /**
     * Decided on ACTION_DOWN and kept for the rest of that gesture.
     */
    private boolean touchOnPager;

    public DragLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragHelperCallback(this));
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragHelperCallback(this));
    }

    public void setOnLayoutDragingListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * 是否允许拖动打开菜单
     */
    public void setDrag(boolean drag) {
        this.dragEnabled = drag;
    }

    /**
     * 在这个ViewPager上的滑动不拖动菜单
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public DragStatus getStatus() {
        return status;
    }

    public void open() {
        // smoothSlideViewTo returns true while movement remains; computeScroll then moves the view
        // frame by frame.
        if (dragHelper.smoothSlideViewTo(mainView, range, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        if (dragHelper.smoothSlideViewTo(mainView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    final void dispatchDragEvent(int left) {
        mainLeft = left;
        DragStatus lastStatus = status;
        if (left == 0) {
            status = DragStatus.Close;
        } else if (left == range) {
            status = DragStatus.Open;
        } else {
            status = DragStatus.Drag;
        }
        if (dragListener == null) {
            return;
        }
        // Progress runs from 0 to 1; left 300 of range 600 gives 0.5, and a range of 0 gives 0 to
        // avoid dividing by zero.
        dragListener.onDraging(range == 0 ? 0 : left / (float) range);
        // onOpen and onClose fire only when the status changes, never for the in-between Drag
        // state.
        if (lastStatus != status) {
            if (status == DragStatus.Close) {
                dragListener.onClose();
            } else if (status == DragStatus.Open) {
                dragListener.onOpen();
            }
        }
    }

    private boolean isOnViewPager(MotionEvent ev) {
        if (viewPager == null || !viewPager.isShown()) {
            return false;
        }
        int[] location = new int[2];
        viewPager.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        // Compares raw screen coordinates with the pager's on-screen bounds, edges included.
        return x >= location[0] && x <= location[0] + viewPager.getWidth()
                && y >= location[1] && y <= location[1] + viewPager.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The pager keeps touches only while the menu is closed; when it is open, a drag over
            // the pager can still close the menu.
            touchOnPager = status == DragStatus.Close && isOnViewPager(ev);
        }
        if (!dragEnabled || touchOnPager) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
        }
        // Always consumes the event, so the helper keeps getting the move and up events of the
        // gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menuView = getChildAt(0);
        mainView = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, width 1080 gives range 648.
        range = (int) (w * 0.6f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mainView.layout(mainLeft, 0, mainLeft + mainView.getMeasuredWidth(), mainView.getMeasuredHeight());
    }
}
