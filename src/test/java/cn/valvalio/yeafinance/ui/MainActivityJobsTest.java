/*
 * Robolectric tests for the main screen: each bottom tab shows only its own fragment and
 * highlights only its own label, the side menu opens from the home banner, its entries start their
 * screens and a tap beside it closes it, logging out makes the wealth tab ask for a login, and the
 * back key finishes the screen only on a second press within two seconds. Each test opens the main
 * screen through StartJobsTest.mainFromSplash and is wrapped in StartJobsTest.reset. settle steps
 * the menu's slide by hand, since its frames are not drawn in these tests.
 */
package cn.valvalio.yeafinance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.view.DragLayout;
import cn.valvalio.yeafinance.view.DragStatus;

/** The main screen: its four tabs, the side menu and the back key. */
public class MainActivityJobsTest extends BackendTestCase {

    /**
     * Resetting before and after each test keeps state such as the pending exit or the sign-in
     * from passing between tests.
     */
    @Before
    @After
    public void resetApp() throws Exception {
        StartJobsTest.reset();
    }

    private static String nextStarted(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // An explicit intent gives its short class name, such as ".ui.AboutUsActivity"; an
        // implicit one gives its action and data, such as "android.intent.action.DIAL
        // tel:4000-000-000".
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void tabsSwitchTheirPagesAndWealthNeedsLogin() {
        signIn("13700060101", "abc12345");
        MainActivity main = StartJobsTest.mainFromSplash();
        int[] tabs = {R.id.finance_tab, R.id.order_tab, R.id.wealth_tab, R.id.home_tab};
        int[] labels = {R.id.finance_label, R.id.order_label, R.id.wealth_label, R.id.home_label};
        String[] pages = {"FRAGMENT_INVEST", "FRAGMENT_FIND", "FRAGMENT_WEALTH", "FRAGMENT_HOME"};
        int selected = main.getResources().getColor(R.color.navigation_selected_text);
        // After each tab click only the matching page is visible and only its label has the
        // selected colour; the page name is the assertion message.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (String page : pages) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(page);
                assertEquals(page, page.equals(pages[i]), fragment != null && fragment.isVisible());
            }
            for (int label : labels) {
                assertEquals(label == labels[i], ((TextView) main.findViewById(label)).getCurrentTextColor() == selected);
            }
        }

        // the menu's last entry logs out; then the wealth tab asks to log in first
        TextView exit = main.findViewById(R.id.exit_label);
        assertEquals("退出登录", exit.getText().toString());
        main.findViewById(R.id.exit).performClick();
        // Logging out turns the last menu entry's label from 退出登录 into 登录.
        assertEquals("登录", exit.getText().toString());
        main.findViewById(R.id.wealth_tab).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login request carries toWealth, so the wealth tab can follow a successful login.
        assertTrue(login.getBooleanExtra("toWealth", false));
    }

    @Test
    public void sideMenuOpensFromHomeAndItsEntriesGoOn() {
        MainActivity main = StartJobsTest.mainFromSplash();
        DragLayout menu = main.getDragLayout();
        View content = main.findViewById(R.id.favorite_tools);
        main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_HOME").getView()
                .findViewById(R.id.banner_container).performClick();
        settle(menu, DragStatus.Open);
        // The open menu shifts the main content to the right.
        assertTrue(content.getLeft() > 0);

        int[] entries = {R.id.about, R.id.faq, R.id.contact, R.id.share, R.id.exit};
        String[] opened = {".ui.AboutUsActivity", ".ui.PublicHtmlActivity", "android.intent.action.DIAL tel:4000-000-000",
                ".ui.ShareActivity", ".ui.LoginActivity"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // Peeked first, because nextStarted below takes the intent off the queue.
            Intent intent = shadowOf(main).peekNextStartedActivity();
            assertEquals(opened[i], nextStarted(main));
            // The FAQ entry reuses PublicHtmlActivity and picks its page with the "page" extra.
            if (entries[i] == R.id.faq) {
                assertEquals("faq", intent.getStringExtra("page"));
            }
        }

        // a tap on the main screen beside the menu closes it
        long now = SystemClock.uptimeMillis();
        // A tap at (10, 10) on the shifted content, outside the menu, closes it.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        settle(menu, DragStatus.Close);
        assertEquals(0, content.getLeft());
    }

    /** Runs the frames of the menu's slide (Robolectric draws none, and drawing is what calls computeScroll). */
    private static void settle(DragLayout menu, DragStatus status) {
        waitFor("the menu to be " + status, () -> {
            menu.computeScroll();
            return menu.getStatus() == status;
        });
    }

    @Test
    public void backKeyExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        MainActivity main = StartJobsTest.mainFromSplash();
        pressBack(main);
        assertEquals("再按一次退出示例应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The test waits until MainActivity.exitPending is false again, after which a press only
        // warns.
        waitFor("the hint to lapse", () -> !MainActivity.exitPending);
        pressBack(main);
        assertFalse("a press after two seconds only warns again", main.isFinishing());
        // This press comes within two seconds of the warning, so the screen finishes.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
