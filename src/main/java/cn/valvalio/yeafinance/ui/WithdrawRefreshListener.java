/*
 * Retry hook for the withdraw screen. onRefresh sends the withdrawal again by calling
 * submitWithdraw.
 */
package cn.valvalio.yeafinance.ui;

class WithdrawRefreshListener implements RefreshListener {
    final WithdrawActivity activity;

    WithdrawRefreshListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.submitWithdraw();
    }
}
