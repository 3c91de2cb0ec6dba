package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.UserMoneyInfo;

import com.google.gson.Gson;

class TradingPasswordCallback extends com.a.a.c.a.d<String> {
    final TradingPasswordSettingActivity activity;

    TradingPasswordCallback(TradingPasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.loadingDialog.dismiss();
            this.activity.passwordView.clearPassword();
            this.activity.handleRequestError(error.a(), false, this.activity.refreshListener);
        }

    }

    @Override
    public void a(com.a.a.c.h<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.loadingDialog.dismiss();
            UserMoneyInfo userMoneyInfo = new Gson().fromJson(response.a, UserMoneyInfo.class);
            this.activity.handleSetResult(userMoneyInfo);
        }

    }
}
