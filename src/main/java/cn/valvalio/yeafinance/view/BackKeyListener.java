/*
 * Key listener for AgreementDialog that swallows the back key while the dialog's cancelable flag
 * is false, so back cannot close it.
 */
package cn.valvalio.yeafinance.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

        final AgreementDialog owner;

        BackKeyListener(AgreementDialog owner) {
                this.owner = owner;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return !owner.cancelable;
                }
                // All other keys return false and keep their default handling.
                return false;
        }
}
