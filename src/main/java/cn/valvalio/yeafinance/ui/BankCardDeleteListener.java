package cn.valvalio.yeafinance.ui;

import com.d.a.b;

class BankCardDeleteListener implements com.baoyz.swipemenulistview.h {
    final BankCardManagementActivity activity;

    BankCardDeleteListener(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(int position, com.baoyz.swipemenulistview.a_2 menu, int index) {
        b.a(this.activity, "bankCardManagement_delete");
        this.activity.selectedPosition = position;
        this.activity.showSessionExpired();
        return true;
    }
}
