package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.UserMoney;
import cn.valvalio.yeafinance.bean.UserMoneyInfo;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.view.LoadingDialog;

import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置交易密码页面
 * 若为找回交易密码，需要带入姓名、身份证号等信息提交修改交易密码请求
 */
public class TradingPasswordSettingActivity extends BaseActivity {
    // State of the input, 1 for first input, 2 for confirmation input
    int step = 1;

    // Password input widget
    GridPasswordView passwordView;

    // Shows the masked mobile
    private TextView mobileText;


    // Error message, usually the server-end validation
    TextView errorText;

    // LoadingDialog, for showing loading states.
    LoadingDialog loadingDialog;


    // Animation playing on error message widget
    Animation shakeAnimation;


    // First input password
    private String firstPassword;
    /**
     * Holds the latest entry. promptConfirmInput copies it into firstPassword, checkAndSubmit
     * compares against it, and both submit methods send it.
     */
    String currentInput;


    // Mobile
    private String mobile;



    /********************  The following fields are for the find password request  ********************/
    // Name
    private String name;

    // ID Card NUmber
    private String icNumber;

    /**
     * Captcha
     */
    private String captcha;


    // Callback for change request.
    private RequestCallBack<String> requestCallback = new TradingPasswordCallback(this);

    // Login refresh listener
    RefreshListener refreshListener = new TradingPasswordRefreshListener(this);


    /********************
     * The following field is read from intent
     *****************************************************************************************************/
    // 是否找回交易密码
    private boolean isFindPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected String getTitleText() {
        return "设置交易密码";
    }

    @Override
    protected void initData() {
        // bindViews must run first: readExtras writes to mobileText, and bindListeners uses
        // passwordView.
        bindViews();
        readExtras();
        bindListeners();
    }

    /**
     * Processes the result the server returned
     *
     * @param userMoneyInfo The parsed server
     * response of user money
     */
    void handleSetResult(UserMoneyInfo userMoneyInfo) {
        // Code 0 saves the returned money, closes FindTradingPasswordActivity if it is still open,
        // then closes this page. Any other code shows detail with a shake and clears the grid so
        // the user retypes; the step is left unchanged.
        UserMoney userMoney = userMoneyInfo.getValue();
        int code = userMoneyInfo.getCode();
        if (code == 0) {
            ToastUtils.showShortToast("设置成功");
            SessionManager.saveUserMoney(userMoney);
            if (FindTradingPasswordActivity.instance != null) {
                FindTradingPasswordActivity.instance.finish();
            }
            finish();
        } else {
            errorText.setText(userMoneyInfo.getDetail());
            errorText.startAnimation(shakeAnimation);
            passwordView.clearPassword();
        }
    }

    /**
     * Binds the listeners
     */
    private void bindListeners() {
        passwordView.setOnPasswordChangedListener(new GridPasswordListener(this));
    }

    /**
     * Reads user info and intent extras
     */
    private void readExtras() {
        Intent intent = getIntent();
        isFindPwd = intent.getBooleanExtra("isFindPwd", false);
        name = intent.getStringExtra("name");
        icNumber = intent.getStringExtra("ic");
        captcha = intent.getStringExtra("captcha");
        // The mobile comes from preferences, not the intent. It is masked for display and sent
        // as-is on the find-password request.
        mobile = AppPreferences.getInstance().getString("mobile");
        mobileText.setText(PhoneUtil.maskMobile(mobile));
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    /**
     * Binds the basic views
     */
    private void bindViews() {
        passwordView = (GridPasswordView) findViewById(R.id.pwd);
        passwordView.setCanClick(true);
        mobileText = (TextView) findViewById(R.id.mobile);
        errorText = (TextView) findViewById(R.id.error_text);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Changes the state of current input, prompting the user to input
     * a second time
     */
    final void promptConfirmInput() {
        // Moves to step 2: the first entry is kept in firstPassword and the grid is emptied for
        // the confirmation entry.
        errorText.setText("");
        passwordView.clearPassword();
        firstPassword = currentInput;
        titleView.setText("再次输入交易密码");
        step = 2;
    }

    /**
     * Checks whether the two passwords match, if so, submit it, otherwise,
     * pop out a message to alert user
     */
    final void checkAndSubmit() {
        // On a mismatch the page stays on step 2 and only the grid is cleared, so firstPassword
        // survives for the next try. On a match the loading dialog is shown and isFindPwd picks
        // which request is sent.
        if (!currentInput.equals(firstPassword)) {
            passwordView.clearPassword();
            errorText.setText("两次密码输入不一致，请重新输入");
            errorText.startAnimation(shakeAnimation);
        } else {
            errorText.setText("");
            loadingDialog.show();
            if (isFindPwd) {
                submitWithIdentity();
            } else {
                submitChange();
            }
        }
    }

    /**
     * Submits the new password together with the identity info
     */
    private void submitWithIdentity() {
        // Find-password request: the name, ic and captcha extras and the stored mobile are sent
        // with the new password. An extra that was absent from the intent leaves a null value in
        // the map.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("ic", icNumber);
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        params.put("newPasswd", AmountFormatter.encodePassword(currentInput).trim());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        HttpClient.getInstance().post(ApiUrls.findPayPwdUrl(), params, headers, requestCallback);

    }

    /**
     * Submits the changes
     */
    final void submitChange() {
        // Plain set request: only the encoded new password goes in the body. The account is
        // identified by the bearer token header.
        Map<String, String> params = new HashMap<String, String>();
        params.put("newPasswd", AmountFormatter.encodePassword(currentInput).trim());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        HttpClient.getInstance().post(ApiUrls.setPayPwdUrl(), params, headers, requestCallback);
    }


    /**
     * 点击事件响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.btn_back:
                handleBack();
                break;
        }
    }

    /**
     * 处理返回按钮事件
     */
    private void handleBack() {
        // On step 1, back leaves the page. On step 2 it returns to the first entry, restoring the
        // step-1 title and clearing the error. firstPassword is overwritten on the next confirm.
        if (step == 1) {
            finish();
        } else if (step == 2) {
            passwordView.clearPassword();
            titleView.setText("设置新的交易密码");
            errorText.setText("");
            step = 1;
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // Only the first back-key event goes to handleBack. Repeat events from a held key are
        // passed to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            handleBack();
            isHandled = true;
        }
        return isHandled ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * onResume回调 统计页面Session
     */
    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }

    /**
     * onPause回调 统计页面Session
     */
    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }
}
