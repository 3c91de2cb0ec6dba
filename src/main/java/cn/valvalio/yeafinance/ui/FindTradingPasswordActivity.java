/*
 * Recovers the trading password. The user enters a name, an ID card number, a mobile number and an
 * SMS captcha, requests the captcha, and submits all four values for checking. Both requests carry
 * the bearer token from AppContext, so a logged-in session must exist. The captcha path runs
 * through sendCaptcha, requestCaptcha and CaptchaCallback, which starts a 60-second
 * CaptchaCountDownTimer on the send view. The submit path runs through validateInputs and
 * verifyUserInfo. handleFindPasswordResult opens TradingPasswordSettingActivity with the same four
 * values when the result code is 0.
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
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.FindTradingPassword;
import cn.valvalio.yeafinance.bean.PINCode;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.IdCardUtils;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;
import cn.valvalio.yeafinance.util.ViewUtil;
import cn.valvalio.yeafinance.view.LoadingDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

public class FindTradingPasswordActivity extends BaseActivity {

    /**
     * Set in initViews and cleared in onDestroy, so it is non-null only while this screen exists.
     */
    public static FindTradingPasswordActivity instance;

    LoadingDialog loadingDialog;

    /**
     * 姓名
     */
    EditText nameInput;

    /**
     * 身份证号
     */
    EditText icInput;

    /**
     * 手机号
     */
    EditText mobileInput;

    /**
     * 验证码
     */
    EditText captchaInput;

    /**
     * 发送验证码
     */
    TextView sendCaptchaView;

    /**
     * 错误提示
     */
    TextView errorText;

    /**
     * 提交
     */
    Button submitButton;

    /**
     * 姓名 / 身份证 / 手机号 / 验证码
     */
    String userName, icNumber, mobileNumber, captchaCode;



    /**
     * Holds the last captcha reply parsed by CaptchaCallback and is replaced on each successful
     * HTTP reply.
     */
    PINCode pinCode;

    /**
     * Created once in initValues with a 60,000 ms span and a 1,000 ms tick. It starts only after
     * the server accepts a captcha request and is cancelled in onDestroy.
     */
    CaptchaCountDownTimer countDownTimer;

    Animation shakeAnimation;

    /**
     * One watcher instance is shared by all four input fields.
     */
    private TextWatcher inputWatcher = new InputTextWatcher(this);

    // 校验用户信息结果
    private RequestCallBack<String> verifyCallback = new VerifyCallback(this);

    /**
     * UI监听
     */
    private void setListeners() {
        sendCaptchaView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        icInput.addTextChangedListener(inputWatcher);
        nameInput.addTextChangedListener(inputWatcher);
        mobileInput.addTextChangedListener(inputWatcher);
        captchaInput.addTextChangedListener(inputWatcher);
        // The submit button starts disabled when the listeners are attached.
        ViewUtil.disable(submitButton);
    }

    RefreshListener verifyRetryListener = new VerifyRetryListener(
            this);

    /**
     * 初始化view
     */
    private void initViews() {
        // Publishes this screen through the static field before any click or request can happen.
        instance = this;
        nameInput = (EditText) findViewById(R.id.et_real_name);
        icInput = (EditText) findViewById(R.id.et_ic_number);
        mobileInput = (EditText) findViewById(R.id.et_mobile_number);
        captchaInput = (EditText) findViewById(R.id.et_captcha);
        submitButton = (Button) findViewById(R.id.btn_next);
        sendCaptchaView = (TextView) findViewById(R.id.tv_send_captcha);
        errorText = (TextView) findViewById(R.id.tv_error);

        // One dialog per screen: sendCaptcha shows it, and CaptchaCallback dismisses it on both
        // success and failure.
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        // Views must be found before initValues and setListeners use them, and the timer and
        // animation must exist before any click arrives.
        initViews();
        initValues();
        setListeners();
    }

    /**
     * Passed to handleRequestError when a captcha request fails with any code other than 400.
     */
    RefreshListener captchaRetryListener = new CaptchaRetryListener(this);

    /**
     * 数据初始化
     */
    private void initValues() {
        countDownTimer = new CaptchaCountDownTimer(this, 60 * 1000, 1000);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    /**
     * 检查手机号并发送验证码
     */
    private void sendCaptcha() {

        // Checks run in order: an empty number shows the mobile hint, and a malformed number shows
        // the format error. Only a valid number clears the error, shows the dialog and sends the
        // request.
        if (TextUtils.isEmpty(mobileNumber)) {
            errorText.setText(getResources().getString(R.string.register_mobile_hint));
            errorText.startAnimation(shakeAnimation);
        } else if (!PhoneUtil.isMobile(mobileNumber)) {
            errorText.setText(getResources().getString(R.string.register_mobile_error));
            errorText.startAnimation(shakeAnimation);
        } else {
            errorText.setText("");
            // The dialog is shown here rather than in requestCaptcha, so requestCaptcha leaves the
            // dialog state alone.
            loadingDialog.show();
            requestCaptcha();
        }
    }

    /**
     * 提交用户信息校验
     */
    final void verifyUserInfo() {
        // Nothing is sent when validation fails, because validateInputs has already shown the
        // message.
        if (validateInputs()) {
            Map<String, String> requestBody = new HashMap<String, String>();
            requestBody.put("name", userName);
            // The ID number is uppercased before sending, so a number typed with a trailing
            // lowercase x is sent ending in X. This is the same form that validateInputs checks
            // and handleFindPasswordResult forwards.
            requestBody.put("ic", icNumber.toUpperCase());
            requestBody.put("mobile", mobileNumber);
            requestBody.put("captcha", captchaCode);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Bearer "
                    + AppContext.instance.token.access_token);
            // The reply goes to verifyCallback, and no loading dialog is shown for this request.
            HttpClient.getInstance().post(ApiUrls.checkUserInfoUrl(),
                    requestBody, headers, verifyCallback);
        }
    }

    /**
     * 发送验证码
     */
    final void requestCaptcha() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer "
                + AppContext.instance.token.access_token);
        // The mobile number is appended raw after the base URL, with no separator added here, and
        // the request has no body.
        HttpClient
                .getInstance()
                .get(ApiUrls.sendFindPayPwdUrl() + "mobile=" + mobileNumber,
                        null, headers, captchaCallback);
    }

    /**
     * 发送验证码回调处理
     */
    private RequestCallBack<String> captchaCallback = new CaptchaCallback(this);

    /**
     * 验证手机号和身份证号是否正确
     */
    private boolean validateInputs() {
        // Only the mobile format and the ID card validity are tested here; the name and captcha
        // are sent as they stand.
        if (!PhoneUtil.isMobile(mobileNumber)) {
            errorText.setText(getResources().getString(R.string.bind_card_phone_empty));
            errorText.startAnimation(shakeAnimation);
            return false;
        } else if (!IdCardUtils.isValid(icNumber.toUpperCase())) {
            errorText.setText(getResources().getString(R.string.register_ic_invalid));
            errorText.startAnimation(shakeAnimation);
            return false;
        } else {
            errorText.setText("");
            return true;
        }
    }

    /**
     * 查找处理的逻辑
     */
    void handleFindPasswordResult(FindTradingPassword findTradingPassword) {
        // Code 0 moves on to password setting, a negative code shows the server detail with a
        // shake, and a positive code changes nothing on screen.
        int code = findTradingPassword.getCode();
        if (code == 0) {
            Intent intent = new Intent(FindTradingPasswordActivity.this,
                    TradingPasswordSettingActivity.class);
            // The next screen receives isFindPwd true plus the same name, uppercased ID, mobile
            // and captcha that were just verified.
            intent.putExtra("isFindPwd", true);
            intent.putExtra("name", userName);
            intent.putExtra("ic", icNumber.toUpperCase());
            intent.putExtra("mobile", mobileNumber);
            intent.putExtra("captcha", captchaCode);
            startActivity(intent);
        } else if (code < 0) {
            errorText.setText(findTradingPassword.getDetail());
            errorText.startAnimation(shakeAnimation);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_trading_password;
    }

    @Override
    public void onClick(View v) {
        // The base class sees each click first, then the two buttons of this screen are
        // dispatched.
        super.onClick(v);
        switch (v.getId()) {
            // 获取验证码
            case R.id.tv_send_captcha:
                sendCaptcha();
                break;
            // 下一步
            case R.id.btn_next:
                verifyUserInfo();
                break;

            default:
                break;
        }
    }

    @Override
    protected String getTitleText() {
        return "找回交易密码";
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the send view of a destroyed screen, and
        // clearing instance stops other screens from reaching this one.
        countDownTimer.cancel();
        instance = null;
    }

    /**
     * 发送验证码的回调
     */
    static class CaptchaCallback extends RequestCallBack<String> {
        /**
         * Holds a strong reference to the screen, so both callbacks check isActivityGone before
         * touching it.
         */
        final FindTradingPasswordActivity activity;

        CaptchaCallback(FindTradingPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // A reply that arrives after the screen has gone is dropped before any view is
            // touched, including the dialog dismissal.
            if (activity.isActivityGone()) {
                return;
            }

            activity.loadingDialog.dismiss();
            activity.pinCode = new com.google.gson.Gson().fromJson(responseInfo.result, PINCode.class);
            // A non-zero code means the server refused to send. Its detail is toasted, and the
            // send view and timer stay as they were.
            if (activity.pinCode.getCode() != 0) {
                cn.valvalio.yeafinance.util.ToastUtils.showShortToast(activity.pinCode.getDetail());
                return;
            }

            // The send view stays disabled until the countdown finishes.
            ViewUtil.disable(activity.sendCaptchaView);
            cn.valvalio.yeafinance.util.ToastUtils.showShortToast(activity.getResources().getString(R.string.text_captcha_eight));
            activity.countDownTimer.start();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            if (activity.isActivityGone()) {
                return;
            }

            activity.loadingDialog.dismiss();
            // HTTP 400 is shown inline on the error text. Every other failure code goes to the
            // shared error handler with captchaRetryListener.
            if (error.getExceptionCode() == 400) {
                activity.errorText.setText(activity.getString(R.string.text_captcha_zero));
                activity.errorText.startAnimation(activity.shakeAnimation);
                return;
            }

            activity.handleRequestError(error.getExceptionCode(), false, activity.captchaRetryListener);
        }
    }

    /**
     * 验证码倒计时
     */
    static class CaptchaCountDownTimer extends android.os.CountDownTimer {
        final FindTradingPasswordActivity activity;

        CaptchaCountDownTimer(FindTradingPasswordActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            // Runs once, after the full 60,000 ms have passed.
            ViewUtil.resetView(this.activity.sendCaptchaView);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms left shows 重新获取(59).
            this.activity.sendCaptchaView.setText("重新获取(" + millisUntilFinished / 1000L + ")");
        }
    }
}
