/*
 * Forgot-password callback from the withdraw dialog. It posts a WithdrawRunnable to the activity's
 * handler with a 1000 ms delay, and that task then calls requestPassword.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.view.DialogCallback;

class WithdrawKeyboardListener implements DialogCallback {
    final WithdrawActivity activity;

    WithdrawKeyboardListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForgotPassword() {
        this.activity.handler.postDelayed(new WithdrawRunnable(this), 1000L);
    }
}
