// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils), written from this app's callers.
package com.a.a.c;

/** 请求结果 */
public class h<T> {

    /** 结果：String 请求为响应正文，下载为目标文件 */
    public final T a;

    public h(T result) {
        this.a = result;
    }
}
