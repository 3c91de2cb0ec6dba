/*
 * Button in the splash network-error dialog. It closes the dialog and runs
 * versionChecker.checkUpdate(true).
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;

class SplashContinueListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashContinueListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.networkErrorDialog.dismiss();
        this.activity.versionChecker.checkUpdate(true);
    }
}
