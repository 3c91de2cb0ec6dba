/*
 * Base screen for the app's activities. onCreate inflates the subclass layout, finds the header
 * and content root, makes a header click finish the screen, styles the status bar and loads the
 * fade animations, and only then calls initData. Failed requests go through handleRequestError,
 * which stores the retry callback and the error-view choice on the instance so
 * TokenRefreshCallback can read them after a 401 starts a token refresh. setStateViews registers
 * the content, loading and error views that the three show methods switch between. onPause records
 * the leave time, and onResume sends a logged-in user to the gesture unlock screen after more than
 * five minutes away.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.view.AgreementDialog;

import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Activity基类。
 * <p>
 * 提供通用功能：
 * <ul>
 *   <li>状态栏颜色管理（支持透明状态栏）</li>
 *   <li>Header标题栏统一管理</li>
 *   <li>会话过期自动弹窗跳转登录页</li>
 *   <li>网络请求错误统一处理</li>
 *   <li>Token自动刷新</li>
 *   <li>内容/加载中/错误三态切换（带进入退出动画）</li>
 *   <li>手势密码锁定检查（离开超过5分钟后锁定）</li>
 * </ul>
 */
public abstract class BaseActivity extends android.support.v4.app.FragmentActivity implements
        View.OnClickListener {
    /**
     * Header bar found by id. When the layout has one, a click anywhere on it finishes the
     * activity through onClick.
     */
    protected RelativeLayout headerLayout;
    /**
     * Assigned only on API 21 and above in initWindowAndAnimations; applyStatusBarColor reads it
     * under the same version check.
     */
    private Window window;
    /**
     * Color resource for the status bar. applyStatusBarColor replaces it, and getStatusBarColor
     * resolves it to a color value.
     */
    private int statusBarColorRes = R.color.status_bar_bg;
    protected TextView titleView;
    /**
     * First child of the window's content frame, which is the root view of the layout given to
     * setContentView. It gets the system-window padding when the status bar is not transparent.
     */
    private ViewGroup contentRoot;
    /**
     * Token刷新完成后的回调，用于重试请求
     */
    RefreshListener pendingCallback;
    /**
     * Fade animations shared by all three state views; each is set to 200 ms after loading.
     */
    protected Animation enterAnimation;
    protected Animation exitAnimation;
    AgreementDialog expiredDialog;
    /**
     * 状态切换视图引用
     */
    private View contentView, loadingView, errorView;
    /**
     * This field stays false, so subclasses switch to a transparent status bar by overriding
     * isStatusBarTransparent.
     */
    private boolean statusBarTransparent = false;
    /**
     * Error-view choice from the last handleRequestError call. TokenRefreshCallback reads it again
     * when the refresh itself fails.
     */
    boolean useErrorView;
    /**
     * Token刷新请求回调
     */
    private RequestCallBack<String> tokenRefreshCallback = new TokenRefreshCallback(
            this);

    /**
     * 初始化子类布局
     *
     * @return 布局资源id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 返回header标题文本
     *
     * @return header中显示的标题
     */
    protected abstract String getTitleText();

    /**
     * 初始化标题栏控件和内容根布局
     */
    private void initViews() {
        // A subclass layout may lack either view, so every later use checks for null.
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        titleView = (TextView) findViewById(R.id.titleTextView);
        contentRoot = (ViewGroup) ((ViewGroup) getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
    }

    private void setListeners() {
        if (headerLayout != null) {
            headerLayout.setOnClickListener(this);
        }
    }

    protected int getStatusBarColor() {
        return android.support.v4.content.ContextCompat.getColor(this,
                statusBarColorRes);
    }

    protected boolean isStatusBarTransparent() {
        return statusBarTransparent;
    }

    private void initWindowAndAnimations() {
        // From Lollipop on, the translucent flags are cleared and the layout flags let content
        // extend under the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // setStatusBarColor take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isStatusBarTransparent()) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // Needs contentRoot, so initViews must run before this method. fitsSystemWindows
                // pads the content down below the status bar so the bar does not cover it.
                contentRoot.setFitsSystemWindows(true);
                contentRoot.setClipToPadding(true);
                window.setStatusBarColor(getStatusBarColor());
            }
        }
        if (titleView != null) {
            titleView.setText(getTitleText());
        }
        enterAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_show);
        exitAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_hide);
        enterAnimation.setDuration(200L);
        exitAnimation.setDuration(200L);
    }

    protected void hideHeader() {
        if (headerLayout != null) {
            headerLayout.setVisibility(View.GONE);
        }
    }

    private boolean areStateViewsReady() {
        return contentView != null && loadingView != null && errorView != null;
    }

    protected boolean isActivityGone() {
        return isFinishing();
    }

    /**
     * The app-wide reLoginDialogShown flag keeps several activities or failed requests from each
     * opening a dialog. It stays true until the dialog's OK button resets it. Before the dialog is
     * shown, the session is cleared and a "login" broadcast with isLogin false is sent.
     */
    void showSessionExpiredDialog() {
        if (!AppContext.instance.reLoginDialogShown) {
            AppContext.instance.reLoginDialogShown = true;
            SessionManager.clearSession();
            Intent intent = new Intent("login");
            intent.putExtra("isLogin", false);
            sendBroadcast(intent);
            expiredDialog = new AgreementDialog(this);
            expiredDialog.show();
            expiredDialog.setMessageText("账户信息已失效，请重新登录");
            expiredDialog.hideCancelButton();
            expiredDialog.setPositiveButton("确定",
                    new SessionExpiredLoginListener(
                            this));
        }
    }

    /**
     * Below Lollipop this does nothing and does not even store the resource. It must be called
     * after onCreate, because window is assigned there.
     */
    protected void applyStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarColorRes = colorRes;
            window.setStatusBarColor(getStatusBarColor());
        }
    }

    /**
     * Each call overwrites pendingCallback and useErrorView, so only the latest failed request is
     * retried after a refresh. Code 0 (no response) and codes of 500 or more show the error view
     * or a toast. Example: 503 with useErrorView false shows the server-busy toast, while 404, or
     * 401 without a callback, shows nothing.
     */
    protected void handleRequestError(int errorCode, boolean useErrorView,
                                      RefreshListener callback) {
        pendingCallback = callback;
        this.useErrorView = useErrorView;
        if (errorCode == 401 && callback != null) {
            HttpClient.getInstance().refreshToken(tokenRefreshCallback);
        }
        if (errorCode == 0) {
            if (useErrorView) {
                showError();
            } else {
                ToastUtils.showShortToast(getString(R.string.network_error));
            }
        } else if (errorCode >= 500) {
            if (useErrorView) {
                showError();
            } else {
                ToastUtils.showShortToast(getString(R.string.server_busy));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_layout:
                this.finish();
                break;
            default:
                break;
        }
    }

    protected void setStateViews(View contentView, View loadingView,
                                 View errorView) {
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.errorView = errorView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        setListeners();
        initWindowAndAnimations();
        initData();
    }

    /**
     * Checks account setup in order: login, then a bound bank card, then a trading password. It
     * starts the screen for the first missing step and returns false, and returns true only when
     * all three are present.
     */
    protected boolean checkLoginStatus() {
        boolean result = false;
        if (!SessionManager.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (!SessionManager.hasBankCards()) {
            startActivity(new Intent(this, BankCardBindingActivity.class));
        } else if (!SessionManager.hasPayPassword()) {
            startActivity(new Intent(this,
                    TradingPasswordSettingActivity.class));
        } else {
            result = true;
        }

        return result;
    }

    protected void showContent() {
        // The visibility check stops a repeated call from replaying the animations. All three show
        // methods do nothing until setStateViews has supplied three non-null views.
        if (areStateViewsReady() && contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            contentView.startAnimation(enterAnimation);
            loadingView.startAnimation(exitAnimation);
            errorView.setVisibility(View.GONE);
        }
    }

    protected void showError() {
        if (areStateViewsReady()) {
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            errorView.startAnimation(enterAnimation);
            loadingView.startAnimation(exitAnimation);
            contentView.setVisibility(View.GONE);
        }
    }

    protected void showLoading() {
        if (areStateViewsReady()) {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            loadingView.startAnimation(enterAnimation);
            errorView.startAnimation(exitAnimation);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The leave time is recorded only while MainActivity.instance is non-null, and onResume
        // checks the same condition.
        if (MainActivity.instance != null) {
            AppPreferences.getInstance().putLong("leaveTime",
                    System.currentTimeMillis());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MainActivity.instance != null) {
            long leaveTime = AppPreferences.getInstance().getLong(
                    "leaveTime");
            if (SessionManager.isLoggedIn()
                    && System.currentTimeMillis() - leaveTime > 300000L) {
                startActivity(new Intent(this,
                        UnlockGesturePasswordActivity.class));
            }
        }
    }

}
