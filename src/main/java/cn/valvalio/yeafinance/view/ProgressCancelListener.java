/*
 * Cancel button of UpdateDialog's download progress dialog: pauses the download and, when the
 * update is forced, finishes the dialog's activity.
 */
package cn.valvalio.yeafinance.view;

import android.content.DialogInterface;

/**
 * 下载进度对话框的“取消”：停止下载，强制更新时退出
 */
class ProgressCancelListener implements DialogInterface.OnClickListener {

    final UpdateDialog dialog;

    ProgressCancelListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.pauseDownload();
        if (dialog.forceUpdate) {
            dialog.activity.finish();
        }
    }
}
