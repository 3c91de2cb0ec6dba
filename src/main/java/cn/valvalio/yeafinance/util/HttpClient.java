/*
 * A lazily created singleton around one xUtils HttpUtils, so every request shares its setup. The
 * overloads without headers pass null headers on, and all requests go through http.send with the
 * method name as a string. refreshToken builds the refresh form from the stored token and posts it
 * to the current base URL.
 */
package cn.valvalio.yeafinance.util;

import cn.valvalio.yeafinance.config.ApiUrls;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求（基于 xUtils HttpUtils），回调在主线程
 */
public class HttpClient {

    private static HttpClient instance;

    private HttpUtils http = new HttpUtils();

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void get(String url, Map<String, String> params, RequestCallBack<String> callback) {
        get(url, params, null, callback);
    }

    public void get(String url, Map<String, String> params, Map<String, String> headers, RequestCallBack<String> callback) {
        http.send("GET", url, params, headers, callback);
    }

    public void post(String url, Map<String, String> params, RequestCallBack<String> callback) {
        post(url, params, null, callback);
    }

    public void post(String url, Map<String, String> params, Map<String, String> headers, RequestCallBack<String> callback) {
        http.send("POST", url, params, headers, callback);
    }

    /**
     * 用保存的 refresh_token 刷新 token，成功时返回新的 Token
     */
    public void refreshToken(RequestCallBack<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The new token comes back only through the callback; nothing here stores it.
        params.put("refresh_token", SessionManager.loadToken().refresh_token);
        params.put("client_id", "android");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("grant_type", "refresh_token");
        post(ApiUrls.currentBaseUrl + "/account/refresh_token", params, callback);
    }
}
