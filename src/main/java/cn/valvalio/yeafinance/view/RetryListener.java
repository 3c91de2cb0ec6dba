/*
 * Retry button of UpdateDialog's network error prompt: starts the download again and shows the
 * progress dialog again if one exists.
 */
package cn.valvalio.yeafinance.view;

import android.content.DialogInterface;

/**
 * 网络出错时的“再试一次”：重新下载
 */
class RetryListener implements DialogInterface.OnClickListener {

    final UpdateDialog dialog;

    RetryListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.startDownload();
        if (dialog.progressDialog != null) {
            dialog.progressDialog.show();
        }
    }
}
