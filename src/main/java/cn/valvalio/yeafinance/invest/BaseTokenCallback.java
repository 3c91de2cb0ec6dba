/*
 * Handles the token-refresh response for a StatefulFragment. Network failures (code 0) and server
 * errors (500 and up) go back through the owner's handleResponseCode with its stored retry flag
 * and callback. A 400 or 401 means the refresh itself was rejected, so the owner shows its
 * login-expired dialog. Any other failure code does nothing.
 */
package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.bean.Token;
import cn.valvalio.yeafinance.util.SessionManager;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class BaseTokenCallback extends RequestCallBack<String> {
    final StatefulFragment owner;
    BaseTokenCallback(StatefulFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onFailure(HttpException error, String s) {
        int statusCode = error.getExceptionCode();
        if (statusCode == 0 || statusCode >= 500) {
            owner.handleResponseCode(error.getExceptionCode(), owner.shouldRetry, owner.retryCallback);
        }
        if (statusCode == 401 || statusCode == 400) {
            owner.showLoginExpiredDialog();
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        Gson gson = new Gson();
        // The new token is parsed from the JSON body and saved before the owner's callback runs.
        SessionManager.saveToken(gson.fromJson(response.result, Token.class));
        if (owner.retryCallback != null) {
            owner.retryCallback.onAction();
        }
    }
}
