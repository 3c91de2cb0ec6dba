/*
 * Signs in, makes the backend expire the user's tokens, then sends two change-password requests at
 * once from two screens to see how simultaneous 401 answers are handled. In the first test the
 * backend accepts the refresh, so both requests are retried with a new token. In the second it
 * refuses, so the session is cleared and exactly one screen shows the expiry dialog. The boolean
 * passed to expireTokens selects which of these two cases applies. changePassword only builds a
 * filled form; clicking btn_confirm is what sends the request.
 */
package cn.valvalio.yeafinance.ui;

import static cn.valvalio.yeafinance.ui.RegisterLoginJobsTest.dialogShows;
import static cn.valvalio.yeafinance.ui.RegisterLoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.util.AppPreferences;

/** An expired access token on a request: refreshed and the request retried, or, refused, the session ends. */
public class SessionExpiryJobsTest extends BackendTestCase {

    /** The change-login-password screen, filled in. */
    static ChangeLoginPasswordActivity changePassword() {
        // The old password matches the one used to sign in, and the new and confirm fields are
        // equal, so the local checks pass and the click reaches the network.
        ChangeLoginPasswordActivity change = Robolectric.buildActivity(ChangeLoginPasswordActivity.class).setup().get();
        type(change, R.id.edt_old_password, "abc123");
        type(change, R.id.edt_new_password, "abc456");
        type(change, R.id.edt_confirm_password, "abc456");
        return change;
    }

    @Test
    public void expiredRequestsAreEachRefreshedAndRetried() throws InterruptedException {
        String mobile = "13700000751";
        signIn(mobile, "abc123");
        // Kept to prove at the end that the access token was replaced.
        String expired = AppContext.instance.token.access_token;
        backend.expireTokens(mobile, false);
        List<ChangeLoginPasswordActivity> screens = Arrays.asList(changePassword(), changePassword());
        screens.forEach(s -> s.findViewById(R.id.btn_confirm).performClick());
        // both 401s are in before the main looper handles either: both refresh with one refresh token, and each gets a token
        Thread.sleep(100);
        awaitRequests();
        // Each screen ends in one of three states: finished after a change, showing the expiry
        // dialog, or showing an error tip.
        waitFor("both screens answered", () -> screens.stream().allMatch(s -> s.isFinishing() || s.expiredDialog != null
                || RegisterLoginJobsTest.text(s, R.id.tv_error_tip).length() > 0));
        // the first retry changes the password; the second, sent with the old one, is told it is wrong
        assertEquals(1, screens.stream().filter(ChangeLoginPasswordActivity::isFinishing).count());
        assertTrue(screens.stream().anyMatch(s -> RegisterLoginJobsTest.text(s, R.id.tv_error_tip).equals("密码错误，还可以再输入5次")));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Because the refresh was accepted, neither screen opened the expiry dialog.
        assertTrue(screens.stream().allMatch(s -> s.expiredDialog == null));
        assertNotEquals(expired, AppContext.instance.token.access_token);
        // The new refresh token must be persisted as well as held in memory.
        assertEquals(AppContext.instance.token.refresh_token, AppPreferences.getInstance().getString("refreshToken"));
    }

    @Test
    public void aRefusedRefreshEndsTheSessionWithOneDialogAndLeadsToLogin() {
        String mobile = "13700000752";
        signIn(mobile, "abc123");
        // the home tab's dialog, answered, and a new login: a later expiry is shown again
        backend.expireTokens(mobile, true);
        // Opening the main screen makes the home tab send a request with the expired token. The
        // refused refresh then shows the expiry dialog there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialogShows("账户信息已失效，请重新登录");
        latestDialog().findViewById(R.id.dialog_positive_button).performClick();
        LoginPasswordJobsTest.logIn(startedActivity(main, LoginActivity.class), mobile, "abc123");
        // Waiting until the home tab's reload requests are done keeps them from mixing with the
        // second expiry below.
        waitFor("the home tab reloaded", BackendTestCase::requestsDone);

        backend.expireTokens(mobile, true);
        List<ChangeLoginPasswordActivity> screens = Arrays.asList(changePassword(), changePassword());
        // A snapshot of the threads that exist before the clicks, so that only threads started by
        // the two requests are inspected afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        screens.forEach(s -> s.findViewById(R.id.btn_confirm).performClick());
        dialogShows("账户信息已失效，请重新登录");
        // both screens got their 401 and sent a refresh, and no request thread of theirs is left
        waitFor("both refreshes answered", () -> screens.stream().noneMatch(s -> s.loadingDialog.isShowing())
                && Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t)).noneMatch(t ->
                Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().startsWith("com.lidroid.xutils."))));
        // Both refreshes were refused, yet only one screen holds the expiry dialog.
        assertEquals(1, screens.stream().filter(s -> s.expiredDialog != null).count());
        assertNull(AppContext.instance.token);
        // The stored refresh token is cleared to an empty string, alongside the in-memory token
        // being null.
        assertEquals("", AppPreferences.getInstance().getString("refreshToken"));
        // reduce((a, b) -> b) keeps the last "login" broadcast; get() fails the test if none was
        // sent.
        Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "login".equals(i.getAction())).reduce((a, b) -> b).get();
        assertTrue(!told.getBooleanExtra("isLogin", true));

        latestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // The screen that owns the dialog is the one that starts the login screen when the dialog
        // is answered.
        ChangeLoginPasswordActivity owner = screens.get(screens.get(0).expiredDialog != null ? 0 : 1);
        LoginActivity login = startedActivity(owner, LoginActivity.class);
        // The login is marked as forced and is pre-filled with the signed-out mobile.
        assertTrue(login.getIntent().getBooleanExtra("isForceLogin", false));
        assertEquals(mobile, RegisterLoginJobsTest.text(login, R.id.et_account));
    }
}
