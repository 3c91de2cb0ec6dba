/*
 * Handles the verification code request during login password recovery. It ignores results once
 * the activity is gone, and otherwise dismisses the loading dialog before anything else. A parsed
 * code of 0 means success: it shows a toast, disables the captcha button and starts the countdown.
 * A nonzero code shows the server's detail text with a shake. Failures split by status: 0 shows a
 * network error toast, 400 shows a fixed captcha error, and any other status goes to
 * handleRequestError with checkCallback.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.PINCode;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.util.ViewUtil;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 找回登录密码时发送验证码的回调
 */
class MobileCheckCallback extends RequestCallBack<String> {
    final FindLoginPasswordActivity activity;

    MobileCheckCallback(FindLoginPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (activity.isActivityGone()) {
            return;
        }

        activity.loadingDialog.dismiss();
        // Stored on the activity rather than kept local, so the last parsed response stays
        // available to the activity.
        activity.pinCode = new Gson().fromJson(responseInfo.result, PINCode.class);
        if (activity.pinCode.getCode() != 0) {
            activity.errorText.setText(activity.pinCode.getDetail());
            activity.errorText.startAnimation(activity.shakeAnimation);
            return;
        }

        ToastUtils.showShortToast(activity.getResources().getString(R.string.sms_send_success));
        // 验证码发送，开始倒计时
        ViewUtil.disable(activity.captchaButton);
        activity.countDownTimer.start();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (activity.isActivityGone()) {
            return;
        }

        activity.loadingDialog.dismiss();
        int statusCode = error.getExceptionCode();
        if (statusCode == 0) {
            ToastUtils.showShortToast(activity.getString(R.string.network_error));
        } else if (statusCode == 400) {
            activity.errorText.setText(activity.getString(R.string.text_captcha_zero));
            activity.errorText.startAnimation(activity.shakeAnimation);
        } else {
            activity.handleRequestError(statusCode, false, activity.checkCallback);
        }
    }
}
