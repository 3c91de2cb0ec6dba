package cn.valvalio.yeafinance.ui;

import org.json.JSONException;

/**
 * 修改登录密码请求的回调。
 */
class LoginPasswordRequestCallback extends com.a.a.c.a.d<String> {
    final ChangeLoginPasswordActivity activity;

    LoginPasswordRequestCallback(ChangeLoginPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.b.b error, String s) {
        if (!activity.isActivityGone()) {
            activity.loadingDialog.dismiss();
            activity.handleRequestError(error.a(), false,
                    activity.listener);
        }
    }

    @Override
    public void a(com.a.a.c.h<String> result) {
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
