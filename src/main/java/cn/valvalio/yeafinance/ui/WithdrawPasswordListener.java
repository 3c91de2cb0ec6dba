/*
 * Password grid listener for withdrawal. Edits in progress are ignored. Once the grid reports the
 * entry finished, it shows the loading dialog, stores the trimmed text in password and calls
 * submitWithdraw.
 */
package cn.valvalio.yeafinance.ui;

class WithdrawPasswordListener implements com.jungly.gridpasswordview.GridPasswordView.OnPasswordChangedListener {
    final WithdrawActivity activity;

    WithdrawPasswordListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
    }

    @Override
    public void onInputFinish(String text) {
        this.activity.loadingDialog.show();
        this.activity.password = text.trim();
        this.activity.submitWithdraw();
    }
}
