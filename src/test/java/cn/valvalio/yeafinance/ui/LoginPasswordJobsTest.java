/*
 * Robolectric tests for the login password: finding a forgotten one by SMS code and logging in
 * with the new one, changing it from the password menu, and the checks each form makes before or
 * after calling the backend. logIn is shared with GestureLockJobsTest and counts a login as done
 * once the login screen finishes. The find flow passes from FindLoginPasswordActivity, which
 * checks the mobile and the code, to SetNewLoginPasswordActivity; when it succeeds, both screens
 * finish and a login screen starts. The change screen counts wrong old passwords down from five,
 * and one more wrong try shows a dialog that clears the token and restarts at login.
 */
package cn.valvalio.yeafinance.ui;

import static cn.valvalio.yeafinance.ui.RegisterLoginJobsTest.dialogShows;
import static cn.valvalio.yeafinance.ui.RegisterLoginJobsTest.smsCode;
import static cn.valvalio.yeafinance.ui.RegisterLoginJobsTest.text;
import static cn.valvalio.yeafinance.ui.RegisterLoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;

/** Finding a forgotten login password and changing it from the password menu. */
public class LoginPasswordJobsTest extends BackendTestCase {

    /**
     * The login screen only finishes once the backend has accepted the mobile and password.
     */
    static void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.et_account, mobile);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login", login::isFinishing);
    }

    @Test
    public void findsTheLoginPasswordBySmsAndLogsInWithTheNewOne() {
        String mobile = "13700000731";
        backend.addUser(mobile, "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        FindLoginPasswordActivity find = startedActivity(login, FindLoginPasswordActivity.class);
        type(find, R.id.mobile_input, mobile);
        // codes[1] is typed first and the screen reports a wrong code; codes[0] is then accepted.
        String[] codes = smsCode(find, R.id.captcha_button, mobile, "findLoginPwd");
        type(find, R.id.captcha_input, codes[1]);
        find.findViewById(R.id.next_button).performClick();
        waitFor("the wrong code", () -> text(find, R.id.error_text).equals("验证码错误"));
        type(find, R.id.captcha_input, codes[0]);
        find.findViewById(R.id.next_button).performClick();
        // The check is done once the loading dialog is gone; the next screen is taken only after
        // that.
        waitFor("the code checked", () -> !find.loadingDialog.isShowing());

        SetNewLoginPasswordActivity set = startedActivity(find, SetNewLoginPasswordActivity.class);
        type(set, R.id.et_new_password, "xyz789");
        type(set, R.id.et_confirm_password, "xyz789");
        set.findViewById(R.id.btn_confirm).performClick();
        waitFor("the new password", set::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Setting the new password also finishes the find screen behind it.
        assertTrue(find.isFinishing());
        // The login screen the set screen started is where the new password is tried.
        logIn(startedActivity(set, LoginActivity.class), mobile, "xyz789");
        assertEquals(mobile, AppContext.instance.user.getMobile());
    }

    @Test
    public void findChecksTheMobileAndTheNewPassword() {
        FindLoginPasswordActivity find = Robolectric.buildActivity(FindLoginPasswordActivity.class).setup().get();
        find.findViewById(R.id.captcha_button).performClick();
        // Each mobile check is shown in the same error text: empty, then a 10-digit number in the
        // wrong format, then a well-formed number the backend does not know.
        assertEquals(find.getString(R.string.mobile_empty), text(find, R.id.error_text));
        type(find, R.id.mobile_input, "2370000073");
        find.findViewById(R.id.captcha_button).performClick();
        assertEquals(find.getString(R.string.mobile_format_error), text(find, R.id.error_text));
        type(find, R.id.mobile_input, "13700000739");
        find.findViewById(R.id.captcha_button).performClick();
        waitFor("the unknown mobile", () -> text(find, R.id.error_text).equals("该手机号未注册"));

        Intent intent = new Intent().putExtra("phoneNumber", "13700000739").putExtra("captcha", "123456");
        SetNewLoginPasswordActivity set = Robolectric.buildActivity(SetNewLoginPasswordActivity.class, intent).setup().get();
        // Each row holds the new password, its confirmation and the expected error: a mismatch,
        // too short, and letters only.
        String[][] mistakes = {{"abc123", "abc124", set.getString(R.string.password_not_same)},
                {"abc12", "abc12", set.getString(R.string.password_hint)}, {"abcdef", "abcdef", set.getString(R.string.password_hint2)}};
        for (String[] m : mistakes) {
            type(set, R.id.et_new_password, m[0]);
            type(set, R.id.et_confirm_password, m[1]);
            set.findViewById(R.id.btn_confirm).performClick();
            assertEquals(m[2], text(set, R.id.tv_error));
        }
    }

    @Test
    public void changesTheLoginPasswordFromThePasswordMenu() {
        String mobile = "13700000741";
        signIn(mobile, "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.wealth_tab).performClick();
        waitFor("the wealth tab", () -> true);
        View wealth = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_WEALTH").getView();
        // Drops the starts made while opening the main screen, so the next started activity is the
        // password menu.
        shadowOf(main).clearNextStartedActivities();
        wealth.findViewById(R.id.change_password_entry).performClick();
        ChangePasswordActivity menu = startedActivity(main, ChangePasswordActivity.class);
        menu.findViewById(R.id.rl_change_login_password).performClick();
        ChangeLoginPasswordActivity change = startedActivity(menu, ChangeLoginPasswordActivity.class);

        type(change, R.id.edt_old_password, "abc124");
        type(change, R.id.edt_new_password, "abc#456");
        type(change, R.id.edt_confirm_password, "abc456");
        // The new-password field drops the '#', so it holds abc456 and matches the confirmation.
        assertEquals("abc456", text(change, R.id.edt_new_password));
        change.findViewById(R.id.btn_confirm).performClick();
        // The first wrong old password leaves five tries.
        waitFor("the wrong password", () -> text(change, R.id.tv_error_tip).equals("密码错误，还可以再输入5次"));
        type(change, R.id.edt_old_password, "abc123");
        change.findViewById(R.id.btn_confirm).performClick();
        waitFor("the change", change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new password works on a fresh login screen.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, "abc456");
    }

    @Test
    public void thePasswordMenuOpensItsScreensAndSixWrongPasswordsShowTheLoginDialog() {
        String mobile = "13700000742";
        signIn(mobile, "abc123");
        ChangePasswordActivity menu = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        menu.findViewById(R.id.rl_change_trading_password).performClick();
        assertEquals(ChangeTradingPasswordActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.rl_change_gesture_lock).performClick();
        assertEquals(CreateGestureLockActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        ChangeLoginPasswordActivity change = Robolectric.buildActivity(ChangeLoginPasswordActivity.class).setup().get();
        type(change, R.id.edt_new_password, "abc456");
        type(change, R.id.edt_confirm_password, "abc457");
        type(change, R.id.edt_old_password, "abc124");
        change.findViewById(R.id.btn_confirm).performClick();
        // The mismatch of new and confirmation is shown right after the click, before the old
        // password is checked.
        assertEquals(change.getString(R.string.error_password_inconsistency), text(change, R.id.tv_error_tip));
        type(change, R.id.edt_confirm_password, "abc456");
        // Five wrong submits count the tries left down from 5 to 1; the sixth shows the dialog
        // that asks to log in again.
        for (int left = 5; left > 0; left--) {
            String hint = "密码错误，还可以再输入" + left + "次";
            change.findViewById(R.id.btn_confirm).performClick();
            waitFor(hint, () -> text(change, R.id.tv_error_tip).equals(hint));
        }
        change.findViewById(R.id.btn_confirm).performClick();
        dialogShows("重新登录");
        // Confirming the dialog clears the token and starts the login screen.
        latestDialog().findViewById(R.id.confirm_view).performClick();
        assertNull(AppContext.instance.token);
        Intent login = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // the screens before it are cleared: Android clears the task only for a new-task start
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clear, login.getFlags() & clear);
    }
}
