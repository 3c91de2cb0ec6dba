/*
 * Logs a user in with a mobile number and password, then routes them according to the intent flags
 * toWealth, isForceLogin and isFromHtml. checkInput validates the fields and login posts the
 * credentials. onLoginSuccess broadcasts the login. With a saved session it restores the gesture
 * stored for the saved mobile and returns to MainActivity; without one it hands off to
 * CreateGestureLockActivity with the same flags. handleLoginError maps server error codes to a
 * dialog, a login prompt or inline text.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.LoginError;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ViewUtil;
import cn.valvalio.yeafinance.view.PatternCell;
import cn.valvalio.yeafinance.view.LoadingDialog;
import cn.valvalio.yeafinance.view.PasswordErrorDialog;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    /**
     * Set in initViews and cleared in onDestroy, so it is non-null only while this screen exists.
     */
    public static LoginActivity instance;

    /**
     * 手机号
     */
    private EditText mobileInput;

    /**
     * 密码
     */
    private EditText passwordInput;

    /**
     * 登录 注册按钮
     */
    private Button loginButton;
    private Button registerButton;

    /**
     * 忘记密码 密码可见隐藏
     */
    private TextView forgotPasswordView;
    private RelativeLayout passwordToggleLayout;
    private ImageView passwordToggleIcon;

    /**
     * 错误提示
     */
    TextView errorText;

    /**
     * 取消
     */
    private TextView cancelView;

    ScrollView scrollView;

    /**
     * 手机号和密码
     */
    private String mobileNumber, password;

    /**
     * When true, onLoginSuccess and the gesture hand-off end with MainActivity on tab 3, if
     * MainActivity is alive.
     */
    private boolean toWealth;

    /**
     * When true, leaving by cancel, by back, or by login with a saved session starts MainActivity
     * and switches it to tab 0.
     */
    private boolean isForceLogin;

    private PasswordErrorDialog passwordErrorDialog;

    /**
     * When true, a successful login sends exactly one htmlMessage broadcast with resultCode 201.
     */
    private boolean isFromHtml = false;

    LoadingDialog loadingDialog;

    Animation shakeAnimation;

    private void initViews() {

        instance = this;

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        mobileInput = (EditText) findViewById(R.id.et_account);
        passwordInput = (EditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_register);
        forgotPasswordView = (TextView) findViewById(R.id.tv_forget_pwd);
        passwordToggleLayout = (RelativeLayout) findViewById(R.id.rl_password_toggle);
        passwordToggleIcon = (ImageView) findViewById(R.id.iv_password_toggle);
        errorText = (TextView) findViewById(R.id.tv_error);

        scrollView = (ScrollView) findViewById(R.id.sv_login_view);

        loadingDialog = new LoadingDialog(this);
        // Touches outside the dialog do not dismiss it while the login request runs.
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void initState() {
        Intent intent = getIntent();
        toWealth = intent.getBooleanExtra("toWealth", false);
        isForceLogin = intent.getBooleanExtra("isForceLogin", false);
        isFromHtml = intent.getBooleanExtra("isFromHtml", false);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        applyStatusBarColor(R.color.white);

        // 载入上次保存帐号
        String mobile = AppPreferences.getInstance().getString("mobile");
        // The last saved account is prefilled, with the cursor placed after its last character.
        if (!TextUtils.isEmpty(mobile)) {
            mobileInput.setText(mobile);
            mobileInput.setSelection(mobileInput.getText().toString().length());
        }

    }

    private void setListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        passwordToggleLayout.setOnClickListener(this);
        mobileInput.setOnTouchListener(touchListener);
        passwordInput.setOnTouchListener(touchListener);
        passwordInput.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void checkInput() {
        mobileNumber = mobileInput.getText().toString();
        password = passwordInput.getText().toString();

        // Checks run in order: an empty account is reported before an empty password, and the
        // format is checked last. Only passing all three clears the error and logs in.
        if (TextUtils.isEmpty(mobileNumber)) {
            errorText.setText("请输入账号");
            errorText.startAnimation(shakeAnimation);
        } else if (TextUtils.isEmpty(password)) {
            errorText.setText("请输入密码");
            errorText.startAnimation(shakeAnimation);
        } else if (!PhoneUtil.isMobile(mobileNumber)) {
            errorText.setText("账号格式错误");
            errorText.startAnimation(shakeAnimation);
        } else {
            errorText.setText("");
            login();
        }
    }

    private void login() {
        loadingDialog.show();
        Map<String, String> requestBody = new HashMap<String, String>();
        requestBody.put("mobile", mobileNumber);
        // The password is passed through AmountFormatter.encodePassword, and the client id and
        // secret go in the same form body.
        requestBody.put("passwd", AmountFormatter.encodePassword(password));
        requestBody.put("client_id", "android");
        requestBody.put("client_secret", "YOUR_CLIENT_SECRET");
        // The reply goes to loginCallback; this request carries no Authorization header.
        HttpClient.getInstance().post(ApiUrls.loginUrl(),
                requestBody, loginCallback);
    }

    // 登录回调
    private RequestCallBack<String> loginCallback = new LoginCallback(this);

    final void fetchUserInfo() {

        Map<String, String> headers = new HashMap<String, String>();
        // Reads AppContext.instance.token, which must already hold an access token.
        headers.put("Authorization", "Bearer "
                + AppContext.instance.token.access_token);
        HttpClient.getInstance().get(ApiUrls.financeUrl(),
                null, headers, userInfoCallback);

    }

    // 获取财务信息回调
    private RequestCallBack<String> userInfoCallback = new UserInfoCallback(this);

    final void onLoginSuccess() {
        // The login broadcast goes out first, before any navigation or finish.
        SessionManager.sendLoginBroadcast(this, true);

        // With no saved session the HTML caller is told at once, since the other branch hands off
        // to gesture creation. With a saved session, sendHtmlLoginResult sends the same broadcast
        // later, so either way exactly one is sent.
        if (isFromHtml && !SessionManager.isSessionSaved()) {
            Intent intent = new Intent("htmlMessage");
            intent.putExtra("resultCode", 201);
            sendBroadcast(intent);
        }

        if (SessionManager.isSessionSaved()) {

            // 读取多帐号信息
            String mobile = AppPreferences.getInstance().getString("mobile");
            // Gestures are stored per account, keyed by the mobile number. The stored string is
            // turned into a pattern, made the active lock pattern, and written back unchanged
            // under the same key.
            String lastGesture = AppPreferences
                    .getInstance().getString(mobile);
            List<PatternCell> pattern = AppContext.instance.gesturePatternUtils
                    .stringToPattern(lastGesture);
            AppContext.instance.gesturePatternUtils.saveLockPattern(pattern);
            AppPreferences
                    .getInstance()
                    .putString(mobile, lastGesture);

            // 强制登录
            navigateForForceLogin();

            // 发送html登录结果
            sendHtmlLoginResult();

            // MainActivity is started only if no instance is alive; navigateForForceLogin may
            // already have started one.
            if (MainActivity.instance == null) {
                Intent homeIntent = new Intent(LoginActivity.this,
                        MainActivity.class);
                startActivity(homeIntent);
            }
            LoginActivity.this.finish();

            // Runs after finish() and acts on the static MainActivity instance, not on this
            // screen.
            openMainIfWealthRequested();

        } else {
            Intent createIntent = new Intent(LoginActivity.this,
                    CreateGestureLockActivity.class);
            // All three flags are passed on unchanged.
            createIntent.putExtra("isForceLogin", isForceLogin);
            createIntent.putExtra("isFromHtml", isFromHtml);
            createIntent.putExtra("toWealth", toWealth);
            startActivity(createIntent);
            LoginActivity.this.finish();
        }
    }

    final void openMainIfWealthRequested() {
        if (toWealth && MainActivity.instance != null) {
            MainActivity.instance.switchTab(3);
        }
    }

    final void handleLoginError(LoginError error) {
        int loginError = error.code;
        if (loginError == -113) {
            // The dialog is created on first use and reused for later errors.
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(LoginActivity.this);
            }
            passwordErrorDialog.show();
            // Example: error.value 2 gives 6 - 2 = 4 for formatRemainingTimes.
            passwordErrorDialog.setRemainingAttempts(AmountFormatter
                    .formatRemainingTimes(6 - error.value));
        } else if (loginError == -111) {
            // Code -111 opens the SessionManager login dialog; any other code shows error.detail
            // with the shake.
            SessionManager.showLoginDialog(LoginActivity.this);
        } else {
            errorText.setText(error.detail);
            errorText.startAnimation(shakeAnimation);
        }
    }

    /**
     * 强制登录
     */
    private void navigateForForceLogin() {
        if (isForceLogin) {
            Intent intentToWealth = new Intent(LoginActivity.this,
                    MainActivity.class);
            startActivity(intentToWealth);
            // MainActivity is started first, then tab 0 is selected on whichever instance the
            // static field holds at that moment.
            if (MainActivity.instance != null) {
                MainActivity.instance.switchTab(0);
            }
            LoginActivity.this.finish();
        }
    }

    /**
     * 发送h5登录结果
     */
    private void sendHtmlLoginResult() {
        if (isFromHtml) {
            Intent intent = new Intent("htmlMessage");
            intent.putExtra("resultCode", 201);
            sendBroadcast(intent);
            // This screen finishes here as well, so in the saved-session path finish() can be
            // reached several times.
            LoginActivity.this.finish();
        }
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 密码可见隐藏
            case R.id.rl_password_toggle:
                ViewUtil.togglePasswordVisibility(passwordInput,
                        passwordToggleIcon);
                break;
            // 登录
            case R.id.btn_login:
                checkInput();
                break;
            // 注册
            case R.id.btn_register:
                // Only isFromHtml is passed on to registration.
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("isFromHtml", isFromHtml);
                startActivity(intent);
                break;
            // 忘记密码
            case R.id.tv_forget_pwd:
                com.umeng.analytics.MobclickAgent.onEvent(LoginActivity.this,
                        "login_findLoginPwd");
                Intent forgotPasswordIntent = new Intent(LoginActivity.this,
                        FindLoginPasswordActivity.class);
                forgotPasswordIntent.putExtra("isFromLogin", true);
                startActivity(forgotPasswordIntent);
                break;

            // 取消
            case R.id.tv_cancel:
                // 强制登录
                if (isForceLogin) {
                    // Same steps as navigateForForceLogin.
                    Intent intentToWealth = new Intent(LoginActivity.this,
                            MainActivity.class);
                    startActivity(intentToWealth);
                    if (MainActivity.instance != null) {
                        MainActivity.instance
                                .switchTab(0);
                    }
                    LoginActivity.this.finish();
                } else {
                    // Without force login, MainActivity is started only if none is alive.
                    if (MainActivity.instance == null) {
                        Intent backMainIntent = new Intent(LoginActivity.this,
                                MainActivity.class);
                        startActivity(backMainIntent);
                    }
                    LoginActivity.this.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        initViews();
        initState();
        setListeners();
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
        // Cleared so other screens stop reaching this one after it is destroyed.
        instance = null;
    }

    Handler handler = new Handler();
    private View.OnTouchListener touchListener = new InputTouchListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue;
        // Only the first back key event is handled here: it runs the force-login routing and
        // finishes the screen. Repeated events from holding the key go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            navigateForForceLogin();
            LoginActivity.this.finish();
            retValue = true;
        } else {
            retValue = super.onKeyDown(keyCode, event);
        }
        return retValue;
    }

}
