/*
 * Handles the result of the bank card unbind request. If the activity is still alive, it hides the
 * loading dialog. A failure then clears the entered password and passes the code to
 * handleRequestError with toasts, and a success passes the raw body to handleUnbindResponse.
 */
package cn.valvalio.yeafinance.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 解绑银行卡请求的回调。
 */
class UnbindRequestCallback extends RequestCallBack<String> {
    final BankCardManagementActivity activity;

    UnbindRequestCallback(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String s) {
        if (!activity.isActivityGone()) {
            activity.loadingDialog.dismiss();
            // Clearing the grid lets the password be typed again, because PasswordEntryListener
            // sends the request only when input finishes.
            activity.passwordDialog.getPasswordView().clearPassword();
            activity.handleRequestError(error.getExceptionCode(), false, activity.callback);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        if (!activity.isActivityGone()) {
            activity.loadingDialog.dismiss();
            activity.handleUnbindResponse(result.result);
        }
    }
}
