/*
 * Applies download broadcasts to its UpdateDialog. A failure flag closes any progress dialog that
 * is showing and opens the network error prompt; otherwise the progress bar and the current/total
 * size text are updated.
 */
package cn.valvalio.yeafinance.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收下载服务发来的下载进度（"update.other"）
 */
public class UpdateReceiver extends BroadcastReceiver {

    final UpdateDialog dialog;

    UpdateReceiver(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("isFailed", false)) {
            if (dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
                dialog.progressDialog.dismiss();
            }
            dialog.showNetworkError();
            return;
        }
        long totalSize = intent.getLongExtra("totalSize", 0L);
        long currentSize = intent.getLongExtra("currentSize", 0L);
        if (dialog.progressBar != null && totalSize > 0) {
            // The percentage is computed in long before the cast, so 1500 of 3000 bytes gives 50.
            // A total of 0 leaves the bar as it is.
            dialog.progressBar.setProgress((int) (currentSize * 100 / totalSize));
        }
        if (dialog.progressText != null) {
            dialog.progressText.setText(UpdateDialog.formatSize(currentSize) + "/"
                    + UpdateDialog.formatSize(totalSize));
        }
    }
}
