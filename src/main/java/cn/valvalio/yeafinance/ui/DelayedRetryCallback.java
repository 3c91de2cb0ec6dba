/*
 * Dialog callback for the bank card screen. Its forgot-password hook waits one second on the
 * activity's handler, then DelayedRetryTask reopens the password dialog.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.view.DialogCallback;

/**
 * 延迟重新加载数据的回调。
 * <p>
 * 触发后延迟1秒重新加载数据。
 */
class DelayedRetryCallback implements DialogCallback {
    final BankCardManagementActivity activity;

    DelayedRetryCallback(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForgotPassword() {
        activity.handler.postDelayed(new DelayedRetryTask(this), 1000L);
    }
}
