/*
 * Form for changing the trading password, which asks for name, ID card, old password, new password
 * and confirm. One watcher covers all five inputs, a touch listener covers the new and confirm
 * fields, and submit starts disabled. submit checks the ID card, the match and the six-character
 * length, then posts the name, the upper-cased ID and the trimmed encoded passwords.
 * handleTradingPasswordResponse shows errors itself and returns true only for code 0, leaving what
 * happens on success to its caller. The name, idCard and password fields are read but not assigned
 * by these methods.
 */
package cn.valvalio.yeafinance.ui;

import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.IdCardUtils;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ViewUtil;
import cn.valvalio.yeafinance.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 更改交易密码页面
 */

public class ChangeTradingPasswordActivity extends BaseActivity {
    // 整个界面滑动
    ScrollView scrollView;

    // 原始密码输入框
    EditText oldPasswordInput;

    // 新密码输入框
    EditText newPasswordInput;

    // 确认密码输入框
    EditText confirmPasswordInput;

    // 原始密码
    String oldPassword;

    // 新密码
    String newPassword;

    // 确认密码
    String confirmPassword;

    // 提示文本
    private TextView errorText;

    // 提交按钮
    Button submitButton;

    // 进度对话框
    LoadingDialog loadingDialog;

    // 抖动动画
    private Animation shakeAnimation;

    // 姓名
    EditText nameInput;
    /**
     * Sent as-is in the request. It must hold the current input before requestChangePassword runs.
     */
    String name;

    // 身份证
    EditText idCardInput;
    /**
     * Upper-cased both when checked and when sent, so both see the same string. It must be
     * non-null, because toUpperCase is called on it.
     */
    String idCard;

    // 回调
    Handler handler = new Handler();

    // 输入内容监听
    private TextWatcher textWatcher = new ChangeTradingPasswordWatcher(this);

    // 回调
    private RequestCallBack<String> requestCallback = new ChangeTradingPasswordRequestCallback(this);

    // 刷新监听
    RefreshListener listener = new ChangeTradingPasswordRetryCallback(this);


    // 触摸监听
    private View.OnTouchListener touchListener = new ChangeTradingPasswordTouchListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_trading_password;
    }

    @Override
    protected String getTitleText() {
        return "修改交易密码";
    }

    @Override
    protected void initData() {
        // Views must exist before initTextAndAnimation sets the button text and before
        // setListeners attaches to them.
        initViews();
        initTextAndAnimation();
        setListeners();
    }

    /**
     * 设置按钮文字和动画
     */
    private void initTextAndAnimation() {
        // The confirm button's label is set in code here.
        submitButton.setText("确认修改");
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        nameInput = (EditText) findViewById(R.id.edt_name);
        idCardInput = (EditText) findViewById(R.id.edt_id_card);
        oldPasswordInput = (EditText) findViewById(R.id.edt_old_password);
        newPasswordInput = (EditText) findViewById(R.id.edt_new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.edt_confirm_password);
        submitButton = (Button) findViewById(R.id.btn_confirm);
        errorText = (TextView) findViewById(R.id.tv_error_tip);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        submitButton.setOnClickListener(this);
        nameInput.addTextChangedListener(textWatcher);
        idCardInput.addTextChangedListener(textWatcher);
        oldPasswordInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);
        // Only the new and confirm fields get the touch listener.
        newPasswordInput.setOnTouchListener(touchListener);
        confirmPasswordInput.setOnTouchListener(touchListener);
        newPasswordInput.setOnClickListener(this);
        // Submit starts disabled. No method in this class enables it.
        ViewUtil.disable(submitButton);
    }

    /**
     * 校验输入后提交修改
     */
    private void submit() {
        // Nothing is sent unless all three checks pass.
        if (validateInput()) {
            // 显示加载对话框
            loadingDialog.show();
            // 发送修改请求
            requestChangePassword();
        }
    }

    /**
     * 发送修改交易密码请求
     */
    final void requestChangePassword() {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // Same upper-casing as in validateInput, so the checked ID and the sent ID match.
        params.put("ic", idCard.toUpperCase());
        // Each password is encoded and then trimmed.
        params.put("passwd", AmountFormatter.encodePassword(oldPassword).trim());
        params.put("newPasswd", AmountFormatter.encodePassword(newPassword).trim());

        // 请求头部
        Map headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);

        // 发送请求
        HttpClient.getInstance().post(ApiUrls.changePayPwdUrl(), params, headers, requestCallback);
    }

    /**
     * 处理返回数据
     */
    boolean handleTradingPasswordResponse(String responseInfo) {
        // Stays false for any non-zero code and for unparsable JSON, which is logged below.
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            int code = jsonObject.getInt("code");
            String detail = jsonObject.getString("detail");
            // Code 0 only sets the flag. Nothing is shown and the page is not finished here.
            if (code == 0) {
                isSuccess = true;
            } else if (code == -113) {
                // The remaining tries are 6 minus the server's value. For example, value 5 gives
                // formatRemainingTimes(1).
                errorText.setText(AmountFormatter.formatRemainingTimes(6 - jsonObject.getInt("value")));
                errorText.startAnimation(shakeAnimation);
            } else if (code == -111) {
                // Code -111 brings up the login dialog instead of an inline error.
                SessionManager.showLoginDialog(this);
            } else {
                // Any other code shows the server's detail with the shake.
                errorText.setText(detail);
                errorText.startAnimation(shakeAnimation);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 验证输入的内容是否正确
     */
    private boolean validateInput() {
        boolean isCorrect = false;
        // Checks stop at the first failure: ID card, then match, then length. For example, an old
        // password "12345" with a valid ID and matching six-digit new passwords fails only the
        // length check.
        if (!IdCardUtils.isValid(idCard.toUpperCase())) {
            errorText.setText(getResources().getString(R.string.error_id_card_invalid));
            errorText.startAnimation(shakeAnimation);
        } else if (!newPassword.equals(confirmPassword)) {
            errorText.setText(getResources().getString(R.string.error_password_inconsistency));
            errorText.startAnimation(shakeAnimation);
        } else if (oldPassword.length() != 6 || newPassword.length() != 6 || confirmPassword.length() != 6) {
            errorText.setText("交易密码必须为6位");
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
            case R.id.btn_confirm:
                // Only the confirm button is handled here.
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
