// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), written from this app's callers.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** 行可侧滑打开菜单的 ListView：菜单由 SwipeMenuCreator 创建，点击菜单项通知 OnMenuItemClickListener。 */
public class SwipeMenuListView extends ListView {

    /** 菜单项点击监听 */
    public interface OnMenuItemClickListener {

        /** position 行的 menu 中第 index 项被点击；返回 false 时收起菜单 */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int direction = 1; // 1：向左滑，菜单在右侧；-1：向右滑，菜单在左侧
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float baseOffset;
    private boolean swiping;
    private Row touchedRow;
    private Row openedRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        this.openInterpolator = interpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        this.closeInterpolator = interpolator;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public boolean hasStableIds() {
                return adapter.hasStableIds();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public boolean isEnabled(int position) {
                return adapter.isEnabled(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Row row = convertView instanceof Row ? (Row) convertView : null;
                View content = adapter.getView(position, row == null ? null : row.content, parent);
                if (row == null || row.content != content) {
                    row = new Row(content);
                }
                row.position = position;
                row.moveTo(0);
                return row;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touchedRow = child instanceof Row ? (Row) child : null;
                if (openedRow != null && openedRow != touchedRow) {
                    openedRow.settle(false);
                    openedRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && touchedRow != null && touchedRow.menuWidth > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    baseOffset = touchedRow.offset;
                    // 列表自己的点击、滚动和按下状态作废
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touchedRow.moveTo(baseOffset + dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The menu opens only when the drag ends past half the menu width, so with two
                    // items 100 px wide, an offset of -120 opens and -90 closes; the library's
                    // SwipeMenuLayout also opens on a fast fling, which is not detected here.
                    boolean open = Math.abs(touchedRow.offset) > touchedRow.menuWidth / 2f;
                    touchedRow.settle(open);
                    openedRow = open ? touchedRow : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 一行：内容在上，菜单藏在内容旁边（界外），侧滑时一起平移 */
    private class Row extends FrameLayout {

        final View content;
        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuView;
        final int menuWidth;
        int position;
        float offset;

        Row(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            // The creator runs once for every new Row, including rows rebuilt when the adapter
            // returns a different content view; the library passes a menu that also carries the
            // row's view type, which this SwipeMenu does not have.
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(getContext());
            int width = 0;
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView itemView = new TextView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setBackground(item.background);
                itemView.setText(item.title);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                itemView.setTextColor(item.titleColor);
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuItemClickListener == null
                                || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                            settle(false);
                        }
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                width += item.width;
            }
            menuWidth = width;
            addView(content);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    direction == 1 ? Gravity.END : Gravity.START));
        }

        /** 菜单完全打开时内容的平移量 */
        private float openOffset() {
            return direction == 1 ? -menuWidth : menuWidth;
        }

        /** 把内容平移到 offset（限制在关闭和完全打开之间） */
        void moveTo(float offset) {
            float open = openOffset();
            this.offset = Math.max(Math.min(offset, Math.max(0, open)), Math.min(0, open));
            content.animate().cancel();
            menuView.animate().cancel();
            content.setTranslationX(this.offset);
            menuView.setTranslationX(this.offset - open);
        }

        /** 以动画打开或收起菜单 */
        void settle(boolean open) {
            offset = open ? openOffset() : 0;
            Interpolator interpolator = open ? openInterpolator : closeInterpolator;
            content.animate().translationX(offset).setInterpolator(interpolator).start();
            menuView.animate().translationX(offset - openOffset()).setInterpolator(interpolator).start();
        }
    }
}
