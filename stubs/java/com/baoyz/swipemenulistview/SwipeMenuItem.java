// Stand-in for SwipeMenuListView's SwipeMenuItem (com.baoyz.swipemenulistview), written from this app's callers.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** 侧滑菜单项 */
public class SwipeMenuItem {

    Drawable background;
    int width;
    String title;
    int titleSize;
    int titleColor;

    /**
     * The context is ignored here; the library keeps it to resolve resource ids.
     */
    public SwipeMenuItem(Context context) {
    }

    /** 背景 */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** 宽度（px） */
    public void setWidth(int width) {
        this.width = width;
    }

    /** 标题 */
    public void setTitle(String title) {
        this.title = title;
    }

    /** 标题字号（sp） */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    /** 标题颜色 */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
