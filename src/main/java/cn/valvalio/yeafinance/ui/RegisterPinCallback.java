/*
 * Handles the register screen's captcha request. Success stores the parsed PINCode on the activity
 * and hands it to onCaptchaResult; failures dismiss the loading dialog and branch on the status
 * code.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.PINCode;
import cn.valvalio.yeafinance.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.google.gson.Gson;

/**
 * “处理注册页面验证码”的回调
 */
class RegisterPinCallback extends RequestCallBack<String> {
    RegisterPinCallback(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final ResponseInfo<String> responseInfo) {
        if (activity.isActivityGone()) {
            return;
        }

        activity.loadingDialog.dismiss();
        // The result is stored in the activity's pinCode field before onCaptchaResult gets it, so
        // other activity code can read it later.
        activity.pinCode = new Gson().fromJson(responseInfo.result, PINCode.class);
        activity.onCaptchaResult(activity.pinCode);
    }

    @Override
    public void onFailure(final HttpException error, final String msg) {
        if (activity.isActivityGone()) {
            return;
        }

        activity.loadingDialog.dismiss();
        int statusCode = error.getExceptionCode();
        // Status 0 gets a network-error toast. Status 400 is shown inline in tvError with the
        // shake animation. Any other status goes to the shared handler.
        if (statusCode==0) {
            ToastUtils.showShortToast(activity.getString(R.string.network_error));
        }else if(statusCode == 400){
            activity.tvError.setText(activity.getString(R.string.text_captcha_zero));
            activity.tvError.startAnimation(activity.shakeAnim);
        }else{
            // Passes null where the other callbacks pass a retry listener.
            activity.handleRequestError(statusCode, false, null);
        }
    }

    private final RegisterActivity activity;
}
