/*
 * Handles the server check of user details during trading-password recovery, and ignores both
 * outcomes once the activity is gone. Success closes the loading dialog and passes the parsed
 * FindTradingPassword to the activity. Failure passes the code to the shared error handler along
 * with the verify retry listener.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.FindTradingPassword;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 找回交易密码时校验用户信息的回调
 */
class VerifyCallback extends RequestCallBack<String> {
    final FindTradingPasswordActivity activity;

    VerifyCallback(FindTradingPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            // A 401 leaves the loading dialog showing while the handler runs with the retry
            // listener; any other code closes the dialog first.
            if(error.getExceptionCode() != 401) {
                this.activity.loadingDialog.dismiss();
            }

            this.activity.handleRequestError(error.getExceptionCode(), false, this.activity.verifyRetryListener);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.loadingDialog.dismiss();
            FindTradingPassword result = new Gson().fromJson(response.result, FindTradingPassword.class);
            this.activity.handleFindPasswordResult(result);
        }

    }
}
