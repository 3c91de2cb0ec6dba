/*
 * Click handler for the bank card screen's prompt dialog. It closes that dialog and then opens the
 * password dialog so the password can be entered again.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;

/**
 * 提示对话框的按钮监听器：关闭对话框并重新加载数据。
 */
class PasswordRetryListener implements View.OnClickListener {
    final BankCardManagementActivity activity;

    PasswordRetryListener(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.promptDialog.dismiss();
        activity.showPasswordDialog();
    }
}
