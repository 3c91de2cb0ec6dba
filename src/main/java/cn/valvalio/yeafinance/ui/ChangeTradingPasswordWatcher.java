/*
 * Text watcher for ChangeTradingPasswordActivity that, on every change it hears, re-reads all five
 * inputs, trims them into the activity's name, idCard, oldPassword, newPassword and
 * confirmPassword fields, and then sets submitButton's state. The before and after hooks do
 * nothing.
 */
package cn.valvalio.yeafinance.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.valvalio.yeafinance.util.ViewUtil;

/**
 * Enables or disables the submitButton
 */
class ChangeTradingPasswordWatcher implements TextWatcher {
    final ChangeTradingPasswordActivity activity;

    ChangeTradingPasswordWatcher(ChangeTradingPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 姓名
        activity.name = activity.nameInput.getText().toString().trim();
        // 证件号
        activity.idCard = activity.idCardInput.getText().toString().trim();
        // 原密码
        activity.oldPassword = activity.oldPasswordInput.getText().toString().trim();
        // 新密码
        activity.newPassword = activity.newPasswordInput.getText().toString().trim();
        // 确认密码
        activity.confirmPassword = activity.confirmPasswordInput.getText().toString().trim();
        // 处理按钮状态
        if (TextUtils.isEmpty(activity.name) || TextUtils.isEmpty(activity.idCard) || TextUtils.isEmpty(activity.oldPassword) || TextUtils.isEmpty(activity.newPassword) || TextUtils.isEmpty(activity.confirmPassword)) {
            // Because values are trimmed first, a field holding only spaces counts as empty and
            // keeps the button disabled. For example, four filled fields plus one blank field give
            // disabled.
            ViewUtil.disable(activity.submitButton);
        } else {
            // Enabled only when all five trimmed values are non-empty.
            ViewUtil.enable(activity.submitButton);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
