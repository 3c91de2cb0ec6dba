/*
 * Key listener for UpdateDialog that consumes the back key when the update is forced, so back
 * cannot close it, and passes on every other key.
 */
package cn.valvalio.yeafinance.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 强制更新时屏蔽返回键
 */
class UpdateKeyListener implements DialogInterface.OnKeyListener {

    final UpdateDialog dialog;

    UpdateKeyListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK ? dialog.forceUpdate : false;
    }
}
