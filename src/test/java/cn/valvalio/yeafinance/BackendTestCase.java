package cn.valvalio.yeafinance;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.jungly.gridpasswordview.GridPasswordView;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.MyWealth;
import cn.valvalio.yeafinance.bean.Token;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.ui.MainActivity;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.SessionManager;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

/** Runs the app under Robolectric against the backend stand-in, started once on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    /**
     * Static: one server for the whole test JVM, shared by every test class.
     */
    protected static BackendServer backend;

    @Before
    public void pointAppAtBackend() {
        if (backend == null) {
            // Port 0 lets the system choose a free port; url() then carries the real one.
            backend = BackendServer.start(0);
        }
        // Both base URLs are reset before each test, so a test that points currentBaseUrl at an
        // unreachable address cannot affect the next one.
        ApiUrls.restBaseUrl = backend.url();
        ApiUrls.currentBaseUrl = backend.url();
    }

    /** Each test runs a new Application: the singletons that hold the last one's state start afresh. */
    @After
    public void forgetAppState() throws ReflectiveOperationException, InterruptedException {
        // requests still in flight would answer into the next test's main looper: let them end first
        awaitRequests();
        // The AppPreferences singleton is cleared so the next getInstance() builds over the new
        // Application and not the last test's.
        java.lang.reflect.Field preferences = AppPreferences.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        MainActivity.instance = null;
    }

    /** No request of the app's HttpClient (the xUtils stand-in's worker threads) is still running. */
    public static boolean requestsDone() {
        // A thread counts as busy while any frame of its stack is in an xutils class; the calling
        // thread is excluded.
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t != Thread.currentThread()
                && java.util.Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().startsWith("com.lidroid.xutils.")));
    }

    /** Waits (at most 5 s) for the requests in flight to end, without running the main looper: their answers queue up there. */
    public static void awaitRequests() throws InterruptedException {
        // After 5 s it gives up without failing; the test goes on.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !requestsDone()) {
            Thread.sleep(10);
        }
    }

    /** A registered user signed in as LoginActivity does it: token saved, then the user info from /finance. */
    public static void signIn(String mobile, String password) {
        backend.addUser(mobile, password);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The password is encoded as the app encodes it before sending.
        params.put("passwd", AmountFormatter.encodePassword(password));
        params.put("client_id", "android");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        // The login body is parsed as a Token; the next lines read it back through
        // AppContext.instance.token.
        SessionManager.saveToken(new Gson().fromJson(request(true, ApiUrls.loginUrl(), params), Token.class));
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        SessionManager.saveUser(new Gson().fromJson(request(false, ApiUrls.financeUrl(), headers), MyWealth.class).getUser_info());
        // as after the gesture lock that follows a login: the app was in use just now
        AppPreferences.getInstance().putLong("leaveTime", System.currentTimeMillis());
    }

    /** The body of a request sent through the app's HttpClient (POST with form params, or GET with headers). */
    public static String request(boolean post, String url, Map<String, String> paramsOrHeaders) {
        // A one-element array, so the anonymous callback can hand the body back.
        String[] body = new String[1];
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                body[0] = response.result;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure still sets a body, so waitFor ends; the text is not JSON, and a caller
                // that parses it fails there.
                body[0] = "HTTP " + error.getExceptionCode();
            }
        };
        if (post) {
            HttpClient.getInstance().post(url, paramsOrHeaders, callback);
        } else {
            HttpClient.getInstance().get(url, null, paramsOrHeaders, callback);
        }
        // The callback is delivered on the main looper, which only waitFor runs here.
        waitFor(url, () -> body[0] != null);
        return body[0];
    }

    /** Runs the main looper (and its clock) until the condition holds; requests answer on other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 15 s of wall-clock time, then the test fails with what it waited for.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Moves Robolectric's clock 50 ms per round, so delayed posts such as timers and
            // auto-advancing banners come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives the worker threads time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs what is due now, so work posted as the condition turned true has run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a GridPasswordView key by key; 'x' is the delete key. */
    public static void typePassword(GridPasswordView view, String keys) {
        for (char c : keys.toCharArray()) {
            // Only digits and 'x' are meaningful: '7' maps to KEYCODE_7. Only ACTION_DOWN is sent.
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, c == 'x' ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_0 + c - '0'));
        }
    }

    /** Starts the activity that the given one started last, as Android would. */
    public static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent and is null when nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        // The activity is built with that intent, so its extras arrive as Android would deliver
        // them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped, even its visible children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
