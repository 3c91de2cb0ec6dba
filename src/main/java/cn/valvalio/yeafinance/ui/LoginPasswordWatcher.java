/*
 * Watches the password inputs of the change-login-password screen. On every edit it re-reads all
 * three inputs, trimmed, into the activity's fields, and it enables the submit button only when
 * none of them is empty.
 */
package cn.valvalio.yeafinance.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.valvalio.yeafinance.util.ViewUtil;

/**
 * 登录密码输入框内容变化监听器：控制提交按钮的启用/禁用状态。
 */
class LoginPasswordWatcher implements TextWatcher {
    final ChangeLoginPasswordActivity activity;

    LoginPasswordWatcher(ChangeLoginPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // All three inputs are read rather than only s, so the result does not depend on which
        // input fired. Example: an input holding only "  " trims to empty and keeps the button
        // disabled.
        activity.oldPassword = activity.oldPasswordInput.getText()
                .toString().trim();
        activity.confirmPassword = activity.newPasswordInput.getText()
                .toString().trim();
        activity.newPassword = activity.confirmPasswordInput.getText()
                .toString().trim();
        if (!TextUtils.isEmpty(activity.oldPassword)
                && !TextUtils.isEmpty(activity.confirmPassword)
                && !TextUtils.isEmpty(activity.newPassword)) {
            ViewUtil.enable(activity.submitButton);
        } else {
            ViewUtil.disable(activity.submitButton);
        }
    }
}
