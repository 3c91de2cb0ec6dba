// Stand-in for SwipeMenuListView's SwipeMenuCreator (com.baoyz.swipemenulistview), written from this app's callers.
package com.baoyz.swipemenulistview;

/** 为每一行创建侧滑菜单 */
public interface SwipeMenuCreator {

    /** 向 menu 中添加菜单项 */
    void create(SwipeMenu menu);
}
