/*
 * Turns xUtils download events for DownloadService's APK into effects on the service, working only
 * through its package-private fields. Each progress tick updates the shared static sizes, redraws
 * notification 1 and broadcasts "update.other". A failure shows a toast, stops the service and
 * broadcasts with isFailed set. A success hands the file to installApk before stopping.
 */
package cn.valvalio.yeafinance.service;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {

    final DownloadService service;

    DownloadCallback(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        DownloadService.totalSize = total;
        DownloadService.currentSize = current;
        // Bytes are divided by 1000 to fit the int progress bar; for example, a total of 5,242,880
        // and a current of 1,000,999 become max 5242 and progress 1000.
        long totalLength = total / 1000;
        long currentLength = current / 1000;

        service.progressNotification.contentView.setProgressBar(R.id.downLoad_progress, (int) totalLength,
                (int) currentLength, false);
        service.progressBuilder.setProgress((int) totalLength, (int) currentLength, false);
        service.notificationManager.notify(1, service.progressNotification);

        // The broadcast carries the unscaled byte counts; the same intent object is reused on
        // every tick, so its extras are overwritten rather than rebuilt.
        service.updateBroadcastIntent.putExtra("totalSize", DownloadService.totalSize);
        service.updateBroadcastIntent.putExtra("currentSize", DownloadService.currentSize);
        service.sendBroadcast(service.updateBroadcastIntent);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtils.showShortToast("下载失败，请检查网络");
        service.stopSelf();
        service.notificationManager.cancel(1);
        service.updateBroadcastIntent.putExtra("isFailed", true);
        service.sendBroadcast(service.updateBroadcastIntent);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // installApk opens the installer only when the file exists and matches this app's package
        // and signatures, so a success can end with nothing shown.
        service.installApk();
        service.stopSelf();
        service.notificationManager.cancel(1);
    }
}
