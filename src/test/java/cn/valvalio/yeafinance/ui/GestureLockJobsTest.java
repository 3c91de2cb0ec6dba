/*
 * Robolectric tests for the gesture lock: setting it on CreateGestureLockActivity, unlocking on
 * UnlockGesturePasswordActivity after the app was left, the lockout after wrong gestures,
 * switching account, and a forced login that goes on to setting a gesture. draw sends real touch
 * events to LockPatternView, so the view's own hit testing decides which cells a gesture crosses.
 * The saved gesture sits in AppPreferences under the user's mobile. unlockAfterFiveMinutes gets to
 * the unlock screen by moving the stored leaveTime back between pause and resume of MainActivity.
 */
package cn.valvalio.yeafinance.ui;

import static cn.valvalio.yeafinance.ui.RegisterLoginJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.view.LockPatternView;

/** Setting the gesture lock and unlocking with it, drawn across the real LockPatternView. */
public class GestureLockJobsTest extends BackendTestCase {

    /** Draws the cells (digits row * 3 + column) with one finger, from centre to centre. */
    static void draw(LockPatternView view, String cells) {
        // Each cell is a third of the view's width and height; the assertion fails if the view has
        // no size yet, which would put every point at the origin.
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        assertTrue(w > 0);
        // The loop runs length + 1 times: ACTION_DOWN on the first cell, ACTION_MOVE on each later
        // one, then ACTION_UP on the last cell again, whose index Math.min clamps; "0125" gives
        // DOWN 0, MOVE 1, 2, 5, UP 5.
        for (int i = 0; i <= cells.length(); i++) {
            int cell = cells.charAt(Math.min(i, cells.length() - 1)) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cell 5 is column 5 % 3 = 2 and row 5 / 3 = 1, so the touch lands at (2.5w, 1.5h);
            // event times step by 20 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, (cell % 3) * w + w / 2, (cell / 3) * h + h / 2, 0));
        }
        // Runs the work the gesture posted, so the screen's reaction can be asserted at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The unlock screen, as the main screen opens it when the user comes back after five minutes away. */
    static UnlockGesturePasswordActivity unlockAfterFiveMinutes(String mobile) {
        signIn(mobile, "abc123");
        // The same gesture CreateGestureLockActivity saves under the mobile, which the unlock
        // screen then expects.
        AppPreferences.getInstance().putString(mobile, "0125");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the starts made during setup, so the null check below only sees what the resume
        // started.
        shadowOf(main.get()).clearNextStartedActivities();
        main.pause();
        // 299 seconds back is just under five minutes, and resuming starts nothing.
        AppPreferences.getInstance().putLong("leaveTime", AppPreferences.getInstance().getLong("leaveTime") - 299000);
        main.resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        main.pause();
        // 301 seconds back is over five minutes, so the next resume opens the unlock screen.
        AppPreferences.getInstance().putLong("leaveTime", AppPreferences.getInstance().getLong("leaveTime") - 301000);
        main.resume().pause();
        return startedActivity(main.get(), UnlockGesturePasswordActivity.class);
    }

    @Test
    public void drawsTheGestureTwiceAndSavesItForTheAccount() {
        String mobile = "13700000721";
        signIn(mobile, "abc123");
        CreateGestureLockActivity create = Robolectric.buildActivity(CreateGestureLockActivity.class).setup().get();
        LockPatternView view = create.findViewById(R.id.lockPatternView);
        // Three cells are too few: the tip asks for at least 4.
        draw(view, "012");
        assertEquals(create.getString(R.string.gesture_choice_too_short, 4), text(create, R.id.tip_text));
        draw(view, "0125");
        assertEquals(create.getString(R.string.gesture_need_to_confirm), text(create, R.id.tip_text));
        draw(view, "0124");
        assertEquals(create.getString(R.string.gesture_confirm_wrong), text(create, R.id.tip_text));
        // A mismatched confirmation saves nothing, and the stored value stays empty.
        assertEquals("", AppPreferences.getInstance().getString(mobile));

        // After the mismatch the first gesture still counts, so drawing it again completes the
        // setup.
        draw(view, "0125");
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0125", AppPreferences.getInstance().getString(mobile));
        assertTrue(create.isFinishing());
        startedActivity(create, MainActivity.class);
    }

    @Test
    public void unlocksWithTheRightGestureAfterFiveMinutesAway() {
        UnlockGesturePasswordActivity unlock = unlockAfterFiveMinutes("13700000722");
        // The mobile is shown with its middle four digits masked.
        assertEquals("137****0722", text(unlock, R.id.tv_mobile));
        LockPatternView view = unlock.findViewById(R.id.lockPatternView);
        draw(view, "3476");
        // One wrong gesture leaves 4 tries, so five in all.
        assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.hint_text));
        draw(view, "0125");
        assertTrue(unlock.isFinishing());
        assertNull(shadowOf(unlock).getNextStartedActivity());
    }

    @Test
    public void fiveWrongGesturesLockForThirtySecondsAndSwitchingAccountLeadsToLogin() {
        String mobile = "13700000723";
        UnlockGesturePasswordActivity unlock = unlockAfterFiveMinutes(mobile);
        LockPatternView view = unlock.findViewById(R.id.lockPatternView);
        // A gesture that is too short does not count as a wrong try: the five wrong ones after it
        // are what trigger the lockout.
        draw(view, "345");
        assertEquals("至少连接4个点，请重试", text(unlock, R.id.hint_text));
        for (int i = 0; i < 5; i++) {
            draw(view, "3476");
        }
        assertEquals("您已5次输错密码，请30秒后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(view.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds into the 30-second lock, the countdown shows between 10 and 19 seconds.
        assertTrue(text(unlock, R.id.hint_text).matches("1\\d 秒后重试"));
        // The right gesture is ignored while the lock lasts.
        draw(view, "0125");
        assertFalse(unlock.isFinishing());
        // 10 + 21 = 31 seconds is past the 30-second lock, so the view is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(view.isEnabled());
        assertEquals("请绘制手势密码", text(unlock, R.id.hint_text));

        unlock.findViewById(R.id.switchAccountTextView).performClick();
        // the login starts a task of its own: the screens behind the unlock screen go
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, shadowOf(unlock).peekNextStartedActivity().getFlags() & newTask);
        startedActivity(unlock, LoginActivity.class);
        // Switching account clears the account's stored gesture and the token.
        assertEquals("", AppPreferences.getInstance().getString(mobile));
        assertNull(AppContext.instance.token);
        assertTrue(unlock.isFinishing());
    }

    /** Asks for the main screen without starting it: it is not running yet right after a start. */
    static void mainScreenAsked(Activity from) {
        assertTrue(from.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForcedLoginGoesOnToTheMainScreenThatIsNotRunning() {
        String mobile = "13700000724";
        backend.addUser(mobile, "abc123");
        // The isForceLogin extra is what makes cancel and back lead on to the main screen.
        Intent forced = new Intent().putExtra("isForceLogin", true);
        LoginActivity cancelled = Robolectric.buildActivity(LoginActivity.class, forced).setup().get();
        cancelled.findViewById(R.id.tv_cancel).performClick();
        mainScreenAsked(cancelled);
        LoginActivity left = Robolectric.buildActivity(LoginActivity.class, forced).setup().get();
        left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mainScreenAsked(left);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forced).setup().get();
        LoginPasswordJobsTest.logIn(login, mobile, "abc123");
        // The account has no gesture yet, so the login goes on to setting one.
        CreateGestureLockActivity create = startedActivity(login, CreateGestureLockActivity.class);
        LockPatternView view = create.findViewById(R.id.lockPatternView);
        draw(view, "0125");
        draw(view, "0125");
        assertEquals("0125", AppPreferences.getInstance().getString(mobile));
        mainScreenAsked(create);
    }
}
