package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.util.AmountFormatter;

class GridPasswordListener implements com.jungly.gridpasswordview.h {
    final TradingPasswordSettingActivity activity;

    GridPasswordListener(TradingPasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String text) {
        this.activity.tipText.setText("");
    }

    @Override
    public void b(String text) {
        this.activity.password = text.trim();
        if("MTExMTEx".equals(AmountFormatter.encode(this.activity.password))) {
            this.activity.passwordView.c();
            this.activity.tipText.setText("密码设置过于简单");
            this.activity.tipText.startAnimation(this.activity.shakeAnim);
        } else if(this.activity.step == 1) {
            this.activity.onFirstPassword();
        } else if(this.activity.step == 2) {
            this.activity.onSecondPassword();
        }

    }
}
