/*
 * Click handler that first calls openWechat on the owning AboutUsActivity and then dismisses that
 * activity's wechatDialog.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;

/**
 * For dismissing the dialog
 */
class AboutUsDismissListener implements View.OnClickListener {
    final AboutUsActivity activity;

    AboutUsDismissListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openWechat();
        activity.wechatDialog.dismiss();
    }
}
