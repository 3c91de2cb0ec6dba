/*
 * Lets the user choose a new login password after a reset. It reads the phone number, captcha and
 * an isFromLogin flag from the launching Intent. It then checks that the two entries match and
 * pass the format and strength rules, and POSTs the encoded password with the phone and captcha to
 * the find-password URL. The server reply reaches onSetPasswordResult through a callback built
 * with this activity. On success the screen closes itself and any open FindLoginPasswordActivity,
 * and opens login first when isFromLogin is set.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.bean.UserInfo;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PasswordValidator;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.util.ViewUtil;
import cn.valvalio.yeafinance.view.LoadingDialog;
import cn.valvalio.yeafinance.view.NoSymbolEditText;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

public class SetNewLoginPasswordActivity extends BaseActivity {
	NoSymbolEditText etNewPassword;
	NoSymbolEditText etConfirmPassword;
	Button btnConfirm;
	private TextView tvError;
	private Animation shakeAnim;
	private String captcha;
	LoadingDialog loadingDialog;
	private TextWatcher textWatcher = new SetPasswordTextWatcher(this);
	/**
	 * Read by validation at click time; newPassword is compared with equals, so it must be
	 * non-null when the confirm button is tapped.
	 */
	String newPassword, confirmPassword;
	private String phoneNumber;
	private boolean isFromLogin;
	private RelativeLayout rlEyeNew;
	private RelativeLayout rlEyeConfirm;
	private ImageView ivEyeNew;
	private ImageView ivEyeConfirm;

	private RequestCallBack<String> submitCallback = new SetPasswordCallback(this);

	void onSetPasswordResult(UserInfo userInfo) {
		// Code 0 means success; any other code shows the server's detail text with a shake and
		// leaves the screen open for another try.
		if (userInfo.getCode() == 0) {
			// When launched with isFromLogin, LoginActivity is started before this screen
			// finishes.
			if (isFromLogin) {
				startActivity(new Intent(this, LoginActivity.class));
			}
			ToastUtils.showShortToast("设置成功");
			// Finishes the earlier step of the reset flow if it is still alive.
			if (FindLoginPasswordActivity.instance != null) {
				FindLoginPasswordActivity.instance.finish();
			}
			finish();
		} else {
			String detail = userInfo.getDetail();
			tvError.setText(detail);
			tvError.startAnimation(shakeAnim);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ui_set_new_login_password;
	}

	@Override
	protected String getTitleText() {
		return "设置新的登录密码";
	}

	@Override
	protected void initData() {
		// initViews runs first because setListeners attaches to the views it binds; readExtras
		// also loads the shake animation used by every error path.
		initViews();
		readExtras();
		setListeners();
	}

	private void readExtras() {
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("phoneNumber");
		isFromLogin = intent.getBooleanExtra("isFromLogin", false);
		captcha = intent.getStringExtra("captcha");
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
	}

	private void initViews() {
		etNewPassword = (NoSymbolEditText) findViewById(R.id.et_new_password);
		etConfirmPassword = (NoSymbolEditText) findViewById(R.id.et_confirm_password);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		titleView = (TextView) findViewById(R.id.title_text);
		tvError = (TextView) findViewById(R.id.tv_error);
		rlEyeNew = (RelativeLayout) findViewById(R.id.rl_eye_new);
		rlEyeConfirm = (RelativeLayout) findViewById(R.id.rl_eye_confirm);
		ivEyeNew = (ImageView) findViewById(R.id.iv_eye_new);
		ivEyeConfirm = (ImageView) findViewById(R.id.iv_eye_confirm);
		loadingDialog = new LoadingDialog(this);
	}

	private void setListeners() {
		etNewPassword.addTextChangedListener(textWatcher);
		etConfirmPassword.addTextChangedListener(textWatcher);
		btnConfirm.setOnClickListener(this);
		// The confirm button starts disabled right after its click listener is attached.
		ViewUtil.disable(btnConfirm);
		rlEyeNew.setOnClickListener(this);
		rlEyeConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_confirm:
				validateAndSubmit();
				break;
			case R.id.rl_eye_new:
				ViewUtil.togglePasswordVisibility(etNewPassword, ivEyeNew);
				break;
			case R.id.rl_eye_confirm:
				ViewUtil.togglePasswordVisibility(etConfirmPassword, ivEyeConfirm);
				break;
		}
	}

	final boolean hasEmptyInput() {
		// True when either entry is null or empty, as TextUtils.isEmpty treats both the same.
		return TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword);
	}

	private void validateAndSubmit() {
		// The first failing rule wins. For entries "abc123" and "abc124", only the mismatch
		// message shows. Format is checked on both entries, but strength only on the new one,
		// since the two are equal by then.
		if(!newPassword.equals(confirmPassword)) {
			tvError.setText(R.string.password_not_same);
			tvError.startAnimation(shakeAnim);
		} else if(!PasswordValidator.isValid(newPassword) || !PasswordValidator.isValid(confirmPassword)) {
			tvError.setText(getString(R.string.password_hint));
			tvError.startAnimation(shakeAnim);
		} else if(!PasswordValidator.isStrong(newPassword)) {
			tvError.setText(getString(R.string.password_hint2));
			tvError.startAnimation(shakeAnim);
		} else {
			tvError.setText("");
			// The stale error is cleared and loading shown before the request is sent.
			loadingDialog.show();
			submitPassword();
		}
	}

	private void submitPassword() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", phoneNumber);
		// confirmPassword is sent, and it equals newPassword once validation has passed. The phone
		// and captcha come unchanged from the Intent extras, so a missing extra is sent as null.
		params.put("newPasswd", AmountFormatter.encodePassword(confirmPassword));
		params.put("captcha", captcha);
		HttpClient.getInstance().post(ApiUrls.findPwdUrl(), params, submitCallback);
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
}
