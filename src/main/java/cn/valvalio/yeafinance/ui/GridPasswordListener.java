/*
 * Drives the two-step trading password entry. Any edit blanks the error text. A finished entry is
 * rejected as too simple, or passed on to promptConfirmInput in step 1 or to checkAndSubmit in
 * step 2.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.util.AmountFormatter;

class GridPasswordListener implements com.jungly.gridpasswordview.GridPasswordView.OnPasswordChangedListener {
    final TradingPasswordSettingActivity activity;

    GridPasswordListener(TradingPasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
        this.activity.errorText.setText("");
    }

    @Override
    public void onInputFinish(String text) {
        this.activity.currentInput = text.trim();
        // The trimmed input is encoded with AmountFormatter.encodePassword and compared with one
        // fixed encoded value. A match clears the grid and shakes the error while step stays the
        // same. When step is neither 1 nor 2, a finished entry does nothing further.
        if("MTExMTEx".equals(AmountFormatter.encodePassword(this.activity.currentInput))) {
            this.activity.passwordView.clearPassword();
            this.activity.errorText.setText("密码设置过于简单");
            this.activity.errorText.startAnimation(this.activity.shakeAnimation);
        } else if(this.activity.step == 1) {
            this.activity.promptConfirmInput();
        } else if(this.activity.step == 2) {
            this.activity.checkAndSubmit();
        }

    }
}
