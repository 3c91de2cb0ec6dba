// Stand-in for xUtils 2's HttpException (com.lidroid.xutils), written from this app's callers.
package com.lidroid.xutils.exception;

/** 请求失败 */
public class HttpException extends Exception {

    private final int status;

    public HttpException(int status, String message) {
        super(message);
        this.status = status;
    }

    /** HTTP 状态码，0 = 没有收到响应（网络错误） */
    public int getExceptionCode() {
        return status;
    }
}
