/*
 * Handles the reply to the card-binding request for BankCardBindingActivity, and first checks that
 * the activity is still alive before touching any of its views. On success the body is parsed into
 * a BankCardBinding and passed to handleBindResult. On failure the code branches on the HTTP
 * status.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.BankCardBinding;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class BankCardBindingCallback extends RequestCallBack<String> {
    final BankCardBindingActivity activity;

    BankCardBindingCallback(BankCardBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            // A 401 skips the dismiss, so the loading dialog stays up, and the code falls through
            // to the handleRequestError branch with resultListener.
            if(error.getExceptionCode() != 401) {
                this.activity.loadingDialog.dismiss();
            }

            // A status of 500 or above is not shown as an error. Instead the user is sent to
            // BankCardProcessingActivity and this activity closes.
            if(error.getExceptionCode() >= 500) {
                Intent intent = new Intent(this.activity, BankCardProcessingActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            } else if(error.getExceptionCode() == 400) {
                // A 400 is shown as a wrong verification code in tipText, with a shake animation,
                // and the form stays open for another try.
                this.activity.tipText.setText(this.activity.getString(R.string.captcha_error));
                this.activity.tipText.startAnimation(this.activity.animation);
            } else {
                this.activity.handleRequestError(error.getExceptionCode(), false, this.activity.resultListener);
            }

        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.loadingDialog.dismiss();
            // The body is read as a single BankCardBinding object, and handleBindResult decides
            // what its fields mean.
            BankCardBinding binding = new Gson().fromJson(response.result, BankCardBinding.class);
            this.activity.handleBindResult(binding);
        }

    }
}
