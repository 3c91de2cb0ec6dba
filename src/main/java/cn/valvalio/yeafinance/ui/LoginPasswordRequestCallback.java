/*
 * Handles the result of the change-login-password request. For either outcome it first dismisses
 * the loading dialog, but only if the activity is still alive. Failures then go to
 * handleRequestError with toasts rather than the error view, and successes go to the activity's
 * response handler.
 */
package cn.valvalio.yeafinance.ui;

import org.json.JSONException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 修改登录密码请求的回调。
 */
class LoginPasswordRequestCallback extends RequestCallBack<String> {
    final ChangeLoginPasswordActivity activity;

    LoginPasswordRequestCallback(ChangeLoginPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String s) {
        // Once the activity is finishing, the callback does nothing at all. A JSON error on
        // success is only printed, so the user sees no message for it.
        if (!activity.isActivityGone()) {
            activity.loadingDialog.dismiss();
            activity.handleRequestError(error.getExceptionCode(), false,
                    activity.listener);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        if (!activity.isActivityGone()) {
            activity.loadingDialog.dismiss();
            try {
                activity.handleLoginPasswordResponse(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
