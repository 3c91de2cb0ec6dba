/*
 * Swipe-menu handler on the card management list. It logs the "bankCardManagement_delete"
 * analytics event, stores the swiped row in selectedPosition and opens the password dialog.
 */
package cn.valvalio.yeafinance.ui;

import com.umeng.analytics.MobclickAgent;

class BankCardDeleteListener implements com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener {
    final BankCardManagementActivity activity;

    BankCardDeleteListener(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, com.baoyz.swipemenulistview.SwipeMenu menu, int index) {
        MobclickAgent.onEvent(this.activity, "bankCardManagement_delete");
        // The position is stored before the dialog is shown, so it is already in place when the
        // dialog appears.
        this.activity.selectedPosition = position;
        this.activity.showPasswordDialog();
        return true;
    }
}
