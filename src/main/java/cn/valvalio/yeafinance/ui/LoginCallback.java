/*
 * Handles the login response and does nothing once the activity is gone. A failure closes the
 * loading dialog and reports the code with no retry. On success, a body that contains access_token
 * is parsed as a Token, saved, and followed by fetchUserInfo, with the loading dialog left open.
 * Any other body is parsed as LoginError and shown after the dialog closes.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.LoginError;
import cn.valvalio.yeafinance.bean.Token;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.SessionManager;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 登录请求的回调：成功保存token并获取用户信息，否则显示登录错误。
 */
class LoginCallback extends RequestCallBack<String> {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.loadingDialog.dismiss();
            this.activity.handleRequestError(error.getExceptionCode(), false, null);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            // Success is decided by a substring check, so any body that contains the text
            // access_token is treated as a token response.
            if(response.result.contains("access_token")) {
                Token token = new Gson().fromJson(response.result, Token.class);
                SessionManager.saveToken(token);
                this.activity.fetchUserInfo();
            } else {
                this.activity.loadingDialog.dismiss();
                LoginError loginError = new Gson().fromJson(response.result, LoginError.class);
                this.activity.handleLoginError(loginError);
            }

        }
    }
}
