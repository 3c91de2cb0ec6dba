// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils), written from this app's callers.
package com.lidroid.xutils.http;

/** 请求结果 */
public class ResponseInfo<T> {

    /** 结果：String 请求为响应正文，下载为目标文件 */
    public final T result;

    /**
     * Holds only the result; the xUtils class also carries the status code and headers.
     */
    public ResponseInfo(T result) {
        this.result = result;
    }
}
