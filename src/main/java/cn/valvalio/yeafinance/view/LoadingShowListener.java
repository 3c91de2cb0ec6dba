/*
 * Show listener that LoadingDialog registers; it keeps a reference to that dialog and does nothing
 * when the dialog appears.
 */
package cn.valvalio.yeafinance.view;

import android.content.DialogInterface;

class LoadingShowListener implements DialogInterface.OnShowListener {

    final LoadingDialog  dialog;

    LoadingShowListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
    }
}
