/*
 * Confirm button of the withdrawal confirm dialog. It closes that dialog, then calls
 * requestPassword.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;

class WithdrawClickListener implements View.OnClickListener {
    final WithdrawActivity activity;

    WithdrawClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.confirmDialog.dismiss();
        this.activity.requestPassword();
    }
}
