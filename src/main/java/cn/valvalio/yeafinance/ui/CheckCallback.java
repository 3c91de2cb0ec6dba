/*
 * Retry hook that calls checkMobileRegistered on the login password recovery activity whenever it
 * is invoked.
 */
package cn.valvalio.yeafinance.ui;

/**
 * Token刷新后重新发送找回登录密码的验证码
 */
class CheckCallback implements RefreshListener {
    final FindLoginPasswordActivity activity;

    CheckCallback(FindLoginPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.checkMobileRegistered();
    }
}
