/*
 * Starts SplashActivity afresh and checks which activity it launches, depending on the start_info
 * answer, the offered version, the needGuide flag, the signed-in state and the gesture and
 * leaveTime preferences. Several of these values live in statics that outlast Robolectric's
 * per-test application, so reset runs before and after every test. splash, next and mainFromSplash
 * are static and package-visible, so other classes can reach the main screen by the same path the
 * app takes.
 */
package cn.valvalio.yeafinance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.util.SessionManager;

/** The start: SplashActivity reads start_info and goes on to the guide, the gesture screens or the main screen. */
public class StartJobsTest extends BackendTestCase {

    /** Statics the app keeps across Robolectric's fresh applications: preferences, live activities, the offered version. */
    @Before
    @After
    public void resetApp() throws Exception {
        reset();
    }

    static void reset() throws Exception {
        // Clearing the private static "instance" field by reflection drops the preferences object
        // kept from the previous test's application.
        Field prefs = AppPreferences.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // The token is reread through SessionManager, so AppContext matches what is stored now
        // rather than an earlier sign-in.
        AppContext.instance.token = SessionManager.loadToken();
        MainActivity.instance = null;
        MainActivity.exitPending = false;
        SplashActivity.instance = null;
        // The default offers version 2. mainFromSplash treats 1 as "no newer version", so tests
        // that must not meet an update offer set 1 first.
        backend.setOfferedVersion(2, 0, null);
    }

    static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The screen the splash goes on to (it finishes itself). */
    static String next(SplashActivity splash) {
        // peekNextStartedActivity leaves the intent queued, so startedActivity can still fetch it
        // afterwards.
        waitFor("the splash to go on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        // The short class name is relative to the package, for example ".ui.GuideActivity".
        return shadowOf(splash).peekNextStartedActivity().getComponent().getShortClassName();
    }

    /** A later start (guide seen, gesture drawn just now when signed in) with no newer version: the main screen. */
    static MainActivity mainFromSplash() {
        backend.setOfferedVersion(1, 0, null);
        AppPreferences.getInstance().putBoolean("needGuide", false);
        if (SessionManager.isLoggedIn()) {
            // A gesture is stored under the mobile. Setting leaveTime equal to lastTokenTime makes
            // the absence count as zero time.
            AppPreferences.getInstance().putString(SessionManager.getMobile(), "01258");
            AppPreferences.getInstance().putLong("leaveTime", AppPreferences.getInstance().getLong("lastTokenTime"));
        }
        SplashActivity splash = splash();
        next(splash);
        return startedActivity(splash, MainActivity.class);
    }

    @Test
    public void firstRunShowsTheFourGuidePagesThenMain() {
        backend.setOfferedVersion(1, 0, null);
        SplashActivity splash = splash();
        waitFor("start info", () -> AppContext.instance.bankLimits != null);
        // Start info has arrived, yet no activity has been started, because the splash stays up
        // for at least a second.
        assertNull("stays at least a second", shadowOf(splash).peekNextStartedActivity());
        assertEquals("招商银行", AppContext.instance.bankLimits.get(0).getName());
        assertEquals(backend.url(), AppContext.instance.getStartPage().getDomain());
        assertEquals(".ui.GuideActivity", next(splash));

        GuideActivity guide = startedActivity(splash, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages.
        pager.setCurrentItem(3);
        // The skip view is visible only on the last page, and the page views appear after the
        // pager lays out, so this polls.
        waitFor("the last page", () -> findSkip(pager) != null);
        ImageView lastDot = guide.findViewById(R.id.iv_dot_4);
        // The fourth dot shows the selected drawable.
        assertEquals(R.drawable.guide_dot_selected, shadowOf(lastDot.getDrawable()).getCreatedFromResId());
        findSkip(pager).performClick();
        startedActivity(guide, MainActivity.class);
        assertTrue(guide.isFinishing());

        // the guide is seen once: the next start goes straight to the main screen
        assertFalse(AppPreferences.getInstance().getBoolean("needGuide", true));
        assertEquals(".ui.MainActivity", next(splash()));
    }

    /**
     * Scans the page views the pager currently holds and returns the first visible skip view, or
     * null when none is visible.
     */
    private static View findSkip(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View skip = pager.getChildAt(i).findViewById(R.id.skip);
            if (skip.getVisibility() == View.VISIBLE) {
                return skip;
            }
        }
        return null;
    }

    @Test
    public void signedInStartsAskForTheGesture() {
        signIn("13700060001", "abc12345");
        backend.setOfferedVersion(1, 0, null);
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.putBoolean("needGuide", false);
        SplashActivity splash = splash();
        // Signed in but with no gesture stored under the number, the splash goes to gesture
        // creation.
        assertEquals("no gesture yet", ".ui.CreateGestureLockActivity", next(splash));
        startedActivity(splash, CreateGestureLockActivity.class);

        prefs.putString("13700060001", "01258");
        long now = prefs.getLong("lastTokenTime");
        // A leaveTime six minutes (360000 ms) before lastTokenTime is over the five-minute limit,
        // so the gesture must be unlocked.
        prefs.putLong("leaveTime", now - 6 * 60 * 1000);
        splash = splash();
        assertEquals("away over five minutes", ".ui.UnlockGesturePasswordActivity", next(splash));
        startedActivity(splash, UnlockGesturePasswordActivity.class);

        // A leaveTime equal to lastTokenTime counts as no time away, so the splash goes straight
        // to the main screen.
        prefs.putLong("leaveTime", now);
        assertEquals(".ui.MainActivity", next(splash()));
    }

    @Test
    public void networkFailureOffersRetry() throws Exception {
        backend.setOfferedVersion(1, 0, null);
        // Port 0 binds a free port, and try-with-resources closes it again, so connecting to it is
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiUrls.restBaseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        SplashActivity splash = splash();
        waitFor("the network dialog", () -> latestDialog() != null && latestDialog().isShowing());
        assertTrue(visibleTexts(latestDialog().getWindow().getDecorView()).contains("网络不给力哦~"));
        latestDialog().findViewById(R.id.dialog_negative_button).performClick();
        // Choosing the negative button ends the splash.
        assertTrue("取消 leaves the app", splash.isFinishing());

        SplashActivity again = splash();
        waitFor("the network dialog again", () -> again.networkErrorDialog != null && again.networkErrorDialog.isShowing());
        // Both base URLs are pointed back at the backend before retrying, so the repeated
        // start_info request succeeds.
        ApiUrls.restBaseUrl = backend.url();
        ApiUrls.currentBaseUrl = backend.url();
        again.networkErrorDialog.findViewById(R.id.dialog_positive_button).performClick();
        assertFalse(again.networkErrorDialog.isShowing());
        // needGuide is still unset, so the successful retry goes to the guide.
        assertEquals("重试 reads start_info again", ".ui.GuideActivity", next(again));
    }

    @Test
    public void anEmptyStartInfoOffersRetryToo() {
        backend.setOfferedVersion(1, 0, null);
        // A 200 answer with an empty body leads to the same retry dialog as a refused connection.
        backend.answerNext("/common/start_info", 200);
        SplashActivity splash = splash();
        waitFor("the network dialog", () -> splash.networkErrorDialog != null && splash.networkErrorDialog.isShowing());
        splash.networkErrorDialog.findViewById(R.id.dialog_positive_button).performClick();
        assertEquals(".ui.GuideActivity", next(splash));
    }
}
