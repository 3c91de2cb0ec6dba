/*
 * Drives the register and login screens through Robolectric by typing into fields, clicking
 * buttons and polling with waitFor until the backend's answer reaches the screen. The static
 * helpers type, text, dialogShows and smsCode are package-visible, so the other screen tests reuse
 * them. Errors found by local field checks appear at once after a click, so they are asserted
 * directly. Server-side errors arrive only when the request finishes, so they are waited for. Each
 * test ends by checking what was left in AppContext and AppPreferences.
 */
package cn.valvalio.yeafinance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.invest.HomeFragment;
import cn.valvalio.yeafinance.util.AppPreferences;

/** Registering and logging in, from the screens a user reaches them from, against the backend stand-in. */
public class RegisterLoginJobsTest extends BackendTestCase {

    /**
     * Writes straight into the field with setText, with no key events. A view id that is not in
     * the activity makes the cast yield null, and setText then throws a NullPointerException.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Takes any root view, so the same reader works for activity windows, dialog windows and
     * fragment views.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Waits for the dialog showing the text (the loading dialog shows first while a request runs). */
    static void dialogShows(String text) {
        // waitFor re-evaluates this on every poll. While the loading dialog is the latest one, the
        // text check fails, so the wait ends only when the dialog carrying the wanted text is
        // showing.
        waitFor("the dialog \"" + text + "\"", () -> latestDialog() != null && latestDialog().isShowing()
                && visibleTexts(latestDialog().getWindow().getDecorView()).contains(text));
    }

    /** Sends the SMS code from the form and returns it, with a wrong one to try first. */
    static String[] smsCode(Activity a, int button, String mobile, String purpose) {
        a.findViewById(button).performClick();
        // The click only sends the request. Waiting for the label to turn into the countdown
        // before reading the code keeps the read from racing the backend storing it.
        waitFor("the countdown", () -> text(a, button).startsWith("重新获取("));
        String code = backend.smsCode(mobile, purpose);
        // The wrong code is the real one plus one, modulo a million, padded to six digits. For
        // example, 123456 gives 123457, and 999999 wraps to 000000, so the wrong code never equals
        // the real one.
        return new String[] {code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000)};
    }

    @Test
    public void registersWithAnSmsCodeAndGoesOnToTheGestureScreen() {
        String mobile = "13700000701";
        // setup() runs create, start and resume, so the views exist before typing.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, mobile);
        type(register, R.id.et_password, "abc123");
        String[] codes = smsCode(register, R.id.tv_get_captcha, mobile, "register");
        // The button stays disabled while the countdown runs.
        assertFalse(register.findViewById(R.id.tv_get_captcha).isEnabled());
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);

        // Sending the wrong code first shows the server's error in tv_error while the form stays
        // open, so the right code can be retried on the same screen.
        type(register, R.id.et_captcha, codes[1]);
        register.findViewById(R.id.btn_register).performClick();
        waitFor("the register error", () -> text(register, R.id.tv_error).equals("验证码错误"));

        type(register, R.id.et_captcha, codes[0]);
        register.findViewById(R.id.btn_register).performClick();
        // The activity finishing is the sign that registration succeeded; only then is the started
        // gesture screen checked.
        waitFor("the registration", register::isFinishing);
        CreateGestureLockActivity gesture = startedActivity(register, CreateGestureLockActivity.class);
        // Only the first three and last four digits are shown: 13700000701 becomes 137 + **** +
        // 0701.
        assertEquals("137****0701", text(gesture, R.id.mobile_text));
        assertEquals(mobile, AppContext.instance.user.getMobile());
        // The in-memory access token must also be persisted under the key "mAccessToken".
        assertEquals(AppContext.instance.token.access_token, AppPreferences.getInstance().getString("mAccessToken"));
    }

    @Test
    public void registerChecksTheMobileTheAgreementAndThePasswordRules() {
        String known = "13700000702";
        backend.addUser(known, "abc123");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, "1370000070");
        register.findViewById(R.id.tv_get_captcha).performClick();
        // A ten-digit number fails the local format check, so the error is already there without
        // waiting.
        assertEquals("手机号格式有误，请输入11位手机号码", text(register, R.id.tv_error));

        type(register, R.id.et_phone, known);
        register.findViewById(R.id.tv_get_captcha).performClick();
        // A well-formed but already registered number passes the local check and is refused by the
        // server in a dialog, so this waits.
        dialogShows("该手机号码已注册，请直接登录");
        latestDialog().dismiss();

        // The agreement is checked before the password rules. The first click, made with a
        // five-character password and the box unticked, shows the agreement dialog rather than a
        // password error.
        type(register, R.id.et_password, "abc12");
        type(register, R.id.et_captcha, "123456");
        register.findViewById(R.id.btn_register).performClick();
        dialogShows("请先阅读并同意注册协议");
        latestDialog().dismiss();
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        // With the box ticked, the too-short password gives password_hint, and the letters-only
        // "abcdef" then gives password_hint2.
        assertEquals(register.getString(R.string.password_hint), text(register, R.id.tv_error));
        type(register, R.id.et_password, "abcdef");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.password_hint2), text(register, R.id.tv_error));
        // The backend holds no register code for the known number, because the server refused it
        // before any code was issued.
        assertNull(backend.smsCode(known, "register"));
    }

    @Test
    public void logsInFromTheHomeScreenAndTellsTheTabs() {
        String mobile = "13700000711";
        backend.addUser(mobile, "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_HOME");
        // The home fragment's view is built after setup returns. Its login button is present only
        // while signed out.
        waitFor("the home page", () -> home.getView() != null && home.getView().findViewById(R.id.login) != null);
        home.getView().findViewById(R.id.login).performClick();
        LoginActivity login = startedActivity(main, LoginActivity.class);

        type(login, R.id.et_account, mobile);
        type(login, R.id.et_password, "abc124");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password answers with a dialog; its cancel_view closes it so the form can be
        // used again.
        dialogShows("密码错误，还可以再输入5次");
        latestDialog().findViewById(R.id.cancel_view).performClick();

        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login", login::isFinishing);
        // With no gesture stored for this number yet, a successful login goes on to the
        // gesture-creation screen.
        startedActivity(login, CreateGestureLockActivity.class);
        assertEquals(mobile, AppPreferences.getInstance().getString("mobile"));
        // The home tab learns of the login asynchronously. It replaces the login button with
        // totalAsset, so this waits for the new view and then checks that the old one is gone.
        waitFor("the home tab told", () -> home.getView().findViewById(R.id.totalAsset) != null);
        assertNull(home.getView().findViewById(R.id.login));
    }

    @Test
    public void loginChecksItsFieldsAndGoesBackForARememberedAccount() {
        String mobile = "13700000712";
        backend.addUser(mobile, "abc123");
        // The preferences remember this number as the last account and hold a gesture value under
        // the number as its key.
        AppPreferences.getInstance().putString("mobile", mobile);
        AppPreferences.getInstance().putString(mobile, "0124");
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The remembered mobile is put into the account field on opening.
        assertEquals(mobile, text(login, R.id.et_account));

        // Each row holds an account, a password and the error expected. All three rows fail local
        // checks, so tv_error is read right after each click.
        String[][] mistakes = {{"", "abc123", "请输入账号"}, {mobile, "", "请输入密码"}, {"1370000071", "abc123", "账号格式错误"}};
        for (String[] m : mistakes) {
            type(login, R.id.et_account, m[0]);
            type(login, R.id.et_password, m[1]);
            login.findViewById(R.id.btn_login).performClick();
            assertEquals(m[2], text(login, R.id.tv_error));
        }
        type(login, R.id.et_account, "13700000719");
        login.findViewById(R.id.btn_login).performClick();
        // An eleven-digit number that is not registered passes the local checks, so the server's
        // answer is awaited.
        waitFor("the unknown mobile", () -> text(login, R.id.tv_error).equals("该手机号未注册"));

        type(login, R.id.et_account, mobile);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login", login::isFinishing);
        // With a gesture already stored, login only finishes and starts no further screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(mobile, AppContext.instance.user.getMobile());
    }
}
