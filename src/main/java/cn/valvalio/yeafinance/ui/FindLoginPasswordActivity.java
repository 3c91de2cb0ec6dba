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

import java.util.HashMap;
import java.util.Map;

/**
 * 找回登录密码界面
 */
public class FindLoginPasswordActivity extends BaseActivity {
    Button nextButton;
    TextView errorText;
    EditText mobileInput;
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


    public static FindLoginPasswordActivity instance;

    private TextWatcher inputWatcher = new FindLoginInputWatcher(this);

    @Override
    protected String getTitleText() {
        return "找回登录密码";
    }

    @Override
    protected void initData() {
        initViews();
        setListeners();
        initWindowAndAnimations();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next_button :
                areStateViewsReady();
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

    private void setListeners() {
        Intent intent = getIntent();
        fromLogin = intent.getBooleanExtra("isFromLogin", false);
        shakeAnimation = AnimationUtils.loadAnimation(this,
                2130968604);
        countDownTimer = new CaptchaCountDownTimer(this, 60 * 1000, 1000);
        captchaButton.setText("获取验证码");
    }

    private void initWindowAndAnimations() {
        nextButton.setOnClickListener(this);
        mobileInput.addTextChangedListener(inputWatcher);
        captchaInput.addTextChangedListener(inputWatcher);
        captchaButton.setOnClickListener(this);
        ViewUtil.disableButton(nextButton);
    }

    private void areStateViewsReady() {
        if (!PhoneUtil.isValidMobile(mobile)) {
            errorText.setText(getResources().getString(
                    2131230865));
            errorText.startAnimation(shakeAnimation);
            return;
        } else {
            errorText.setText("");
            loadingDialog.show();
            showSessionExpired();
        }
    }

    final void showSessionExpired() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        params.put("model", "findLoginPwd");
        HttpClient.getInstance().post(ApiUrls.verifyMobileUrl(), params, captchaCallback);
    }

    private com.a.a.c.a.d<String> captchaCallback = new CaptchaCallback(this);

    private void requestCaptcha() {
        if (TextUtils.isEmpty(mobile)) {
            errorText.setText(getString(2131230864));
            errorText.startAnimation(shakeAnimation);
            return;
        }
        if (!PhoneUtil.isValidMobile(mobile)) {
            errorText.setText(getString(2131230852));
            errorText.startAnimation(shakeAnimation);
            return;
        }
        errorText.setText("");
        pendingMobile = mobile;
        loadingDialog.show();
        checkMobileRegistered();
    }

    OnConfirmListener checkCallback = new CheckCallback(this);

    private void checkMobileRegistered() {
        HttpClient.getInstance().get(ApiUrls.findLoginPwdUrl() + "mobile="+ mobile, null, mobileCheckCallback);
    }

    private com.a.a.c.a.d<String> mobileCheckCallback = new MobileCheckCallback(this);

    @Override
    protected int getLayoutId() {
        return 2130903076;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onPageResume(this);
    }
}
