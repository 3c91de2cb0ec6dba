/*
 * Runs the first step of recovering a login password: the user enters a mobile number and an SMS
 * captcha, and a correct captcha leads to SetNewLoginPasswordActivity. The captcha button checks
 * the number and sends a lookup request. The next button, disabled at first, checks the number's
 * format and posts it with the captcha for verification. The mobile and captcha fields hold what
 * both requests send, and fromLogin from the intent is passed on unchanged. CaptchaCountDownTimer
 * turns the captcha button into a 60-second countdown, and onDestroy cancels it and clears the
 * static instance.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.bean.PINCode;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;
import cn.valvalio.yeafinance.util.ViewUtil;
import cn.valvalio.yeafinance.view.LoadingDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回登录密码界面
 */
public class FindLoginPasswordActivity extends BaseActivity {
    Button nextButton;
    TextView errorText;
    EditText mobileInput;
    /**
     * Copied from the isFromLogin extra and forwarded to the next screen.
     */
    boolean fromLogin;
    EditText captchaInput;
    TextView captchaButton;
    CaptchaCountDownTimer countDownTimer;
    LoadingDialog loadingDialog;
    private String pendingMobile;
    String mobile;
    String captcha;
    Animation shakeAnimation;
    PINCode pinCode;


    /**
     * Static handle to the live screen, set in initViews and cleared in onDestroy.
     */
    public static FindLoginPasswordActivity instance;

    private TextWatcher inputWatcher = new FindLoginInputWatcher(this);

    @Override
    protected String getTitleText() {
        return "找回登录密码";
    }

    @Override
    protected void initData() {
        initViews();
        initValues();
        setListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next_button :
                submit();
                break;
            case R.id.captcha_button :
                requestCaptcha();
                break;
        }
    }

    private void initViews() {
        instance = this;
        mobileInput = (EditText) findViewById(R.id.mobile_input);
        nextButton = (Button) findViewById(R.id.next_button);
        errorText = (TextView) findViewById(R.id.error_text);
        captchaInput = (EditText) findViewById(R.id.captcha_input);
        captchaButton = (TextView) findViewById(R.id.captcha_button);
        loadingDialog = new LoadingDialog(this);
    }

    private void initValues() {
        Intent intent = getIntent();
        fromLogin = intent.getBooleanExtra("isFromLogin", false);
        shakeAnimation = AnimationUtils.loadAnimation(this,
                R.anim.shake_x_error);
        // 60 * 1000 ms in total with a tick every 1000 ms; it is only built here, not started.
        countDownTimer = new CaptchaCountDownTimer(this, 60 * 1000, 1000);
        captchaButton.setText("获取验证码");
    }

    private void setListeners() {
        nextButton.setOnClickListener(this);
        mobileInput.addTextChangedListener(inputWatcher);
        captchaInput.addTextChangedListener(inputWatcher);
        captchaButton.setOnClickListener(this);
        // The next button begins disabled.
        ViewUtil.disable(nextButton);
    }

    private void submit() {
        // Only the number's format is checked here; the captcha goes to the server as typed. A bad
        // number shows the error with a shake and sends nothing.
        if (!PhoneUtil.isMobile(mobile)) {
            errorText.setText(getResources().getString(
                    R.string.mobile_invalid));
            errorText.startAnimation(shakeAnimation);
            return;
        } else {
            errorText.setText("");
            loadingDialog.show();
            verifyCaptcha();
        }
    }

    final void verifyCaptcha() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        params.put("model", "findLoginPwd");
        HttpClient.getInstance().post(ApiUrls.verifyMobileUrl(), params, captchaCallback);
    }

    private RequestCallBack<String> captchaCallback = new CaptchaCallback(this);

    private void requestCaptcha() {
        // An empty number is caught first so it gets its own message rather than the format one.
        if (TextUtils.isEmpty(mobile)) {
            errorText.setText(getString(R.string.mobile_empty));
            errorText.startAnimation(shakeAnimation);
            return;
        }
        if (!PhoneUtil.isMobile(mobile)) {
            errorText.setText(getString(R.string.mobile_format_error));
            errorText.startAnimation(shakeAnimation);
            return;
        }
        errorText.setText("");
        // Keeps the number this lookup was started for, and shows the loading dialog while the
        // request runs.
        pendingMobile = mobile;
        loadingDialog.show();
        checkMobileRegistered();
    }

    RefreshListener checkCallback = new CheckCallback(this);

    void checkMobileRegistered() {
        // The number is appended straight after the base URL as the mobile query parameter.
        HttpClient.getInstance().get(ApiUrls.findLoginPwdUrl() + "mobile="+ mobile, null, mobileCheckCallback);
    }

    private RequestCallBack<String> mobileCheckCallback = new MobileCheckCallback(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_login_password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps its ticks from writing to the button after the screen is
        // destroyed.
        countDownTimer.cancel();
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }

    /**
     * 校验手机验证码的回调：成功后进入设置新登录密码界面
     */
    static class CaptchaCallback extends RequestCallBack<String> {
        /**
         * Outer screen whose fields the callback reads and updates.
         */
        final FindLoginPasswordActivity activity;

        CaptchaCallback(FindLoginPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Returns at once if the screen has gone, so no dialog or view of a closed activity is
            // touched.
            if (activity.isActivityGone()) {
                return;
            }

            activity.loadingDialog.dismiss();
            // The reply is parsed as a BaseBean. Code 0 opens the next screen with the number,
            // captcha and fromLogin, without finishing this one, and any other code shows detail
            // with the shake animation.
            cn.valvalio.yeafinance.bean.BaseBean result = new com.google.gson.Gson().fromJson(responseInfo.result,
                    cn.valvalio.yeafinance.bean.BaseBean.class);
            if (result.getCode() == 0) {
                Intent intent = new Intent(activity, SetNewLoginPasswordActivity.class);
                intent.putExtra("phoneNumber", activity.mobile);
                intent.putExtra("captcha", activity.captcha);
                intent.putExtra("isFromLogin", activity.fromLogin);
                activity.startActivity(intent);
            } else {
                activity.errorText.setText(result.getDetail());
                activity.errorText.startAnimation(activity.shakeAnimation);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            if (activity.isActivityGone()) {
                return;
            }

            activity.loadingDialog.dismiss();
            // After dismissing the dialog, a failure hands the exception code to the shared
            // handleRequestError.
            activity.handleRequestError(error.getExceptionCode(), false, null);
        }
    }

    /**
     * 验证码倒计时
     */
    static class CaptchaCountDownTimer extends android.os.CountDownTimer {
        final FindLoginPasswordActivity activity;

        CaptchaCountDownTimer(FindLoginPasswordActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            // On expiry, the captcha button is handed back to ViewUtil.resetView.
            ViewUtil.resetView(this.activity.captchaButton);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left by integer division: 45300 ms left gives 45300 / 1000 =
            // 45, so the text ends in (45).
            this.activity.captchaButton.setText("重新获取(" + millisUntilFinished / 1000L + ")");
        }
    }
}
