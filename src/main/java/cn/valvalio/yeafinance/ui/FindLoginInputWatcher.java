/*
 * Text watcher for login password recovery. On any change it rereads both the mobile and captcha
 * inputs rather than the changed text, so one instance can serve either field. It stores both
 * trimmed values on the activity and then toggles the next button.
 */
package cn.valvalio.yeafinance.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.valvalio.yeafinance.util.ViewUtil;

/**
 * 找回登录密码输入监听：记录手机号和验证码，都填写后才可进行下一步
 */
class FindLoginInputWatcher implements TextWatcher {
    final FindLoginPasswordActivity activity;

    FindLoginInputWatcher(FindLoginPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.activity.mobile = this.activity.mobileInput.getText().toString().trim();
        this.activity.captcha = this.activity.captchaInput.getText().toString().trim();
        // Input that is only whitespace counts as empty after trimming. The button stays disabled
        // until both fields hold real characters.
        if(!TextUtils.isEmpty(this.activity.mobile) && !TextUtils.isEmpty(this.activity.captcha)) {
            ViewUtil.enable(this.activity.nextButton);
        } else {
            ViewUtil.disable(this.activity.nextButton);
        }

    }
}
