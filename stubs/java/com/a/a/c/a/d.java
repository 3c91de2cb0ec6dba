// Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils), written from this app's callers.
package com.a.a.c.a;

import com.a.a.b.b;
import com.a.a.c.h;

/** 请求回调：所有方法都在主线程调用。 */
public abstract class d<T> {

    /** 开始请求 */
    public void a() {
    }

    /** 下载进度：总长度、已下载长度 */
    public void a(long total, long current, boolean isUploading) {
    }

    /** 成功，responseInfo.a 为结果 */
    public abstract void a(h<T> responseInfo);

    /** 失败，error.a() 为 HTTP 状态码（0 = 没有响应） */
    public abstract void a(b error, String msg);
}
