/*
 * Runs the app's update flow end to end. When the backend offers a newer version, the update
 * dialog comes up at the splash or from the menu, and confirming it starts DownloadService with
 * the package URL and an isStart flag. Robolectric does not run started services itself, so each
 * test takes the captured intent and builds the service by hand. Each test then follows the
 * download through notification 1 while it runs and notification 2 while paused, the progress and
 * error dialogs, and the install intent. A second setOfferedVersion argument of 1 gives the forced
 * update, which the dialog does not let the user skip. Stall gives a server whose download
 * requests are held open and then failed on demand, so the pause, resume and network-failure paths
 * can be reached at will.
 */
package cn.valvalio.yeafinance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.service.DownloadService;
import cn.valvalio.yeafinance.view.UpdateDialog;

/**
 * The update: the dialog a newer version brings up, its download in DownloadService, the menu's check and badge.
 * A finished download is written to {@link DownloadService#apkPath}, pointed at the test's cache; the other tests offer the
 * package from {@link Stall}, which takes the request and answers only when told to, with a failure.
 */
public class UpdateJobsTest extends BackendTestCase {

    /**
     * Reset runs both before and after each test, so app state left by this class or another one
     * does not carry into the next test.
     */
    @Before
    @After
    public void resetApp() throws Exception {
        StartJobsTest.reset();
    }

    /** Takes download requests on 127.0.0.1 and holds them until {@link #fail()}. */
    static class Stall implements Closeable {
        /**
         * Port 0 lets the system pick a free port, which url() reads back. The socket listens on
         * loopback only, with a backlog of 50 connections.
         */
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        /**
         * The accept thread adds to this list while the test thread iterates it and reads its
         * size, so a copy-on-write list allows iteration while a socket is being added.
         */
        final List<Socket> held = new CopyOnWriteArrayList<>();

        Stall() throws IOException {
            // Accepts connections until close() closes the server socket; accept then throws,
            // which ends the thread.
            new Thread(() -> {
                try {
                    while (true) {
                        Socket s = server.accept();
                        InputStream in = s.getInputStream();
                        // n counts consecutive CR or LF bytes and resets on any other byte, so
                        // four in a row (the CRLF CRLF after the headers) ends the read. End of
                        // stream also ends it. The socket is then kept open with no answer.
                        for (int n = 0, c; n < 4 && (c = in.read()) >= 0; ) {   // the request up to its blank line
                            n = c == '\r' || c == '\n' ? n + 1 : 0;
                        }
                        held.add(s);
                    }
                } catch (IOException e) {
                    // closed
                }
            }).start();
        }

        String url() {
            return "http://127.0.0.1:" + server.getLocalPort() + "/valvalio.apk";
        }

        /**
         * Answers each open held socket with an empty 503 and closes it. Sockets already closed
         * are skipped, so calling fail() and later close() does not write to a closed socket.
         */
        void fail() throws IOException {
            for (Socket s : held) {
                if (s.isClosed()) {
                    continue;
                }
                s.getOutputStream().write("HTTP/1.1 503 Busy\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                s.close();
            }
        }

        @Override
        public void close() throws IOException {
            // The server is closed first, so no new request can be held after fail() has answered
            // the others.
            server.close();
            fail();
        }
    }

    private static void waitForDialog(String what) {
        waitFor(what, () -> latestDialog() instanceof UpdateDialog && latestDialog().isShowing());
    }

    @Test
    public void updateDownloadsWithNotificationPauseAndResume() throws Exception {
        try (Stall apk = new Stall()) {
            // Version 2 with a second argument of 0 is newer than the app and not forced.
            backend.setOfferedVersion(2, 0, apk.url());
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            SplashActivity splash = controller.get();
            waitForDialog("the update dialog");
            Dialog update = latestDialog();
            assertTrue(visibleTexts(update.getWindow().getDecorView())
                    .containsAll(List.of("发现新版本 1.1", "发现新版本v1.1", "以后再说", "立即更新")));
            // Confirming closes the dialog and starts the service. The isStart default of false
            // means a missing extra fails the check.
            update.findViewById(R.id.dialog_confirm_btn).performClick();
            assertFalse(update.isShowing());
            Application app = splash.getApplication();
            Intent download = shadowOf(app).getNextStartedService();
            assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
            assertEquals(apk.url(), download.getStringExtra("apkurl"));
            assertTrue(download.getBooleanExtra("isStart", false));
            startedActivity(splash, MainActivity.class);   // not forced: on to the main screen
            // The splash is torn down before the service is built, so the download goes on with
            // the splash gone.
            controller.pause().stop().destroy();

            // startCommand(0, 1) delivers the captured intent with no flags and start id 1, as the
            // system would after startService.
            Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
            waitFor("the download request", () -> apk.held.size() == 1);
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            // Notification 1 is the running download's progress.
            assertNotNull("progress", shadowOf(notifications).getNotification(1));

            // the notification's button broadcasts "update": pause, then resume once the stopped request has ended
            app.sendBroadcast(new Intent("update"));
            // Broadcast receivers run on the main looper, so it is idled before the notifications
            // are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(notifications).getNotification(1));
            assertNotNull("paused", shadowOf(notifications).getNotification(2));
            // Ends the paused request with a 503 so that the service can open a new one.
            apk.fail();
            // The broadcast is sent again on every poll until the paused notification is gone, so
            // the test does not depend on when the service sees the stopped request end.
            waitFor("resumed", () -> {
                app.sendBroadcast(new Intent("update"));
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(notifications).getNotification(2) == null;
            });
            // The resumed download opens a second connection to the same server.
            waitFor("the resumed download request", () -> apk.held.size() == 2);
        }
    }

    /** From the splash, a forced update downloaded to its end: the progress dialog's last size, and the install offered or not. */
    private static Intent downloadToTheEnd(Signature signedBy) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {signedBy};
        // Makes the package manager report the file at apkPath as this app's package signed by
        // signedBy. The install decision after the download therefore sees that key.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(DownloadService.apkPath, archive);
        // Forced, so the progress dialog stays up after the download ends and its final texts can
        // be read.
        backend.setOfferedVersion(2, 1, null);
        StartJobsTest.splash();
        waitForDialog("the update dialog");
        latestDialog().findViewById(R.id.dialog_confirm_btn).performClick();   // the dialog deleted the last download
        Dialog progress = latestDialog();
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notification 1 disappears when the download ends, and that is the signal polled for.
        waitFor("the download to end", () -> shadowOf(notifications).getNotification(1) == null);
        assertTrue(progress.isShowing());
        // The file on disk is 4100 bytes, the dialog shows the same size for done and total, and
        // the bar stands at 100.
        assertEquals(4100, new File(DownloadService.apkPath).length());
        assertEquals("4.01KB/4.01KB", ((TextView) progress.findViewById(R.id.dialog_progress_text)).getText().toString());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.dialog_progress)).getProgress());
        // Null when the app offered no install after the download.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aFinishedDownloadIsInstalledOnlyWhenSignedAsThisApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sdcard = DownloadService.apkPath;
        // apkPath is static and shared with other tests, so it is pointed at the cache dir here
        // and restored in finally.
        DownloadService.apkPath = new File(app.getCacheDir(), "valvalio/valvalio.apk").getAbsolutePath();
        try {
            Signature ours = new Signature("0a0b0c");
            // Gives the installed app the signature ours, which a downloaded package must match.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {ours};
            assertNull("signed by another key", downloadToTheEnd(new Signature("0d0e0f")));

            // Reset between the two downloads, so the second starts again from a fresh splash.
            StartJobsTest.reset();
            Intent install = downloadToTheEnd(ours);
            // The install is a view intent on the file URI with the package-archive MIME type.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("file://" + DownloadService.apkPath, install.getDataString());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            DownloadService.apkPath = sdcard;
        }
    }

    @Test
    public void forcedUpdateFailsRetriesAndCancelLeaves() throws Exception {
        try (Stall apk = new Stall()) {
            // A second argument of 1 makes this update forced.
            backend.setOfferedVersion(2, 1, apk.url());
            SplashActivity splash = StartJobsTest.splash();
            waitForDialog("the update dialog");
            Dialog update = latestDialog();
            // The forced dialog offers an exit button where the unforced one offered a later
            // button.
            assertTrue(visibleTexts(update.getWindow().getDecorView()).contains("退出"));
            // Back is sent as a full down and up pair, the way a key press arrives.
            update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue("back does not skip a forced update", update.isShowing());
            tapOutside(update);
            assertTrue("nor does a tap outside it", update.isShowing());

            update.findViewById(R.id.dialog_confirm_btn).performClick();
            AlertDialog progress = (AlertDialog) latestDialog();
            assertTrue(visibleTexts(progress.getWindow().getDecorView()).contains("版本更新"));
            // The forced update keeps the app on the splash while the download runs.
            assertNull("stays on the splash", shadowOf(splash).peekNextStartedActivity());
            Application app = splash.getApplication();
            Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            waitFor("the download request", () -> apk.held.size() == 1);

            apk.fail();
            // The failure replaces the progress dialog with an error dialog. Waiting for a
            // different dialog that is showing avoids reading the progress one.
            waitFor("the network error", () -> latestDialog() != progress && latestDialog().isShowing());
            assertFalse(progress.isShowing());
            assertTrue(visibleTexts(latestDialog().getWindow().getDecorView()).contains("网络出错，请检查网络"));
            assertEquals("下载失败，请检查网络", ShadowToast.getTextOfLatestToast());
            // The progress notification is removed when the download fails.
            assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
            tapOutside(latestDialog());
            assertTrue("the error stays too", latestDialog().isShowing());

            ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 再试一次
            // Idled so the work the button posts has run before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(progress.isShowing());
            // Retry shows the progress dialog again and restarts the service with isStart true.
            assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("isStart", false));
            progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // 取消
            shadowOf(Looper.getMainLooper()).idle();
            // The default of true makes a missing extra fail, so only an explicit false passes.
            assertFalse("pauses the download", shadowOf(app).getNextStartedService().getBooleanExtra("isStart", true));
            assertTrue("a forced update left undone ends the app", splash.isFinishing());
        }
    }

    private static void tapOutside(Dialog dialog) {
        // ACTION_OUTSIDE is the event a dialog gets for a touch outside its window. A dialog set
        // to cancel on an outside touch closes on it.
        dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
    }

    @Test
    public void menuChecksAgainAndTheBadgeShowsANewVersion() {
        MainActivity main = StartJobsTest.mainFromSplash();
        // The update badge stays hidden while no newer version has been seen.
        View badge = main.findViewById(R.id.exit_vip);
        assertEquals(View.GONE, badge.getVisibility());

        // A newer, unforced version: the menu check brings up the dialog and shows the badge.
        backend.setOfferedVersion(2, 0, null);
        main.findViewById(R.id.update).performClick();
        waitFor("the update dialog", () -> latestDialog() instanceof UpdateDialog && latestDialog().isShowing());
        assertEquals(View.VISIBLE, badge.getVisibility());
        latestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
        assertFalse(latestDialog().isShowing());
        // Cancelling an unforced update leaves the main screen running, unlike the forced case.
        assertFalse(main.isFinishing());

        // Version 1 is not newer, so the check answers with the up-to-date toast and hides the
        // badge again.
        backend.setOfferedVersion(1, 0, null);
        main.findViewById(R.id.update).performClick();
        waitFor("the answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
