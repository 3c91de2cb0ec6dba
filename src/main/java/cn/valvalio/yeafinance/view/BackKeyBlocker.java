/*
 * Key listener that returns true for the back key, consuming it so a LoginDialog cannot be
 * dismissed with back; every other key passes on.
 */
package cn.valvalio.yeafinance.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyBlocker implements DialogInterface.OnKeyListener {

    final LoginDialog dialog;

    BackKeyBlocker(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;

    }
}
