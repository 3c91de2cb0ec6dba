// Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils), written from this app's callers.
package com.a.a.c;

/** 一个正在进行的请求 */
public class c<T> {

    private final Thread worker;

    public c(Thread worker) {
        this.worker = worker;
    }

    /** 停止：之后不再回调 */
    public void a() {
        worker.interrupt();
    }

    /** 是否已不在运行（完成、失败或已停止） */
    public boolean d() {
        return !worker.isAlive();
    }
}
