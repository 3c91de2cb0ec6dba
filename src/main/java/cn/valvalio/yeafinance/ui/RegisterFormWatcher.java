/*
 * Text watcher for the register form. On each edit it copies the trimmed phone, password, captcha
 * and invite code into the activity, and enables the register button only when the first three are
 * non-empty.
 */
package cn.valvalio.yeafinance.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.valvalio.yeafinance.util.ViewUtil;

/**
 * “处理注册信息监听”的回调
 */
class RegisterFormWatcher implements TextWatcher {
    RegisterFormWatcher(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        activity.mobile = activity.etPhone.getText().toString().trim();
        activity.password = activity.etPassword.getText().toString().trim();
        activity.captcha = activity.etCaptcha.getText().toString().trim();
        // The invite code is copied too, but it takes no part in enabling the button.
        activity.recommendUser = activity.etInviteCode.getText().toString().trim();
        // For example, with phone and password filled and a captcha of "  ", the captcha trims to
        // empty, so the button stays disabled.
        if (TextUtils.isEmpty(activity.mobile) || TextUtils.isEmpty(activity.password) || TextUtils.isEmpty(activity.captcha)) {
            ViewUtil.disable(activity.btnRegister);
        } else {
            ViewUtil.enable(activity.btnRegister);
        }
    }

    private final RegisterActivity activity;
}
