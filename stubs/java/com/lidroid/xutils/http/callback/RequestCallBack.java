// Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils), written from this app's callers.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** 请求回调：所有方法都在主线程调用。 */
public abstract class RequestCallBack<T> {

    /** 开始请求 */
    public void onStart() {
    }

    /** 下载进度：总长度、已下载长度 */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    /** 成功，responseInfo.result 为结果 */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** 失败，error.getExceptionCode() 为 HTTP 状态码（0 = 没有响应） */
    public abstract void onFailure(HttpException error, String msg);
}
