// Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils), written from this app's callers.
package com.lidroid.xutils.http;

/** 一个正在进行的请求 */
public class HttpHandler<T> {

    private final Thread worker;

    public HttpHandler(Thread worker) {
        this.worker = worker;
    }

    /** 停止：之后不再回调 */
    public void stop() {
        // No onCancelled callback follows, unlike xUtils.
        worker.interrupt();
    }

    /** 是否已不在运行（完成、失败或已停止） */
    public boolean isStopped() {
        return !worker.isAlive();
    }
}
