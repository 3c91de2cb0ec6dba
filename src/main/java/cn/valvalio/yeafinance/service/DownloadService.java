/*
 * Downloads a new APK in the background and offers it for install. A start intent with isStart
 * true begins an xUtils download to apkPath and posts progress notification 1. It also builds
 * paused notification 2 and registers PauseReceiver for the "update" action that both
 * notifications' buttons send. isStart false stops the task and the service. DownloadCallback
 * reports progress through the fields here and calls installApk on success, which opens the
 * installer only for a file carrying this app's package name and signatures.
 */
package cn.valvalio.yeafinance.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.valvalio.yeafinance.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;

public class DownloadService extends Service

{

    boolean paused = false;
    /**
     * Static so the latest byte counts written by DownloadCallback can be read without a reference
     * to the service.
     */
    public static long totalSize = 0L;
    public static long currentSize = 0L;
    /** 新版本安装包的存放位置；测试把它指到本机的临时目录 */
    public static String apkPath = "/sdcard/valvalio/valvalio.apk";
    HttpHandler<File> downloadTask;
    HttpUtils downloader;
    /**
     * One callback instance serves the first download and every resumed download that
     * PauseReceiver starts.
     */
    RequestCallBack<File> downloadListener = new DownloadCallback(this);
    String apkUrl;
    Notification pausedNotification;
    Notification progressNotification;
    NotificationManager notificationManager;
    NotificationCompat.Builder progressBuilder;
    private RemoteViews progressViews;
    private Intent updateIntent;
    /**
     * Action "update.other"; it is created in the start branch and reused for each progress and
     * failure broadcast.
     */
    Intent updateBroadcastIntent;
    private PauseReceiver pauseReceiver;

    public IBinder onBind(Intent intent) {
        return null;
    }

    private void buildPausedNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        RemoteViews pausedViews = new RemoteViews(getPackageName(), R.layout.item_notification);
        builder.setSmallIcon(R.drawable.ic_launcher);
        // Uses the same request code 0 and action as the progress notification's button, so both
        // buttons resolve to one PendingIntent and send the same "update" broadcast.
        pausedViews.setOnClickPendingIntent(R.id.continue_btn, PendingIntent.getBroadcast(this, 0, this.updateIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setOngoing(true);
        builder.setContent(pausedViews);
        this.pausedNotification = builder.build();
        // Assigning flags replaces the builder's flags; ONGOING_EVENT plus NO_CLEAR keep the
        // notification from being swiped away.
        this.pausedNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
    }

    private void handleStartIntent(Intent intent) {
        // A missing isStart extra counts as false, which makes it a stop request. This branch
        // calls downloadTask.stop(), so it expects a download started earlier in this same
        // instance.
        if (!intent.getBooleanExtra("isStart", false)) {
            stopSelf();
            this.notificationManager.cancel(1);
            this.downloadTask.stop();
        } else {
            this.notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
            this.apkUrl = intent.getStringExtra("apkurl");
            this.downloader = new HttpUtils();
            // The xUtils download arguments are: resume from an existing partial file (true), and
            // do not rename to the server's file name (false).
            this.downloadTask = this.downloader.download(this.apkUrl, apkPath, true, false, this.downloadListener);
            showProgressNotification();
            buildPausedNotification();
            IntentFilter filter = new IntentFilter("update");
            this.pauseReceiver = new PauseReceiver(this);
            registerReceiver(this.pauseReceiver, filter);
            this.updateBroadcastIntent = new Intent("update.other");
            return;
        }
    }

    private void showProgressNotification() {
        this.progressBuilder = new NotificationCompat.Builder(this);
        this.progressViews = new RemoteViews(getPackageName(), R.layout.download_notification);
        this.progressBuilder.setSmallIcon(R.drawable.ic_launcher);
        this.progressBuilder.setTicker("开始下载...");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, this.updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.progressViews.setOnClickPendingIntent(R.id.pause_btn, pendingIntent);
        this.progressBuilder.setOngoing(true);
        this.progressBuilder.setContent(this.progressViews);
        this.progressNotification = this.progressBuilder.build();
        this.progressNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        this.notificationManager.notify(1, this.progressNotification);
    }

    final void installApk() {
        File apkFile = new File(apkPath);
        if (apkFile.exists() && isSignedAsThisApp(apkFile)) {
            Intent installIntent = new Intent("android.intent.action.VIEW");
            installIntent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(installIntent);
        }
    }

    private boolean isSignedAsThisApp(File apkFile) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        // Rejects an unreadable archive, one without signatures, or one whose package name differs
        // from this app's.
        if (archiveInfo == null || archiveInfo.signatures == null || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element in order, so the same
            // signers listed in another order would not match.
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Built before handleStartIntent because both notifications wrap this intent in their
        // PendingIntents.
        this.updateIntent = new Intent("update");
        handleStartIntent(intent);
        // 被系统杀掉后不再以空的 intent 重启：下载只能从 UpdateDialog 的 intent 开始
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the service only ever handled a stop intent, since registration happens only
        // in the start branch.
        if (this.pauseReceiver != null) {
            unregisterReceiver(this.pauseReceiver);
        }
    }
}
