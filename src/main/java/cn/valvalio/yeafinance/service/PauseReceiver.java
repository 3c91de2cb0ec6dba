/*
 * Pauses or resumes DownloadService's download on each "update" broadcast from a notification
 * button. A running task is stopped and notification 1 is swapped for paused notification 2. A
 * stopped task is restarted with the same URL, path and resume flag, and notification 2 is
 * removed.
 */
package cn.valvalio.yeafinance.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PauseReceiver extends BroadcastReceiver {

    final DownloadService service;

    PauseReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.paused = !service.paused;
        if (!service.downloadTask.isStopped()) {
            service.downloadTask.stop();
            service.notificationManager.notify(2, service.pausedNotification);
            service.notificationManager.cancel(1);
        } else {
            service.downloadTask = service.downloader.download(service.apkUrl, DownloadService.apkPath, true,
                    false, service.downloadListener);
            // Notification 1 is not re-posted here; it returns on the next
            // DownloadCallback.onLoading.
            service.notificationManager.cancel(2);
        }
    }
}
