/*
 * Gesture unlock screen. initData binds the views, reads the stored mobile number and the gesture
 * saved under that number, converts the gesture into patternCells, and wires lockPatternView to a
 * GesturePatternListener. That listener and the two runnables are built with this activity, so
 * they can reach its package-visible state such as patternCells, errorCount, countDownTimer,
 * handler, hintText and shakeAnimation. The back key is swallowed. The switch-account link removes
 * the saved gesture, starts LoginActivity in a cleared task and clears the session.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.view.PatternCell;
import cn.valvalio.yeafinance.view.LockPatternView;
import cn.valvalio.yeafinance.view.PatternListener;

import java.util.List;

/**
 * 解锁
 */
public class UnlockGesturePasswordActivity extends BaseActivity {
    // 子布局
    LinearLayout backgroundLayout;

    // 手机号
    private TextView mobileText;

    /**
     * A single Toast is reused by showToast, so a new message replaces the text shown instead of
     * stacking more toasts.
     */
    private Toast toast;

    // 手势
    LockPatternView lockPatternView;
    TextView hintText;

    // 手机号
    private String mobile;

    /////////////////////////////////// 本地保存的手势 ///////////////////////////////////
    private String savedGesture;

    /////////////////////////////////// 手势的密码点阵列表 ///////////////////////////////////
    List<PatternCell> patternCells;
    private TextView switchAccountView;

    // 密码错误的闪烁动画
    Animation shakeAnimation;
    // 错误次数
    int errorCount = 0;
    // 计时器
    CountDownTimer countDownTimer = null;
    /**
     * Created as the activity is built on the main thread, so anything posted to it runs on the UI
     * thread.
     */
    Handler handler = new Handler();

    /**
     * Creates a centered toast on the first call; later calls only swap its text and show it
     * again.
     */
    void showToast(CharSequence message) {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Built during field initialization with this activity, before initData has bound any views.
     */
    Runnable unlockRefreshRunnable = new UnlockRefreshRunnable(this);

    /**
     * 手势监听
     */
    protected PatternListener patternListener = new GesturePatternListener(this);

    Runnable gestureLockRunnable = new GestureLockRunnable(this);

    /**
     * 读账号信息的步骤
     */
    private void readAccount() {
        mobile = AppPreferences.getInstance().getString("mobile");
        // The saved gesture is read using the mobile number itself as the preference key, so each
        // number keeps its own gesture.
        savedGesture = AppPreferences.getInstance().getString(mobile);

        // Converted once here into patternCells, the list the collaborators holding this activity
        // can read.
        patternCells = AppContext.instance.gesturePatternUtils.stringToPattern(savedGesture);
        // 设置背景色
        backgroundLayout.setBackgroundColor(getResources().getColor(R.color.black));

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.gesture_shake);

        // The masked number is shown only when a mobile is stored; otherwise the text view keeps
        // its layout text.
        if (!TextUtils.isEmpty(mobile)) {
            mobileText.setText(PhoneUtil.maskMobile(mobile));
        }

    }

    /////////////////////////////////// 绑定事件 ///////////////////////////////////
    private void bindListeners() {
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);

        // The activity itself handles the click, through onClick below.
        switchAccountView.setOnClickListener(this);
    }

    private void bindViews() {
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        backgroundLayout = (LinearLayout) findViewById(R.id.top_layout);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        hintText = (TextView) findViewById(R.id.hint_text);
        switchAccountView = (TextView) findViewById(R.id.switchAccountTextView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_unlock_gesture_password;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        // The order matters: views must be bound before readAccount writes to them and before
        // listeners are attached to them.
        bindViews();
        readAccount();
        bindListeners();
    }

    /**
     * 点击事件响应
     */
    @Override
    public void onClick(View v) {
        // Base-class click handling runs first, then the switch-account case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.switchAccountTextView:
                if (!TextUtils.isEmpty(mobile)) {
                    // Removing the entry keyed by the mobile number deletes this account's saved
                    // gesture.
                    AppPreferences.getInstance().remove(mobile);
                }
                Intent intent = new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so
                // LoginActivity starts as the only one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                // The session is cleared after login is started, and MainActivity is finished
                // through its static instance when one is set.
                SessionManager.clearSession();

                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }

                break;

            default:
                break;
        }
    }

    /**
     * onDestroy回调
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling any running countdown stops it from ticking after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed on every press and never reaches the base class, so the back key
            // does not close this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onResume回调 统计页面Session
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics are paired: onResume here, onPause below.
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
