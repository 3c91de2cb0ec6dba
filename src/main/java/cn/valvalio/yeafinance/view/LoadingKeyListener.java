/*
 * Key listener for LoadingDialog that consumes the back key only while the dialog's locked flag is
 * true, reading the flag on every key event; other keys are never consumed.
 */
package cn.valvalio.yeafinance.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingKeyListener implements DialogInterface.OnKeyListener {

    final LoadingDialog  dialog;

    LoadingKeyListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK ? dialog.locked : false;
    }
}
