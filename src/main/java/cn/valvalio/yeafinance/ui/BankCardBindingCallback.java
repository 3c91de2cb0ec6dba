package cn.valvalio.yeafinance.ui;

import android.content.Intent;

import cn.valvalio.yeafinance.bean.BankCardBinding;

import com.google.gson.Gson;

class BankCardBindingCallback extends com.a.a.c.a.d<String> {
    final BankCardBindingActivity activity;

    BankCardBindingCallback(BankCardBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            if(error.a() != 401) {
                this.activity.loadingDialog.dismiss();
            }

            if(error.a() >= 500) {
                Intent intent = new Intent(this.activity, BankCardProcessingActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            } else if(error.a() == 400) {
                this.activity.tipText.setText(this.activity.getString(2131230772));
                this.activity.tipText.startAnimation(this.activity.animation);
            } else {
                this.activity.handleRequestError(error.a(), false, this.activity.resultListener);
            }

        }
    }

    @Override
    public void a(com.a.a.c.h<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.loadingDialog.dismiss();
            BankCardBinding binding = new Gson().fromJson(response.a, BankCardBinding.class);
            this.activity.handleBindResult(binding);
        }

    }
}
