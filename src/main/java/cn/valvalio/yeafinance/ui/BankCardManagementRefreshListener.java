/*
 * Retry hook for the card management screen. onRefresh repeats the unbind request by calling
 * unbindCard.
 */
package cn.valvalio.yeafinance.ui;

class BankCardManagementRefreshListener implements RefreshListener {
    final BankCardManagementActivity activity;

    BankCardManagementRefreshListener(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.unbindCard();
    }
}
