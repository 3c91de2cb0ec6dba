package cn.valvalio.yeafinance.ui;

import org.json.JSONException;

class WithdrawCallback extends com.a.a.c.a.d<String> {
    final WithdrawActivity activity;

    WithdrawCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            int code = error.a();
            if(code != 401) {
                this.activity.loadingDialog.dismiss();
            }

            this.activity.amountDialog.getPasswordView().clearPassword();
            this.activity.handleRequestError(code, false, this.activity.refreshListener);
        }

    }

    @Override
    public void a(com.a.a.c.h<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.loadingDialog.dismiss();

            try {
                this.activity.handleWithdrawResponse(response.a);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
