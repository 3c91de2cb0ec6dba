/*
 * Menu page with three rows. Each row records an analytics event and then opens the screen for
 * changing the login password, changing the trading password, or creating a gesture lock. All
 * clicks go through onClick.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.util.PageStatistics;

/**
 * 更换密码页面
 */
public class ChangePasswordActivity extends BaseActivity {

    // 设置登录密码
    private RelativeLayout loginPasswordItem;

    // 设置交易密码
    private RelativeLayout tradingPasswordItem;

    // 设置手势密码
    private RelativeLayout gesturePasswordItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected String getTitleText() {
        return "更换密码";
    }

    @Override
    protected void initData() {
        initViews();
        setListeners();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        loginPasswordItem = (RelativeLayout) findViewById(R.id.rl_change_login_password);
        tradingPasswordItem = (RelativeLayout) findViewById(R.id.rl_change_trading_password);
        gesturePasswordItem = (RelativeLayout) findViewById(R.id.rl_change_gesture_lock);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // All three rows share this activity's onClick and are told apart by view id.
        loginPasswordItem.setOnClickListener(this);
        tradingPasswordItem.setOnClickListener(this);
        gesturePasswordItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_change_login_password:
                // Each row sends its own analytics event name before starting its screen.
                com.umeng.analytics.MobclickAgent.onEvent(this, "changePassword_loginPassword");
                Intent loginIntent = new Intent(this, ChangeLoginPasswordActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.rl_change_trading_password:
                com.umeng.analytics.MobclickAgent.onEvent(this, "changePassword_tradingPassword");
                Intent tradingIntent = new Intent(this, ChangeTradingPasswordActivity.class);
                startActivity(tradingIntent);
                break;
            case R.id.rl_change_gesture_lock:
                com.umeng.analytics.MobclickAgent.onEvent(this, "changePassword_gesturePassword");
                // The gesture row opens the creation screen, CreateGestureLockActivity.
                Intent gestureIntent = new Intent(this, CreateGestureLockActivity.class);
                startActivity(gestureIntent);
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
