/*
 * Runs the sign-up screen. The phone, password, SMS code and invite fields share one form watcher.
 * The code link sends a GET for an SMS code, and the register button validates the inputs and
 * POSTs them with the password passed through AmountFormatter.encodePassword. Network results come
 * back through callback objects built with this activity, and the package-visible methods
 * onCaptchaResult, showRegisterError, fetchUserInfo and onRegisterSuccess act on them. A static
 * instance points at the live screen, and a 60-second countdown gates repeated code requests.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.bean.PINCode;
import cn.valvalio.yeafinance.bean.RegisterError;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PasswordValidator;
import cn.valvalio.yeafinance.util.PhoneUtil;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.util.ViewUtil;
import cn.valvalio.yeafinance.view.AgreementRequiredDialog;
import cn.valvalio.yeafinance.view.LoadingDialog;
import cn.valvalio.yeafinance.view.NoSymbolEditText;
import cn.valvalio.yeafinance.view.PinDialog;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {
	EditText etPhone;
	NoSymbolEditText etPassword;
	EditText etCaptcha;
	EditText etInviteCode;
	TextView tvError;
	TextView tvGetCaptcha;
	Button btnRegister;
	ScrollView scrollView;
	Animation shakeAnim;
	Handler handler = new Handler();
	private boolean isFromHtml;
	/**
	 * Created in initValues and cancelled in onDestroy, so it must exist before a code result or
	 * teardown touches it.
	 */
	private RegisterCountDownTimer countDownTimer;
	LoadingDialog loadingDialog;

	private TextView tvAgreement;
	/**
	 * Validation and the request body read these stored values at click time rather than reading
	 * the EditTexts directly.
	 */
	String mobile, password, captcha, recommendUser;
	private CheckBox cbAgree;
	private PinDialog pinDialog;
	PINCode pinCode;
	private RelativeLayout eyeLayout;
	private ImageView eyeIcon;
	public static RegisterActivity instance;

	private TextWatcher formWatcher = new RegisterFormWatcher(this);
	// 获取短信验证
	private RequestCallBack<String> captchaCallback = new RegisterPinCallback(this);

	void onCaptchaResult(PINCode src) {
		// A code of -1 opens a PinDialog, which is created on first need and reused after that;
		// any other code counts as a sent SMS.
		if (src.getCode() == -1) {
			if (pinDialog == null) {
				pinDialog = new PinDialog(this);
			}
			pinDialog.show();
		} else {
			ToastUtils.showShortToast(getResources().getString(R.string.sms_send_success));
			// 验证码发送，点击按钮开始倒计时
			ViewUtil.disable(tvGetCaptcha);
			countDownTimer.start();
		}
	}

	// 注册
	private RequestCallBack<String> registerCallback = new RegisterCallback(this);

	// 根据返回码来显示错误信息
	void showRegisterError(RegisterError error) {
		int code = error.code;
		// Negative codes carry a server message in detail, which is shown with a shake; any other
		// code shows a generic server-error text without the animation.
		if (code < 0) {
			tvError.setText(error.detail);
			tvError.startAnimation(shakeAnim);
		} else if (code == 500) {
			tvError.setText("服务器异常");
		} else {
			tvError.setText("服务器异常");
		}
	}

	// 登陆成功请求用户信息
	private RequestCallBack<String> userInfoCallback = new WealthCallback(this);

	final void fetchUserInfo() {
		// 请求用户账户信息
		Map<String, String> headers = new HashMap<String, String>();
		// Requires AppContext.instance.token to be set, since a null token throws here; the access
		// token is sent as a Bearer Authorization header.
		String authorization = "Bearer " + AppContext.instance.token.access_token;
		headers.put("Authorization", authorization);
		HttpClient.getInstance().get(ApiUrls.financeUrl(), null, headers, userInfoCallback);
	}

	final void onRegisterSuccess() {
		// Closes a LoginActivity that is still alive before moving on.
		if (LoginActivity.instance != null) {
			LoginActivity.instance.finish();
		}
		// Only a screen opened with isFromHtml sends the htmlMessage broadcast with result code
		// 201; the login broadcast goes out in every case.
		if (isFromHtml) {
			Intent intent = new Intent("htmlMessage");
			intent.putExtra("resultCode", 201);
			sendBroadcast(intent);
		}
		Intent intent = new Intent("login");
		intent.putExtra("isLogin", true);
		sendBroadcast(intent);

		// The user moves on to create a gesture lock, and this screen finishes so it leaves the
		// back stack.
		Intent i = new Intent(RegisterActivity.this, CreateGestureLockActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ui_register;
	}

	@Override
	protected String getTitleText() {
		return "注册";
	}

	@Override
	protected void initData() {
		// Views are bound before listeners attach to them, and initValues then works on those same
		// views and creates the countdown timer.
		initViews();
		setListeners();
		initValues();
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
		countDownTimer.cancel();
		// Cleared only if it still points at this object, so destroying an older screen does not
		// wipe the reference to a newer one.
		if (instance == this) {
			instance = null;
		}
	}

	private void initViews() {
		// Published when the views are bound and kept until onDestroy.
		instance = this;

		etPhone = (EditText) findViewById(R.id.et_phone);
		etPassword = (NoSymbolEditText) findViewById(R.id.et_password);
		etCaptcha = (EditText) findViewById(R.id.et_captcha);
		etInviteCode = (EditText) findViewById(R.id.et_invite_code);
		tvGetCaptcha = (TextView) findViewById(R.id.tv_get_captcha);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		btnRegister = (Button) findViewById(R.id.btn_register);
		cbAgree = (CheckBox) findViewById(R.id.cb_agree);
		tvError = (TextView) findViewById(R.id.tv_error);
		tvAgreement = (TextView) findViewById(R.id.tv_agreement);
		eyeLayout = (RelativeLayout) findViewById(R.id.eye_layout);
		eyeIcon = (ImageView) findViewById(R.id.eye_icon);

		loadingDialog = new LoadingDialog(this);
		// Taps outside the loading dialog don't dismiss it while a request is running.
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	private void setListeners() {
		tvGetCaptcha.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		eyeLayout.setOnClickListener(this);
		// The captcha and invite fields share one touch listener, and all four inputs share one
		// text watcher.
		etCaptcha.setOnTouchListener(touchListener);
		etInviteCode.setOnTouchListener(touchListener);
		etPhone.addTextChangedListener(formWatcher);
		etPassword.addTextChangedListener(formWatcher);
		etCaptcha.addTextChangedListener(formWatcher);
		etInviteCode.addTextChangedListener(formWatcher);
	}

	// 注册界面keyboard被监听的view
	private View.OnTouchListener touchListener = new RegisterTouchListener(this);

	private void initValues() {
		isFromHtml = getIntent().getBooleanExtra("isFromHtml", false);
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
		// The register button starts disabled; no code in this class enables it.
		ViewUtil.disable(btnRegister);
		tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvAgreement.getPaint().setAntiAlias(true);
		// 计时器，设置60秒，每1秒执行一次
		countDownTimer = new RegisterCountDownTimer(this, 60000, 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_get_captcha:
				requestCaptcha();
				break;
			case R.id.btn_register:
				attemptRegister();
				break;
			case R.id.tv_agreement:
				Intent intent = new Intent(this, PublicHtmlActivity.class);
				intent.putExtra("page", "register_agreement");
				startActivity(intent);
				break;
			case R.id.eye_layout:
				ViewUtil.togglePasswordVisibility(etPassword, eyeIcon);
				break;
		}
	}

	private void requestCaptcha() {
		// 判断手机号码
		if (!PhoneUtil.isMobile(mobile)) {
			tvError.setText("手机号格式有误，请输入11位手机号码");
			tvError.startAnimation(shakeAnim);
		} else {
			sendCaptchaRequest();
		}
	}

	private void sendCaptchaRequest() {
		// The loading dialog appears before the request, and the number is appended to the SMS URL
		// as a raw query value with no URL encoding.
		loadingDialog.show();
		HttpClient.getInstance().get(
				ApiUrls.smsRegisterUrl() + "mobile=" + mobile, null, captchaCallback);
	}

	private void attemptRegister() {
		// 统计用
		com.umeng.analytics.MobclickAgent.onEvent(this,"register_register");
		// 如果没有同意协议
		if (!cbAgree.isChecked()) {
			AgreementRequiredDialog agreementDialog = new AgreementRequiredDialog(this);
			agreementDialog.show();
		} else if (!PhoneUtil.isMobile(mobile)) {
			tvError.setText(getString(R.string.mobile_hint));
			tvError.startAnimation(shakeAnim);
		} else if (!PasswordValidator.isValid(password)) {
			tvError.setText(getResources().getString(R.string.password_hint));
			tvError.startAnimation(shakeAnim);
		} else if (!PasswordValidator.isStrong(password)) {
			tvError.setText(getResources().getString(R.string.password_hint2));
			tvError.startAnimation(shakeAnim);
		} else {
			// The old error is cleared and the loading dialog shown before the POST goes out.
			tvError.setText("");
			loadingDialog.show();
			doRegister();
		}
	}

	private void doRegister() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		// Only the password is transformed, through encodePassword; the mobile, captcha and
		// recommendUser values are sent as stored.
		params.put("passwd", AmountFormatter.encodePassword(password));
		params.put("captcha", captcha);
		params.put("client_id", "android");
		params.put("client_secret", "YOUR_CLIENT_SECRET");
		params.put("terminal", "6");
		params.put("registerIp", PhoneUtil.getIpAddress(this));
		params.put("recommendUser", recommendUser);
		HttpClient.getInstance().post(ApiUrls.registerUrl(), params, registerCallback);
	}
}
