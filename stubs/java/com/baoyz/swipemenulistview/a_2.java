// Stand-in for SwipeMenuListView's SwipeMenu (com.baoyz.swipemenulistview), written from this app's callers.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** 一行的侧滑菜单 */
public class a_2 {

    final List<d> items = new ArrayList<d>();

    /** 添加菜单项 */
    public void a(d item) {
        items.add(item);
    }
}
