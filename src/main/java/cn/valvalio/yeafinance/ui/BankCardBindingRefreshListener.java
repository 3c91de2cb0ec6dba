/*
 * Retry hook that sends the bank-card binding request again by calling postBindRequest whenever
 * onRefresh fires.
 */
package cn.valvalio.yeafinance.ui;

class BankCardBindingRefreshListener implements RefreshListener {
    final BankCardBindingActivity activity;

    BankCardBindingRefreshListener(BankCardBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.postBindRequest();
    }
}
