package cn.valvalio.yeafinance.ui;

/**
 * Token刷新后重新发送验证码
 */
class CaptchaTickListener implements RefreshListener {
    final FindTradingPasswordActivity activity;

    CaptchaTickListener(FindTradingPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.requestCaptcha();
    }
}
