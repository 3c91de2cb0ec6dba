/*
 * Refresh listener that reissues the trading-password change through
 * ChangeTradingPasswordActivity.requestChangePassword whenever onRefresh is called; it holds no
 * other state.
 */
package cn.valvalio.yeafinance.ui;

/**
 * Handles session expiring
 */
class ChangeTradingPasswordRetryCallback implements RefreshListener {
    final ChangeTradingPasswordActivity activity;

    ChangeTradingPasswordRetryCallback(ChangeTradingPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestChangePassword();
    }
}
