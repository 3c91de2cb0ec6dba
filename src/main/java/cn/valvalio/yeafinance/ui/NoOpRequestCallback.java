/*
 * Request callback that ignores both success and failure, so a request sent with it leaves the
 * screen unchanged whatever the response.
 */
package cn.valvalio.yeafinance.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 空操作的请求回调，不处理成功和失败结果。
 */
class NoOpRequestCallback extends RequestCallBack<String> {
    final BankCardManagementActivity activity;

    NoOpRequestCallback(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures, 401 included, are not passed to handleRequestError, so no token refresh or
     * session-expired dialog follows.
     */
    @Override
    public void onFailure(HttpException error, String s) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
    }
}
