/*
 * Covers two flows. A JPush notification-opened broadcast must start the splash screen with the
 * push extra when no main screen exists, and start nothing once one does. The about-us screen must
 * show the version, dial the service number, load the introduction page, and hand off to Wechat
 * only when its client is marked valid. The after-hook marks the Wechat client invalid again,
 * because the second test turns it valid.
 */
package cn.valvalio.yeafinance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;

/** Opening a push notification, and the about-us screen from the menu. */
public class PushAndAboutJobsTest extends BackendTestCase {

    @After
    public void uninstallWechat() {
        ShareSDK.getPlatform(null, Wechat.NAME).setClientValid(false);
    }

    @Test
    public void openingANotificationStartsTheAppUnlessItRuns() {
        // Clearing the static main-screen reference makes the receiver treat the app as not
        // running.
        MainActivity.instance = null; // 进程刚起，还没有主界面
        Application app = RuntimeEnvironment.getApplication();
        // The category is the app's package name. The extra names the page to open and must reach
        // the splash intent unchanged.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"page\":\"faq\"}");
        app.sendBroadcast(opened);
        // Idling the looper delivers the broadcast before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("{\"page\":\"faq\"}", start.getStringExtra("cn.jpush.android.EXTRA"));
        // The intent must carry exactly these two flags: a new task, with the stack above the
        // target cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, start.getFlags());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        waitFor("the update dialog", () -> latestDialog() != null && latestDialog().isShowing());
        // Declining the update dialog lets the splash screen go on to the main screen.
        latestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
        startedActivity(splash, MainActivity.class);

        // 主界面已在：点开通知不再启动
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aboutUsShowsTheVersionCallsServiceAndOpensWechat() {
        MainActivity main = WebPageJobsTest.mainScreen();
        main.findViewById(R.id.about).performClick();
        AboutUsActivity about = startedActivity(main, AboutUsActivity.class);
        assertEquals("版本号v1.0", ((TextView) about.findViewById(R.id.versionText)).getText().toString());

        about.findViewById(R.id.phoneServiceLayout).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        assertEquals("tel:4000-000-000", dial.getDataString());
        about.findViewById(R.id.introduLayout).performClick();
        PublicHtmlActivity page = startedActivity(about, PublicHtmlActivity.class);
        assertEquals(backend.url() + "/page/introduce", WebPageJobsTest.loaded(page));

        // 微信客服：说明弹框；没装微信只提示
        about.findViewById(R.id.wechatServiceLayout).performClick();
        Dialog dialog = latestDialog();
        // The dialog's first visible text is the instruction for adding the service account.
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).get(0).startsWith("微信-添加朋友"));
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        // Without a valid client, the positive button only shows a toast and closes the dialog.
        assertFalse(dialog.isShowing());

        ShareSDK.getPlatform(null, Wechat.NAME).setClientValid(true);
        about.findViewById(R.id.wechatServiceLayout).performClick();
        latestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // With the client valid, the positive button starts the Wechat launcher activity for a
        // result.
        assertEquals("com.tencent.mm.ui.LauncherUI",
                shadowOf(about).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
