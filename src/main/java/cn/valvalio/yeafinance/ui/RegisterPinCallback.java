package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.PINCode;
import cn.valvalio.yeafinance.util.ToastUtils;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.google.gson.Gson;

/**
 * “处理注册页面验证码”的回调
 */
class RegisterPinCallback extends d<String> {
    RegisterPinCallback(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final h<String> responseInfo) {
        if (activity.isActivityGone()) {
            return;
        }

        activity.loadingDialog.dismiss();
        activity.pinCode = new Gson().fromJson(responseInfo.a, PINCode.class);
        activity.onCaptchaResult(activity.pinCode);
    }

    @Override
    public void a(final b error, final String msg) {
        if (activity.isActivityGone()) {
            return;
        }

        activity.loadingDialog.dismiss();
        int statusCode = error.a();
        if (statusCode==0) {
            ToastUtils.showShortToast(activity.getString(2131230841));
        }else if(statusCode == 400){
            activity.tvError.setText(activity.getString(R.string.text_captcha_zero));
            activity.tvError.startAnimation(activity.shakeAnim);
        }else{
            activity.handleRequestError(statusCode, false, null);
        }
    }

    private final RegisterActivity activity;
}
