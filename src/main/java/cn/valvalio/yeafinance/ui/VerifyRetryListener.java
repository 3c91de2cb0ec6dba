/*
 * Sends the user-details check again on the recovery activity whenever onRefresh is called, for
 * example after a token refresh.
 */
package cn.valvalio.yeafinance.ui;

/**
 * Token刷新后重新提交用户信息校验
 */
class VerifyRetryListener implements RefreshListener {
    final FindTradingPasswordActivity activity;

    VerifyRetryListener(FindTradingPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.verifyUserInfo();
    }
}
