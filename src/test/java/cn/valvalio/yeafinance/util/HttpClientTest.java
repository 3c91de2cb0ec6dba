/*
 * Checks HttpClient against a local backend. A signed-in user whose access token has expired gets
 * 401 from the finance endpoint. A refresh then yields a new token, and once it is saved the same
 * call succeeds. After the refresh token is also dropped, the refresh itself fails with 401. A
 * second test sends a login to a port with no listener and expects code 0. The helpers turn each
 * outcome into a plain string so tests compare text.
 */
package cn.valvalio.yeafinance.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Test;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.Token;
import cn.valvalio.yeafinance.config.ApiUrls;

public class HttpClientTest extends BackendTestCase {

    /** The outcome of a request on the main thread: the body, or "HTTP status" on failure. */
    private static String refresh() {
        // One-element array so the anonymous callback can publish its result; waitFor is handed a
        // condition on it becoming non-null.
        String[] out = new String[1];
        HttpClient.getInstance().refreshToken(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // A callback on any other thread yields a distinct string, so the caller's
                // equality assertion fails instead of passing.
                out[0] = Looper.myLooper() == Looper.getMainLooper() ? response.result : "off the main thread";
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                out[0] = Looper.myLooper() == Looper.getMainLooper() ? "HTTP " + error.getExceptionCode() : "off the main thread";
            }
        });
        waitFor("the token refresh", () -> out[0] != null);
        return out[0];
    }

    private static String finance() {
        Map<String, String> headers = new HashMap<>();
        // Reads the token from AppContext at call time, so each call carries whichever token is
        // current.
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        return request(false, ApiUrls.financeUrl(), headers);
    }

    @Test
    public void aRefreshedTokenReplacesTheOldOneAndARefusedRefreshIs401() {
        String mobile = "13900004101";
        signIn(mobile, "abc123");
        try {
            String old = AppContext.instance.token.access_token;
            // false expires only the access token; the refresh token stays valid, so the later
            // refresh can still succeed.
            backend.expireTokens(mobile, false);
            assertEquals("HTTP 401", finance());

            // TokenRefreshCallback saves the answer as the Token and retries
            Token token = new Gson().fromJson(refresh(), Token.class);
            assertNotEquals(old, token.access_token);
            // The next finance() call expects success, which relies on saveToken putting this
            // token where finance() reads it.
            SessionManager.saveToken(token);
            assertTrue(finance().contains("\"user_info\""));

            // a refresh token that the server no longer knows -> 401 (the session-expired dialog)
            backend.expireTokens(mobile, true);
            assertEquals("HTTP 401", refresh());
        } finally {
            // Cleared in finally so later tests start signed out even after a failed assertion.
            SessionManager.clearSession();
        }
    }

    @Test
    public void noResponseFailsWithCodeZero() throws Exception {
        int port;
        // Binding port 0 picks a free port and closing it at once leaves nothing listening there,
        // so the login gets no response.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13900004102");
        // With no response at all the exception code is 0, which gives "HTTP 0".
        assertEquals("HTTP 0", request(true, "http://127.0.0.1:" + port + "/account/login", params));
    }
}
