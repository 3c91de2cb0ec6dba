/*
 * Receives the result of the token refresh that BaseActivity.handleRequestError starts on a 401.
 * It reads the retry callback and the error-view choice that were stored on that activity.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.Token;
import cn.valvalio.yeafinance.util.SessionManager;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Token自动刷新的请求回调。
 * <p>
 * 当请求返回401时自动刷新token，刷新成功后使用新token重试之前的请求。
 */
class TokenRefreshCallback extends RequestCallBack<String> {
    final BaseActivity owner;

    TokenRefreshCallback(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String s) {
        int statusCode = error.getExceptionCode();
        // A network or server failure of the refresh is reported like the original error. Its code
        // is not 401, so handleRequestError does not start another refresh.
        if (statusCode == 0 || statusCode >= 500) {
            owner.handleRequestError(error.getExceptionCode(),
                    owner.useErrorView, owner.pendingCallback);
        }
        // A 400 or 401 on the refresh means the user must log in again. Any other code is ignored.
        if (statusCode == 401 || statusCode == 400) {
            owner.showSessionExpiredDialog();
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        // The body is parsed as a Token with Gson and saved before the pending callback runs.
        SessionManager.saveToken(new Gson()
                .fromJson(result.result, Token.class));
        if (owner.pendingCallback != null) {
            owner.pendingCallback.onRefresh();
        }
    }
}
