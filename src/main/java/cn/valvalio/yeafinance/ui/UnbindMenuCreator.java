package cn.valvalio.yeafinance.ui;

import android.graphics.drawable.ColorDrawable;

import cn.valvalio.yeafinance.util.AmountFormatter;

/**
 * SwipeMenu的菜单创建器：创建"解绑"按钮。
 */
class UnbindMenuCreator implements com.baoyz.swipemenulistview.SwipeMenuCreator {
    final BankCardManagementActivity activity;

    UnbindMenuCreator(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(com.baoyz.swipemenulistview.a_2 swipeMenu) {
        com.baoyz.swipemenulistview.d swipeMenuItem = new com.baoyz.swipemenulistview.d(activity.getApplicationContext());
        swipeMenuItem.a(new ColorDrawable(
                android.support.v4.content.ContextCompat.getColor(activity, 2131492935)));
        swipeMenuItem.c(AmountFormatter.dpToPx(activity, 90.0f));
        swipeMenuItem.a("解绑");
        swipeMenuItem.a(18);
        swipeMenuItem.b(-1);
        swipeMenu.a(swipeMenuItem);
    }
}
