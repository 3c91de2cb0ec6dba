/*
 * Listens to the grid password view on the bank card screen. It ignores changes to single
 * characters, and once input is complete it shows the loading dialog, stores the trimmed password
 * and sends the unbind request.
 */
package cn.valvalio.yeafinance.ui;

/**
 * 密码输入完成监听器：记录密码并触发解绑请求。
 */
class PasswordEntryListener implements com.jungly.gridpasswordview.GridPasswordView.OnPasswordChangedListener {
    final BankCardManagementActivity activity;

    PasswordEntryListener(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String s) {
    }

    @Override
    public void onInputFinish(String s) {
        activity.loadingDialog.show();
        activity.password = s.trim();
        activity.unbindCard();
    }
}
