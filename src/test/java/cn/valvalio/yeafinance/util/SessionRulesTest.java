/*
 * Checks SessionManager's rules on a signed-in session. The token survives a reload and counts as
 * expired one minute before expires_in runs out. A gesture stored under the mobile number outlives
 * logout. The second test walks AmountFormatter.isAccountSetUp through its gates in order: login,
 * an enabled bank card, then a trading password other than the unset one. After each step it
 * checks which activity was started from the calling activity.
 */
package cn.valvalio.yeafinance.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.Token;
import cn.valvalio.yeafinance.bean.UserMoney;
import cn.valvalio.yeafinance.ui.BankCardBindingActivity;
import cn.valvalio.yeafinance.ui.LoginActivity;
import cn.valvalio.yeafinance.ui.TradingPasswordSettingActivity;

public class SessionRulesTest extends BackendTestCase {

    @Test
    public void sessionSurvivesARestartExpiresAMinuteEarlyAndClears() {
        String mobile = "13900004001";
        signIn(mobile, "abc123");
        Token saved = AppContext.instance.token;
        AppContext.instance.token = SessionManager.loadToken(); // what AppContext reads at a restart
        assertTrue(SessionManager.isLoggedIn());
        assertEquals(saved.access_token, AppContext.instance.token.access_token);
        assertEquals(saved.refresh_token, AppContext.instance.token.refresh_token);

        // expires_in seconds after saving, less a minute, the app refreshes before calling
        assertFalse(SessionManager.isTokenExpired());
        // expires_in is whole seconds as a string; with the backend's 7200 this gives 7,200,000
        // ms.
        long life = Long.parseLong(saved.expires_in) * 1000;
        AppPreferences preferences = AppPreferences.getInstance();
        // Saved life minus 70 s ago leaves 70 s, more than the one-minute margin, so not yet
        // expired.
        preferences.putLong("lastTokenTime", System.currentTimeMillis() - life + 70000);
        assertFalse(SessionManager.isTokenExpired());
        // Now only 50 s remain, inside the margin, so it counts as expired.
        preferences.putLong("lastTokenTime", System.currentTimeMillis() - life + 50000);
        assertTrue(SessionManager.isTokenExpired());

        // the gesture is kept under the mobile; logging out clears the token but keeps it for the next login
        assertFalse(SessionManager.isSessionSaved());
        // Storing a gesture under the mobile key turns isSessionSaved true.
        preferences.putString(mobile, "0,1,2,5,8");
        try {
            assertTrue(SessionManager.isSessionSaved());
            SessionManager.clearSession();
            assertFalse(SessionManager.isLoggedIn());
            AppContext.instance.token = SessionManager.loadToken();
            assertFalse(SessionManager.isLoggedIn());
            assertTrue(SessionManager.isSessionSaved());
        } finally {
            // Removed in finally so the stored gesture cannot carry into other tests that share
            // preferences.
            preferences.remove(mobile);
        }
    }

    @Test
    public void buyingNeedsLoginCardAndATradingPasswordOtherThanTheUnsetOne() {
        // The unset trading password is the encoding of six ones; isAccountSetUp treats a user
        // holding it as having no password.
        assertEquals("MTExMTEx", AmountFormatter.encodePassword("111111"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get(); // callers pass their activity
        // Signed out, the first gate fails and LoginActivity is started.
        SessionManager.clearSession();
        assertFalse(AmountFormatter.isAccountSetUp(from));
        assertEquals(LoginActivity.class.getName(), nextStarted(from));

        signIn("13900004002", "abc123"); // a new user: no card, trading password "MTExMTEx" (not set)
        try {
            assertFalse(AmountFormatter.isAccountSetUp(from));
            assertEquals(BankCardBindingActivity.class.getName(), nextStarted(from));

            UserMoney money = AppContext.instance.user.getUserMoney();
            Map<String, String> cards = new LinkedHashMap<>();
            // Card values are JSON strings; disabled "1" marks a card that hasBankCards does not
            // count.
            cards.put("1", "{\"cardNo\":\"6222020000000001\",\"disabled\":\"1\"}");
            money.setCards(cards);
            SessionManager.saveUserMoney(money);
            assertFalse(SessionManager.hasBankCards()); // a disabled card does not count
            // Adds an enabled card to the same map and saves again, so the card gate passes and
            // only the password gate remains.
            cards.put("2", "{\"cardNo\":\"6222020000000002\",\"disabled\":\"0\"}");
            SessionManager.saveUserMoney(money);
            assertFalse(AmountFormatter.isAccountSetUp(from));
            assertEquals(TradingPasswordSettingActivity.class.getName(), nextStarted(from));

            // Not saved with saveUserMoney; the check still passes because the change is made on
            // the UserMoney object taken from AppContext above.
            money.setPayPasswd(AmountFormatter.encodePassword("123456"));
            assertTrue(AmountFormatter.isAccountSetUp(from));
            // Every gate passed, so no activity is started.
            assertNull(shadowOf(from).getNextStartedActivity());
        } finally {
            SessionManager.clearSession();
        }
    }

    /**
     * getNextStartedActivity also takes the intent off the queue, so each call sees the next
     * start; if nothing was started it returns null and this throws, failing the test.
     */
    private static String nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }
}
