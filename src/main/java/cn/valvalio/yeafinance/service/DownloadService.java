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
    public static long totalSize = 0L;
    public static long currentSize = 0L;
    /** 新版本安装包的存放位置；测试把它指到本机的临时目录 */
    public static String apkPath = "/sdcard/valvalio/valvalio.apk";
    HttpHandler<File> downloadTask;
    HttpUtils downloader;
    RequestCallBack<File> downloadListener = new DownloadCallback(this);
    String apkUrl;
    Notification pausedNotification;
    Notification progressNotification;
    NotificationManager notificationManager;
    NotificationCompat.Builder progressBuilder;
    private RemoteViews progressViews;
    private Intent updateIntent;
    Intent updateBroadcastIntent;
    private PauseReceiver pauseReceiver;

    public IBinder onBind(Intent paramIntent) {
        return null;
    }

    private void buildPausedNotification() {
        NotificationCompat.Builder localbk = new NotificationCompat.Builder(this);
        RemoteViews localRemoteViews = new RemoteViews(getPackageName(), R.layout.item_notification);
        localbk.setSmallIcon(R.drawable.ic_launcher);
        localRemoteViews.setOnClickPendingIntent(R.id.continue_btn, PendingIntent.getBroadcast(this, 0, this.updateIntent, 134217728));
        localbk.setOngoing(true);
        localbk.setContent(localRemoteViews);
        this.pausedNotification = localbk.build();
        this.pausedNotification.flags = 34;
    }

    private void handleStartIntent(Intent paramIntent) {
        if (!paramIntent.getBooleanExtra("isStart", false)) {
            stopSelf();
            RemoteViews localRemoteViews2 = this.progressNotification.contentView;
            this.notificationManager.cancel(1);
            this.downloadTask.stop();
        } else {
            this.notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
            this.apkUrl = paramIntent.getStringExtra("apkurl");
            this.downloader = new HttpUtils();
            this.downloadTask = this.downloader.download(this.apkUrl, apkPath, true, false, this.downloadListener);
            showProgressNotification();
            buildPausedNotification();
            IntentFilter localIntentFilter = new IntentFilter("update");
            this.pauseReceiver = new PauseReceiver(this);
            registerReceiver(this.pauseReceiver, localIntentFilter);
            this.updateBroadcastIntent = new Intent("update.other");
            return;
        }
    }

    private void showProgressNotification() {
        this.progressBuilder = new NotificationCompat.Builder(this);
        this.progressViews = new RemoteViews(getPackageName(), R.layout.download_notification);
        this.progressBuilder.setSmallIcon(R.drawable.ic_launcher);
        this.progressBuilder.setTicker("开始下载...");
        PendingIntent localPendingIntent = PendingIntent.getBroadcast(this, 0, this.updateIntent, 134217728);
        this.progressViews.setOnClickPendingIntent(R.id.pause_btn, localPendingIntent);
        this.progressBuilder.setOngoing(true);
        this.progressBuilder.setContent(this.progressViews);
        this.progressNotification = this.progressBuilder.build();
        this.progressNotification.flags = 34;
        this.notificationManager.notify(1, this.progressNotification);
    }

    final void installApk() {
        File localFile = new File(apkPath);
        if (localFile.exists() && isSignedAsThisApp(localFile)) {
            Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.setDataAndType(Uri.parse("file://" + localFile.toString()), "application/vnd.android.package-archive");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(localIntent);
        }
    }

    private boolean isSignedAsThisApp(File apkFile) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
        this.updateIntent = new Intent("update");
        handleStartIntent(paramIntent);
        // 被系统杀掉后不再以空的 intent 重启：下载只能从 UpdateDialog 的 intent 开始
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.pauseReceiver != null) {
            unregisterReceiver(this.pauseReceiver);
        }
    }
}
