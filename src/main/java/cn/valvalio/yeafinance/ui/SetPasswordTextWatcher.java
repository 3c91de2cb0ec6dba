/*
 * Watcher on the two password fields. Each edit copies both texts into newPassword and
 * confirmPassword, then enables or disables btnConfirm according to hasEmptyInput.
 */
package cn.valvalio.yeafinance.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.valvalio.yeafinance.util.ViewUtil;

class SetPasswordTextWatcher implements TextWatcher {
    final SetNewLoginPasswordActivity activity;

    SetPasswordTextWatcher(SetNewLoginPasswordActivity activity) {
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
        // The text is copied untrimmed, so leading or trailing spaces become part of the stored
        // values.
        this.activity.newPassword = this.activity.etNewPassword.getText().toString();
        this.activity.confirmPassword = this.activity.etConfirmPassword.getText().toString();
        if(!this.activity.hasEmptyInput()) {
            ViewUtil.enable(this.activity.btnConfirm);
        } else {
            ViewUtil.disable(this.activity.btnConfirm);
        }

    }
}
