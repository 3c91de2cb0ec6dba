package cn.valvalio.yeafinance.ui;

/**
 * 解绑银行卡请求的回调。
 */
class UnbindRequestCallback extends com.a.a.c.a.d<String> {
    final BankCardManagementActivity activity;

    UnbindRequestCallback(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.b.b error, String s) {
        if (!activity.isActivityGone()) {
            activity.loadingDialog.dismiss();
            activity.passwordDialog.getPasswordView().clearPassword();
            activity.handleRequestError(error.a(), false, activity.callback);
        }
    }

    @Override
    public void a(com.a.a.c.h<String> result) {
        if (!activity.isActivityGone()) {
            activity.loadingDialog.dismiss();
            activity.handleUnbindResponse(result.a);
        }
    }
}
