/*
 * Checks PublicHtmlActivity, the in-app web page screen, when it is reached from a home banner, a
 * discovery item and the menu. The tests check which URL it loads, whether sharing is offered, how
 * links inside it are routed, and what each task on its jsObj JavaScript bridge does. The static
 * helpers reach the main screen through the splash and drive the page's WebView through
 * Robolectric's shadow. They call bridge methods by reflection, as the page's script would, and
 * idle the main looper after each call so posted work has run. Login state changes the URLs: once
 * signed in, the banner page gets the access token appended and the invite page gets a mobile
 * parameter.
 */
package cn.valvalio.yeafinance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Method;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.invest.HomeFragment;
import cn.valvalio.yeafinance.invest.MainTabFragment;
import cn.valvalio.yeafinance.view.ShareDialog;

/** Web pages opened from a banner, a discovery item and the menu, and the tasks their "jsObj" bridge runs. */
public class WebPageJobsTest extends BackendTestCase {

    /** The main screen, reached from the launcher as a user does (the update offer put off). */
    static MainActivity mainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Any showing dialog is taken as the update offer. Its cancel button puts the offer off so
        // the splash moves on.
        waitFor("the update dialog", () -> latestDialog() != null && latestDialog().isShowing());
        latestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
        return startedActivity(splash, MainActivity.class);
    }

    /** The page that the first home banner ("新手福利", shared) opens. */
    static PublicHtmlActivity bannerPage(MainActivity main) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_HOME");
        // This is the tag that FragmentPagerAdapter gives the fragment at position 0 of the pager
        // with id R.id.banner.
        String tag = "android:switcher:" + R.id.banner + ":0";
        // Banner fragments exist only after the home data has arrived, so the test waits for the
        // first one.
        waitFor("the banners", () -> home.getChildFragmentManager().findFragmentByTag(tag) != null);
        home.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.banner_image).performClick();
        return startedActivity(main, PublicHtmlActivity.class);
    }

    /** Calls the page's "jsObj" bridge as the page's script would. */
    static void js(PublicHtmlActivity page, String method) throws Exception {
        // ShadowWebView keeps the objects registered with addJavascriptInterface, looked up by the
        // name the page uses.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.h5_webview)).getJavascriptInterface("jsObj");
        // getMethod finds only public methods, and with no parameter types given, only tasks that
        // take no arguments. setAccessible lets invoke work when the bridge's class is not public.
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
        // Idles the main looper so that work the task posts, such as starting an activity or
        // showing a dialog, is done before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String loaded(PublicHtmlActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.h5_webview)).getLastLoadedUrl();
    }

    static boolean shareShown(PublicHtmlActivity page) {
        return page.findViewById(R.id.share_btn_layout).getVisibility() == View.VISIBLE;
    }

    /** The clickable view around the text, as a user taps it. */
    static void tap(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        // Climbs from the first matching text view to the nearest ancestor with a click listener.
        // The text must appear, and a clickable ancestor must exist above it.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void pagesOpenFromABannerADiscoveryItemAndTheMenu() {
        MainActivity main = mainScreen();
        PublicHtmlActivity banner = bannerPage(main);
        // While signed out, nothing is appended to the banner URL.
        assertEquals(backend.url() + "/page/banner1", loaded(banner));
        assertTrue(visibleTexts(banner.getWindow().getDecorView()).contains("新手福利"));
        assertTrue(shareShown(banner));
        // 页面里的链接：本站的在原处打开，站外的交给浏览器
        WebView view = banner.findViewById(R.id.h5_webview);
        // Calls the WebView client as the WebView would for a tapped link; a URL on the backend's
        // host is loaded in place.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, backend.url() + "/page/guide");
        assertEquals(backend.url() + "/page/guide", loaded(banner));
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.org/news");
        // An outside URL leaves the page's last loaded URL unchanged and goes out as a view intent
        // instead.
        assertEquals(backend.url() + "/page/guide", loaded(banner));
        Intent outside = shadowOf(banner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://www.example.org/news", outside.getAction() + " " + outside.getDataString());

        // 发现页的“邀请好友”：未登录时不带手机号，也不给分享
        main.findViewById(R.id.order_tab).performClick();
        waitFor("the discovery items", () -> visibleTexts(main.getWindow().getDecorView()).contains("邀请好友"));
        tap(main.getWindow().getDecorView(), "邀请好友");
        PublicHtmlActivity invite = startedActivity(main, PublicHtmlActivity.class);
        assertEquals(backend.url() + "/page/invite", loaded(invite));
        // While signed out, the invite URL has no mobile query and sharing is hidden.
        assertEquals(false, shareShown(invite));

        // 菜单“常见问题”：地址来自 start_info 的 page.faq
        main.findViewById(R.id.faq).performClick();
        PublicHtmlActivity faq = startedActivity(main, PublicHtmlActivity.class);
        assertEquals(backend.url() + "/page/faq", loaded(faq));
        assertTrue(visibleTexts(faq.getWindow().getDecorView()).contains("常见问题"));
        assertEquals(false, shareShown(faq));
    }

    @Test
    public void theBridgeRunsItsTasks() throws Exception {
        MainActivity main = mainScreen();
        PublicHtmlActivity page = bannerPage(main);
        // The intent is kept so the page can be rebuilt after toRegister finishes it.
        Intent opened = page.getIntent();

        js(page, "toLogin");
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // isFromHtml marks screens started from a web page.
        assertTrue(login.getBooleanExtra("isFromHtml", false));
        for (String task : new String[]{"toBindCard", "toRecharge"}) {
            js(page, task);
            IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
            // Card binding and recharge are started for a result with request code 200.
            assertEquals(200, next.requestCode);
            assertTrue(next.intent.getBooleanExtra("isFromHtml", false));
        }
        js(page, "share");
        assertTrue(latestDialog() instanceof ShareDialog && latestDialog().isShowing());
        js(page, "toRegister");
        assertTrue(page.isFinishing());
        startedActivity(page, RegisterActivity.class);

        // 去投资、去体验金：关掉网页，主界面切到理财页（体验金在第 3 页）
        page = Robolectric.buildActivity(PublicHtmlActivity.class, opened).setup().get();
        js(page, "toInvest");
        assertTrue(page.isFinishing());
        MainTabFragment invest = (MainTabFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_INVEST");
        assertTrue(invest.isVisible());
        // Moving the pager to 1 first, without animation, makes the later check at 2 prove that
        // toExperience moved it.
        invest.getViewPager().setCurrentItem(1, false);
        page = Robolectric.buildActivity(PublicHtmlActivity.class, opened).setup().get();
        js(page, "toExperience");
        assertTrue(page.isFinishing());
        assertEquals(2, invest.getViewPager().getCurrentItem());
    }

    @Test
    public void signingInFromAPageReloadsItWithTheToken() throws Exception {
        MainActivity main = mainScreen();
        PublicHtmlActivity page = bannerPage(main);
        js(page, "toLogin");
        LoginActivity login = startedActivity(page, LoginActivity.class);
        // The user exists only once it is added to the backend here.
        backend.addUser("13911170001", "pass1234");
        ((EditText) login.findViewById(R.id.et_account)).setText("13911170001");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1234");
        login.findViewById(R.id.btn_login).performClick();
        // After login the page reloads, which is detected by its URL no longer ending in banner1.
        waitFor("the page reloaded", () -> !loaded(page).endsWith("banner1"));
        // The access token is appended straight onto the banner URL, with no separator.
        assertEquals(backend.url() + "/page/banner1" + AppContext.instance.token.access_token, loaded(page));

        // 登录后“邀请好友”带上手机号，可以分享
        main.findViewById(R.id.order_tab).performClick();
        waitFor("the discovery items", () -> visibleTexts(main.getWindow().getDecorView()).contains("邀请好友"));
        tap(main.getWindow().getDecorView(), "邀请好友");
        PublicHtmlActivity invite = startedActivity(main, PublicHtmlActivity.class);
        assertEquals(backend.url() + "/page/invite?mobile=13911170001", loaded(invite));
        assertTrue(shareShown(invite));
        invite.findViewById(R.id.share_btn_layout).performClick();
        latestDialog().findViewById(R.id.dialog_share_sina_button).performClick();
        // The text shared to Sina Weibo ends with a space followed by the invite URL.
        assertTrue(ShareJobsTest.shared(SinaWeibo.NAME).get("text").toString().endsWith(" " + loaded(invite)));
    }
}

