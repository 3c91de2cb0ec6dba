package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.RegisterError;
import cn.valvalio.yeafinance.bean.Token;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.SessionManager;

import com.google.gson.Gson;

class RegisterCallback extends com.a.a.c.a.d<String> {
    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        this.activity.loadingDialog.dismiss();
        if(error.a() == 400) {
            this.activity.tvError.setText(this.activity.getString(2131230772));
            this.activity.tvError.startAnimation(this.activity.shakeAnim);
        } else {
            this.activity.handleRequestError(error.a(), false, null);
        }

    }

    @Override
    public void a(com.a.a.c.h<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            if(response.a.contains("access_token")) {
                Token token = new Gson().fromJson(response.a, Token.class);
                SessionManager.saveToken(token);
                this.activity.fetchUserInfo();
            } else {
                this.activity.loadingDialog.dismiss();
                RegisterError registerError = new Gson().fromJson(response.a, RegisterError.class);
                this.activity.showRegisterError(registerError);
            }

        }
    }
}
