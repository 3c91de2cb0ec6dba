/*
 * Click listener that only dismisses the activity's wechatDialog, reaching it through the stored
 * activity.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;

/**
 * 微信客服弹窗“取消”：关闭弹窗
 */
class AboutUsCancelListener implements View.OnClickListener {
    final AboutUsActivity activity;

    AboutUsCancelListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.wechatDialog.dismiss();
    }
}
