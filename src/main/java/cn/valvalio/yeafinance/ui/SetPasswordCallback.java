/*
 * Handles the request that sets a new login password. Both outcomes do nothing if the activity is
 * gone, and otherwise dismiss the loading dialog first. Success parses the body as UserInfo for
 * onSetPasswordResult. Failure passes the status code to handleRequestError with no listener.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.UserInfo;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SetPasswordCallback extends RequestCallBack<String> {
    final SetNewLoginPasswordActivity activity;

    SetPasswordCallback(SetNewLoginPasswordActivity activity) {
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
            this.activity.loadingDialog.dismiss();
            // Gson returns null for an empty body, and onSetPasswordResult receives whatever the
            // parse yields.
            UserInfo userInfo = new Gson().fromJson(response.result, UserInfo.class);
            this.activity.onSetPasswordResult(userInfo);
        }

    }
}
