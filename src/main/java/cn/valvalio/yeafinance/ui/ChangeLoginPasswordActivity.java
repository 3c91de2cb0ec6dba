/*
 * Form for changing the login password, with old, new and confirm fields, each with a
 * tap-to-reveal eye. One text watcher covers all three inputs, and the submit button starts
 * disabled. Submit runs validateInput, then shows the loading dialog and posts the encoded old and
 * new passwords with the bearer token. handleLoginPasswordResponse turns the reply into a saved
 * user and finish, or an error line in errorText. The oldPassword, newPassword and confirmPassword
 * fields are read but not assigned by these methods, so they must hold the current input before
 * submit.
 */
package cn.valvalio.yeafinance.ui;

import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.UserInfo;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PasswordValidator;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.util.ViewUtil;
import cn.valvalio.yeafinance.view.LoadingDialog;
import cn.valvalio.yeafinance.view.NoSymbolEditText;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 更改登录密码页面
 */
public class ChangeLoginPasswordActivity extends BaseActivity {

    // 切换密码栏
    private RelativeLayout oldPasswordLayout, newPasswordLayout, confirmPasswordLayout;

    // 原始密码输入框
    NoSymbolEditText oldPasswordInput;

    // 新密码输入框
    NoSymbolEditText newPasswordInput;

    // 确认密码输入框
    NoSymbolEditText confirmPasswordInput;

    // 原始密码
    String oldPassword;

    // 新密码
    String newPassword;

    // 确认密码
    String confirmPassword;

    // 是否可见眼睛图标
    private ImageView newPasswordEye, confirmPasswordEye, oldPasswordEye;

    // 提示文本
    private TextView errorText;

    // 提交按钮
    Button submitButton;

    // 加载对话框
    LoadingDialog loadingDialog;

    // 抖动动画
    private Animation shakeAnimation;

    // 密码监听
    private TextWatcher textWatcher = new LoginPasswordWatcher(this);

    // 回调
    private RequestCallBack<String> requestCallback = new LoginPasswordRequestCallback(this);

    // 刷新监听
    RefreshListener listener = new ChangeLoginPasswordCallback(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected String getTitleText() {
        return "修改登录密码";
    }

    @Override
    protected void initData() {
        // initViews must come first, because setListeners attaches to the views it finds.
        initViews();
        initAnimation();
        setListeners();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        // 原始密码栏
        oldPasswordLayout = (RelativeLayout) findViewById(R.id.layout_old_password);
        // 新密码栏
        newPasswordLayout = (RelativeLayout) findViewById(R.id.layout_new_password);
        // 确认密码栏
        confirmPasswordLayout = (RelativeLayout) findViewById(R.id.layout_confirm_password);

        oldPasswordInput = (NoSymbolEditText) findViewById(R.id.edt_old_password);
        newPasswordInput = (NoSymbolEditText) findViewById(R.id.edt_new_password);
        confirmPasswordInput = (NoSymbolEditText) findViewById(R.id.edt_confirm_password);
        submitButton = (Button) findViewById(R.id.btn_confirm);

        oldPasswordEye = (ImageView) findViewById(R.id.img_old_password_eye);
        newPasswordEye = (ImageView) findViewById(R.id.img_new_password_eye);
        confirmPasswordEye = (ImageView) findViewById(R.id.img_confirm_password_eye);

        errorText = (TextView) findViewById(R.id.tv_error_tip);

        // Created here and shown by submit. It is not dismissed by any method in this class.
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // The same shake animation is played on errorText for every validation or server error.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        oldPasswordLayout.setOnClickListener(this);
        newPasswordLayout.setOnClickListener(this);
        confirmPasswordLayout.setOnClickListener(this);
        // One shared watcher is attached to all three inputs.
        oldPasswordInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);
        submitButton.setOnClickListener(this);
        // Submit starts disabled. No method in this class enables it.
        ViewUtil.disable(submitButton);
    }

    /**
     * 校验输入后提交修改
     */
    private void submit() {
        // Nothing is sent if validation fails. validateInput has already shown the reason.
        if (validateInput()) {
            // 显示加载对话框
            loadingDialog.show();
            // 发送修改请求
            requestChangePassword();
        }
    }

    /**
     * 发送修改登录密码请求
     */
    final void requestChangePassword() {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Both passwords are encoded before sending. Plain text never goes into the request map.
        params.put("passwd", AmountFormatter.encodePassword(oldPassword));
        params.put("newPasswd", AmountFormatter.encodePassword(newPassword));

        // 请求头部
        Map headers = new HashMap<>();
        // Requires a token in AppContext, as every authorised request here does.
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);

        // 发送请求
        HttpClient.getInstance().post(ApiUrls.changePwdUrl(), params, headers, requestCallback);
    }

    /**
     * 处理返回数据
     */
    void handleLoginPasswordResponse(ResponseInfo<String> responseInfo) throws JSONException {
        // JSONException is not caught here and passes to the caller.
        JSONObject jsonObject = new JSONObject(responseInfo.result);
        int code = jsonObject.getInt("code");
        // On code 0 the whole result is also parsed as UserInfo. Its value replaces the saved user
        // before the page closes.
        if (code == 0) {
            // 更新用户信息
            UserInfo userInfo = new Gson().fromJson(responseInfo.result, UserInfo.class);
            SessionManager.saveUser(userInfo.getValue());
            ToastUtils.showShortToast("修改成功");
            finish();
        } else if (code == -113) {
            // The remaining tries are 6 minus the server's value. For example, value 2 gives
            // formatRemainingTimes(4).
            errorText.setText(AmountFormatter.formatRemainingTimes(6 - jsonObject.getInt("value")));
            errorText.startAnimation(shakeAnimation);
        } else if (code == -111) {
            // Code -111 shows the login dialog and leaves the form as it is.
            SessionManager.showLoginDialog(this);
        } else {
            // For any other code, the server's detail text is shown as given.
            errorText.setText(jsonObject.getString("detail"));
            errorText.startAnimation(shakeAnimation);
        }
    }

    /**
     * 验证输入的密码是否正确
     */
    private boolean validateInput() {
        // Checks run in this order and stop at the first failure: mismatch, then format, then
        // strength. For example, new "abc" and confirm "abd" only report the mismatch.
        // confirmPassword must be non-null because equals is called on it.
        boolean isCorrect = false;
        if (!confirmPassword.equals(newPassword)) {
            errorText.setText(R.string.error_password_inconsistency);
            errorText.startAnimation(shakeAnimation);
        } else if (!PasswordValidator.isValid(confirmPassword) || !PasswordValidator.isValid(newPassword)) {
            errorText.setText(R.string.error_password_invalid);
            errorText.startAnimation(shakeAnimation);
        } else if (!PasswordValidator.isStrong(confirmPassword)) {
            errorText.setText(R.string.error_password_containive);
            errorText.startAnimation(shakeAnimation);
        } else {
            // Clears any earlier error once every check has passed.
            errorText.setText("");
            isCorrect = true;
        }
        return isCorrect;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_old_password:
                // Each row toggles its own input together with its eye icon.
                ViewUtil.togglePasswordVisibility(oldPasswordInput, oldPasswordEye);
                break;
            case R.id.layout_new_password:
                ViewUtil.togglePasswordVisibility(newPasswordInput, newPasswordEye);
                break;
            case R.id.layout_confirm_password:
                ViewUtil.togglePasswordVisibility(confirmPasswordInput, confirmPasswordEye);
                break;
            case R.id.btn_confirm:
                // The confirm button goes through validation, not straight to the request.
                submit();
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Page statistics are paired with the onResume call below.
        PageStatistics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }
}
