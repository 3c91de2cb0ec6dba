package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.UserInfo;

import com.google.gson.Gson;

class SetPasswordCallback extends com.a.a.c.a.d<String> {
    final SetNewLoginPasswordActivity activity;

    SetPasswordCallback(SetNewLoginPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.loadingDialog.dismiss();
            this.activity.handleRequestError(error.a(), false, null);
        }

    }

    @Override
    public void a(com.a.a.c.h<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.loadingDialog.dismiss();
            UserInfo userInfo = new Gson().fromJson(response.a, UserInfo.class);
            this.activity.onSetPasswordResult(userInfo);
        }

    }
}
