/*
 * Retry hook for the trading password screen that submits again by calling checkAndSubmit.
 */
package cn.valvalio.yeafinance.ui;

class TradingPasswordRefreshListener implements RefreshListener {
    final TradingPasswordSettingActivity activity;

    TradingPasswordRefreshListener(TradingPasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.checkAndSubmit();
    }
}
