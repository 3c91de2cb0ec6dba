/*
 * Text watcher for the binding form. On every edit it re-reads all five inputs into the activity's
 * fields and enables submitButton only when none of them is empty.
 */
package cn.valvalio.yeafinance.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.valvalio.yeafinance.util.ViewUtil;

class BankCardBindingWatcher implements TextWatcher {
    final BankCardBindingActivity activity;

    BankCardBindingWatcher(BankCardBindingActivity activity) {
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
        // Every space is removed from the name, not just the outer ones, so "A B" is stored as
        // "AB". The other four fields are only trimmed.
        this.activity.userName = this.activity.nameEdit.getText().toString().replace(" ", "").trim();
        this.activity.idCode = this.activity.idNumberEdit.getText().toString().trim();
        this.activity.cardNo = this.activity.bankCardEdit.getText().toString().trim();
        this.activity.mobile = this.activity.mobileEdit.getText().toString().trim();
        this.activity.checkVerify = this.activity.verifyCodeEdit.getText().toString().trim();
        // All five values must be non-empty after trimming. A field holding only spaces counts as
        // empty and keeps the button disabled. Because the watcher reads every field rather than
        // the changed text, one instance can serve all five inputs.
        if(!TextUtils.isEmpty(this.activity.userName) && !TextUtils.isEmpty(this.activity.idCode) && !TextUtils.isEmpty(this.activity.cardNo) && !TextUtils.isEmpty(this.activity.mobile) && !TextUtils.isEmpty(this.activity.checkVerify)) {
            ViewUtil.enable(this.activity.submitButton);
        } else {
            ViewUtil.disable(this.activity.submitButton);
        }

    }
}
