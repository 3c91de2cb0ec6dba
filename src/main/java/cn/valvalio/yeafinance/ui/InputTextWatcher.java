/*
 * Text watcher for the trading password recovery form. On any change it rereads the name, ID,
 * mobile and captcha inputs and stores their trimmed values on the activity. It then enables
 * submit only when all four are non-empty.
 */
package cn.valvalio.yeafinance.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.valvalio.yeafinance.util.ViewUtil;

/**
 * 找回交易密码输入监听：记录输入内容，全部填写后才可提交
 */
class InputTextWatcher implements TextWatcher {
    final FindTradingPasswordActivity activity;

    InputTextWatcher(FindTradingPasswordActivity activity) {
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
        this.activity.userName = this.activity.nameInput.getText().toString().trim();
        this.activity.icNumber = this.activity.icInput.getText().toString().trim();
        this.activity.mobileNumber = this.activity.mobileInput.getText().toString().trim();
        this.activity.captchaCode = this.activity.captchaInput.getText().toString().trim();
        // One blank or whitespace-only field disables the button again. For example, clearing the
        // captcha after the other three are filled turns submit off.
        if(!TextUtils.isEmpty(this.activity.userName) && !TextUtils.isEmpty(this.activity.icNumber) && !TextUtils.isEmpty(this.activity.mobileNumber) && !TextUtils.isEmpty(this.activity.captchaCode)) {
            ViewUtil.enable(this.activity.submitButton);
        } else {
            ViewUtil.disable(this.activity.submitButton);
        }

    }
}
