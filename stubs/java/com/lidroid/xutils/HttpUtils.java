// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), written from this app's callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** HTTP 请求与文件下载：后台线程执行，回调在主线程，不缓存。 */
public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 发送请求，正文按 UTF-8 读成字符串。POST 等的 params 以表单提交（GET 的 params 接在 URL 后）；
     * 状态码 >= 300 时以该状态码失败，没有响应时以 0 失败。
     */
    public <T> HttpHandler<T> send(final String method, final String url, final Map<String, String> params,
            final Map<String, String> headers, final RequestCallBack<String> cb) {
        // Each call starts a new thread, and responses are never cached. xUtils 2 instead runs
        // requests on a shared thread pool and, by default, keeps GET responses briefly in an
        // in-memory cache.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                post(cb, START, null, null);
                HttpURLConnection conn = null;
                try {
                    String form = params == null ? null : encode(params);
                    boolean inBody = form != null && !"GET".equals(method);
                    String target = form == null || inBody ? url : url + (url.contains("?") ? "&" : "?") + form;
                    conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setRequestMethod(method);
                    if (headers != null) {
                        for (Map.Entry<String, String> e : headers.entrySet()) {
                            conn.setRequestProperty(e.getKey(), e.getValue());
                        }
                    }
                    if (inBody) {
                        byte[] body = form.getBytes("UTF-8");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        conn.setFixedLengthStreamingMode(body.length);
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int status = conn.getResponseCode();
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    String text = in == null ? "" : readText(in);
                    if (status >= 300) {
                        // Here the failure message is the response body. xUtils 2 uses the status
                        // line's reason phrase instead.
                        post(cb, FAILURE, null, new HttpException(status, text));
                    } else {
                        post(cb, SUCCESS, new ResponseInfo<String>(text), null);
                    }
                } catch (IOException e) {
                    post(cb, FAILURE, null, new HttpException(0, String.valueOf(e.getMessage())));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        worker.start();
        return new HttpHandler<T>(worker);
    }

    /**
     * 把 url 下载到文件 target。resume 为 true 时从已有的部分接着下（Range）；rename（按服务器给的文件名改名）未实现，
     * 调用方都传 false。回调：开始、进度（总长度、已下载）、成功（result = 文件）、失败。
     */
    public HttpHandler<File> download(final String url, final String target, final boolean resume, boolean rename,
            final RequestCallBack<File> cb) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                post(cb, START, null, null);
                File file = new File(target);
                HttpURLConnection conn = null;
                try {
                    long have = resume && file.exists() ? file.length() : 0L;
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    if (have > 0) {
                        conn.setRequestProperty("Range", "bytes=" + have + "-");
                    }
                    int status = conn.getResponseCode();
                    if (status >= 300) {
                        post(cb, FAILURE, null, new HttpException(status, conn.getResponseMessage()));
                        return;
                    }
                    if (status != HttpURLConnection.HTTP_PARTIAL) {
                        have = 0L; // 服务器不支持续传：从头下载
                    }
                    long length = conn.getContentLengthLong();
                    long total = length < 0 ? -1L : have + length;
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file, have > 0);
                    try {
                        byte[] buf = new byte[8192];
                        long current = have;
                        long reported = 0L;
                        postProgress(cb, total, current);
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (Thread.currentThread().isInterrupted()) {
                                return; // 已停止
                            }
                            out.write(buf, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (now - reported >= 1000) { // 进度至多每秒报一次
                                reported = now;
                                postProgress(cb, total, current);
                            }
                        }
                        postProgress(cb, total, current);
                    } finally {
                        out.close();
                        in.close();
                    }
                    post(cb, SUCCESS, new ResponseInfo<File>(file), null);
                } catch (IOException e) {
                    post(cb, FAILURE, null, new HttpException(0, String.valueOf(e.getMessage())));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        worker.start();
        return new HttpHandler<File>(worker);
    }

    private static final int START = 0;
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;

    /** 在主线程回调；请求已停止（线程被中断）则不再回调 */
    private static <T> void post(final RequestCallBack<T> cb, final int what, final ResponseInfo<T> result, final HttpException error) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (what == START) {
                    cb.onStart();
                } else if (what == SUCCESS) {
                    cb.onSuccess(result);
                } else {
                    cb.onFailure(error, error.getMessage());
                }
            }
        });
    }

    private static void postProgress(final RequestCallBack<File> cb, final long total, final long current) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onLoading(total, current, false);
            }
        });
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
