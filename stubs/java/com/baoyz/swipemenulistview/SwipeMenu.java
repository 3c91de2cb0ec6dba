// Stand-in for SwipeMenuListView's SwipeMenu (com.baoyz.swipemenulistview), written from this app's callers.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** 一行的侧滑菜单 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    /** 添加菜单项 */
    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
