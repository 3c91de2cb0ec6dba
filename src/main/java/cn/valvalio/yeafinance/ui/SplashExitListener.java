/*
 * Other button in the splash network-error dialog. It closes the dialog and finishes
 * SplashActivity.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;

class SplashExitListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.networkErrorDialog.dismiss();
        this.activity.finish();
    }
}
