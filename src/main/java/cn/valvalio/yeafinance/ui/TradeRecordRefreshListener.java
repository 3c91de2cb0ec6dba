/*
 * Retry hook for the trade record screen. onRefresh reloads the list by calling loadTrades.
 */
package cn.valvalio.yeafinance.ui;

class TradeRecordRefreshListener implements RefreshListener {
    final TradeRecordActivity activity;

    TradeRecordRefreshListener(TradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadTrades();
    }
}
