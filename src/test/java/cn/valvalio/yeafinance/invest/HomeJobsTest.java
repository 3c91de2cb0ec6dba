package cn.valvalio.yeafinance.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.MyWealth;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.ui.LoginActivity;
import cn.valvalio.yeafinance.ui.MainActivity;
import cn.valvalio.yeafinance.ui.PublicHtmlActivity;
import cn.valvalio.yeafinance.ui.RegisterActivity;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.SessionManager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** The home page, logged out and in, its banners, pull to refresh and the "login" broadcast. */
public class HomeJobsTest extends BackendTestCase {

    /** A request with the signed-in user's token, as the app's screens send it (POST with params, or GET). */
    static JsonObject authed(boolean post, String url, String... keyValues) {
        // keyValues alternate key and value; an odd count throws ArrayIndexOutOfBoundsException.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        String[] body = new String[1];
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                body[0] = response.result;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure becomes {"status":code}, so it still parses as a JsonObject.
                body[0] = "{\"status\":" + error.getExceptionCode() + "}";
            }
        };
        if (post) {
            HttpClient.getInstance().post(url, params, headers, callback);
        } else {
            HttpClient.getInstance().get(url, null, headers, callback);
        }
        waitFor(url, () -> body[0] != null);
        return new Gson().fromJson(body[0], JsonObject.class);
    }

    /** Signs a user in and gives them a bank card and the trading password 123456 through the backend's routes. */
    static void signInWithCard(String mobile) {
        signIn(mobile, "pass1234");
        // The SMS code must be requested first; the next call reads it back through
        // backend.smsCode.
        authed(true, ApiUrls.smsAddBankCardUrl(), "mobile", mobile);
        // The card number is "6222" plus the mobile, and invest() pays with that same bankNo.
        authed(true, ApiUrls.addCardUrl(), "userName", "张三", "ic", "11010119900101123X", "mobile", mobile,
                "cardNo", "6222" + mobile, "checkVerify", backend.smsCode(mobile, "addBankCard"));
        // 123456 is the trading password that invest() and the password dialogs type.
        authed(true, ApiUrls.setPayPwdUrl(), "newPasswd", AmountFormatter.encodePassword("123456"));
        // The user info is saved again so the app sees the new card and trading password.
        SessionManager.saveUser(new Gson().fromJson(authed(false, ApiUrls.financeUrl()), MyWealth.class).getUser_info());
    }

    @After
    public void signOut() {
        SessionManager.clearSession();   // AppPreferences keeps the token across tests
    }

    /**
     * Like waitFor, for screens that scroll (pull to refresh, the pager): ultra-ptr's scroller and the pager's settling
     * re-post work at the same instant, which waitFor's idle never gets past, so the clock moves on between tasks.
     */
    static void pump(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // Fails after 15 s of wall-clock time.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Moves the clock 10 ms past uptime before each task, so tasks re-posted for the same
            // instant still reach their time.
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10);
            // Exactly one task per round; idle() would keep running the re-posted work.
            shadowOf(Looper.getMainLooper()).runOneTask();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Pulls to refresh, waits for the result and for the header to close. */
    static void pullToRefresh(PtrFrameLayout layout, BooleanSupplier done) {
        layout.autoRefresh();
        // Waits for the data, for the refresh to end, and for the content to be back at the top
        // with the header closed.
        pump("the refresh", () -> done.getAsBoolean() && !layout.isRefreshing() && layout.getContentView().getTop() == 0);
    }

    static MainActivity main() {
        // A new MainActivity on each call.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a tab of the main screen and returns its fragment. */
    @SuppressWarnings("unchecked")
    static <T> T tab(MainActivity main, int tabId, String tag) {
        main.findViewById(tabId).performClick();
        // Runs the fragment transaction the click posted, so the tag lookup finds the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // Unchecked cast. It is null if no fragment has that tag.
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void loggedOutHomeShowsBannersTheExperienceGoldAmountAndEntries() {
        // the server unreachable: the reload view; reloading once it answers shows the page
        ApiUrls.currentBaseUrl = "http://127.0.0.1:1";
        MainActivity main = main();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_HOME");
        waitFor("the reload view", () -> home.getView().findViewById(R.id.loadingLayout).isShown());
        ApiUrls.currentBaseUrl = backend.url();
        home.getView().findViewById(R.id.reload).performClick();
        LinearLayout digitsLayout = home.getView().findViewById(R.id.digitsLayout);
        waitFor("the amount", () -> digitsLayout.getChildCount() > 0);
        assertTrue(home.getView().findViewById(R.id.userBlockContainer).isShown());

        // the digit boxes show /index's indexData.tyjAmount, one box per character
        JsonObject index = new Gson().fromJson(request(false, ApiUrls.indexUrl(), new HashMap<>()), JsonObject.class);
        String amount = index.getAsJsonObject("indexData").getAsJsonObject("value").get("tyjAmount").getAsString();
        assertEquals(amount, String.join("", visibleTexts(digitsLayout)));
        // One box per character: a 5-character amount gives 5 boxes.
        assertEquals(amount.length(), digitsLayout.getChildCount());

        // two banners: they advance by themselves, and a tap opens the banner's page
        ViewPager pager = home.getView().findViewById(R.id.banner);
        assertEquals(2, pager.getAdapter().getCount());
        // waitFor moves the clock, so the banner's own timer advances the pager.
        waitFor("the banner to advance", () -> pager.getCurrentItem() == 1);
        // The adapter returns the fragment already made for position 1.
        BannerFragment banner = (BannerFragment) pager.getAdapter().instantiateItem(pager, 1);
        banner.getView().findViewById(R.id.banner_image).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.url() + "/page/banner2", page.getStringExtra("url"));

        home.getView().findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.getView().findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Buys a product with the bank card (paid at once), as CreateOrderActivity's requests do. */
    static void invest(String productId, String amount, String mobile) {
        // An order is created and then paid at once with the card and password from
        // signInWithCard.
        String orderNo = authed(true, ApiUrls.addOrderUrl(), "productId", productId, "amount", amount)
                .getAsJsonObject("createOrder").getAsJsonObject("value").get("orderNo").getAsString();
        authed(true, ApiUrls.orderRootUrl() + orderNo + "/pay", "passwd", AmountFormatter.encodePassword("123456"),
                "bankNo", "6222" + mobile);
    }

    @Test
    public void loginShowsTheUsersAssetsPullToRefreshUpdatesThemAndLogoutGoesBack() {
        MainActivity main = main();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_HOME");
        // The logged-out home is built first, so the broadcast changes a view that already exists.
        waitFor("the logged-out home", () -> home.getView().findViewById(R.id.login).isShown());
        signInWithCard("13800060401");
        invest("P1001", "1000", "13800060401");

        // the "login" broadcast (as LoginActivity sends it) turns the block into the user's assets from /index/logined
        SessionManager.sendLoginBroadcast(main, true);
        waitFor("the user's assets", () -> home.getView().findViewById(R.id.totalAsset) != null
                && ((TextView) home.getView().findViewById(R.id.totalAsset)).getText().length() > 0);
        View view = home.getView();
        assertEquals("1,000.00", ((TextView) view.findViewById(R.id.totalAsset)).getText().toString());
        assertTrue(view.findViewById(R.id.chart).isShown());
        assertTrue(view.findViewById(R.id.blLegend).isShown());
        // Hidden until the P1005 investment below.
        assertFalse(view.findViewById(R.id.houseLegend).isShown());
        assertTrue(((TextView) view.findViewById(R.id.notice)).getText().toString().contains("椰子理财替身服务器已上线"));
        assertNull(view.findViewById(R.id.login));

        // a second investment shows after a pull to refresh, even once the access token has expired (refreshed first)
        invest("P1005", "1000", "13800060401");
        String oldToken = AppContext.instance.token.access_token;
        backend.expireTokens("13800060401", false);
        pullToRefresh(home.refreshLayout, () -> "2,000.00".equals(((TextView) view.findViewById(R.id.totalAsset)).getText().toString()));
        assertTrue(view.findViewById(R.id.houseLegend).isShown());
        // A different token shows the refresh ran before the reload.
        assertNotEquals(oldToken, AppContext.instance.token.access_token);

        // logging out from the side menu brings back the logged-out block
        main.findViewById(R.id.exit).performClick();
        waitFor("the logged-out home", () -> view.findViewById(R.id.login) != null && view.findViewById(R.id.login).isShown());
        // The assets block is gone, not just hidden.
        assertNull(view.findViewById(R.id.totalAsset));
    }
}
