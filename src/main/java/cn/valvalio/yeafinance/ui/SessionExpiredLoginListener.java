/*
 * Handles the OK button of the session-expired dialog shown by BaseActivity.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.view.View;

import cn.valvalio.yeafinance.application.AppContext;

/**
 * 会话过期弹窗的"确定"按钮监听器：关闭弹窗并跳转到登录页。
 */
class SessionExpiredLoginListener implements View.OnClickListener {
    final BaseActivity owner;

    SessionExpiredLoginListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Clearing the app-wide flag first lets a later expiry show the dialog again. The login
        // screen is then opened with isForceLogin set to true.
        AppContext.instance.reLoginDialogShown = false;
        owner.expiredDialog.dismiss();
        Intent loginIntent = new Intent(owner,
                LoginActivity.class);
        loginIntent.putExtra("isForceLogin", true);
        owner.startActivity(loginIntent);
    }
}
