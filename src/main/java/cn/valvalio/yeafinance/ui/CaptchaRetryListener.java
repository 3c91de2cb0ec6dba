/*
 * Retry hook whose onRefresh asks the trading password activity to request the captcha again.
 */
package cn.valvalio.yeafinance.ui;

/**
 * Token刷新后重新发送验证码
 */
class CaptchaRetryListener implements RefreshListener {
    final FindTradingPasswordActivity activity;

    CaptchaRetryListener(FindTradingPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.requestCaptcha();
    }
}
