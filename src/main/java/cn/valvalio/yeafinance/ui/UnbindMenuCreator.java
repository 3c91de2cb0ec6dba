/*
 * Builds the swipe menu for each bank card row. The menu has a single item titled "解绑" (unbind) on
 * the main red color, 90 dp wide, with white text at title size 18. The item is built with the
 * application context, while the color lookup uses the activity.
 */
package cn.valvalio.yeafinance.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.util.AmountFormatter;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;

/**
 * SwipeMenu的菜单创建器：创建"解绑"按钮。
 */
class UnbindMenuCreator implements com.baoyz.swipemenulistview.SwipeMenuCreator {
    final BankCardManagementActivity activity;

    UnbindMenuCreator(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu swipeMenu) {
        SwipeMenuItem swipeMenuItem = new SwipeMenuItem(activity.getApplicationContext());
        swipeMenuItem.setBackground(new ColorDrawable(
                android.support.v4.content.ContextCompat.getColor(activity, R.color.main_red)));
        swipeMenuItem.setWidth(AmountFormatter.dpToPx(activity, 90.0f));
        swipeMenuItem.setTitle("解绑");
        swipeMenuItem.setTitleSize(18);
        swipeMenuItem.setTitleColor(Color.WHITE);
        swipeMenu.addMenuItem(swipeMenuItem);
    }
}
