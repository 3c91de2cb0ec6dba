/*
 * Cancel button of UpdateDialog's network error prompt: finishes the dialog's activity when the
 * update is forced, and otherwise does nothing.
 */
package cn.valvalio.yeafinance.view;

import android.content.DialogInterface;

/**
 * 网络出错时的“取消”：强制更新时退出
 */
class NetworkCancelListener implements DialogInterface.OnClickListener {

    final UpdateDialog dialog;

    NetworkCancelListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.forceUpdate) {
            dialog.activity.finish();
        }
    }
}
