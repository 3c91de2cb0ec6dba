/*
 * Handles the registration reply. A body containing "access_token" is parsed as a Token, saved
 * through SessionManager, and the flow continues with fetchUserInfo. Any other body is parsed as a
 * RegisterError and shown. A 400 failure is reported as a wrong verification code, and other codes
 * go to handleRequestError.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.RegisterError;
import cn.valvalio.yeafinance.bean.Token;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.SessionManager;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RegisterCallback extends RequestCallBack<String> {
    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Failures dismiss the loading dialog without first checking whether the activity is gone.
        this.activity.loadingDialog.dismiss();
        if(error.getExceptionCode() == 400) {
            this.activity.tvError.setText(this.activity.getString(R.string.captcha_error));
            this.activity.tvError.startAnimation(this.activity.shakeAnim);
        } else {
            this.activity.handleRequestError(error.getExceptionCode(), false, null);
        }

    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            // This is a plain substring test on the raw body, and it picks the branch before any
            // JSON parsing.
            if(response.result.contains("access_token")) {
                Token token = new Gson().fromJson(response.result, Token.class);
                SessionManager.saveToken(token);
                // The loading dialog is not dismissed on this branch, because another request
                // follows.
                this.activity.fetchUserInfo();
            } else {
                this.activity.loadingDialog.dismiss();
                RegisterError registerError = new Gson().fromJson(response.result, RegisterError.class);
                this.activity.showRegisterError(registerError);
            }

        }
    }
}
