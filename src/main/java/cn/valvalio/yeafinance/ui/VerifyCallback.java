package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.FindTradingPassword;

import com.google.gson.Gson;

/**
 * 找回交易密码时校验用户信息的回调
 */
class VerifyCallback extends com.a.a.c.a.d<String> {
    final FindTradingPasswordActivity activity;

    VerifyCallback(FindTradingPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            if(error.a() != 401) {
                this.activity.loadingDialog.dismiss();
            }

            this.activity.handleRequestError(error.a(), false, this.activity.timerListener);
        }
    }

    @Override
    public void a(com.a.a.c.h<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.loadingDialog.dismiss();
            FindTradingPassword result = new Gson().fromJson(response.a, FindTradingPassword.class);
            this.activity.handleFindPasswordResult(result);
        }

    }
}
