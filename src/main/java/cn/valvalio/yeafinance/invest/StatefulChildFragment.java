/*
 * Base child fragment that switches between bound content, loading, empty and optional error
 * views, and reacts to expired logins. Subclasses call bindViews first; until then every show
 * method returns without effect. handleResponseCode records the retry flag and callback, starts a
 * token refresh on a 401, and picks an empty view or a toast for network and server errors. The
 * refresh result comes back through tokenCallback, which retries, reports the error again or
 * expires the session. onCreate registers a receiver for the "login" broadcast, which onDestroy
 * unregisters, and each login change reaches onLoginStateChanged.
 */
package cn.valvalio.yeafinance.invest;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.Token;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.view.AgreementDialog;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 处理内容、加载、空页面的显示状态以及登录失效
 */
public class StatefulChildFragment extends Fragment {

    /**
     * Loaded from R.anim.show in onCreate with the duration forced to 200 ms; it is played on
     * whichever view becomes visible.
     */
    protected Animation showAnimation;

    protected Animation hideAnimation;

    // 初始化控件时绑定
    private View contentView;

    private View loadingView;

    private View emptyView;

    private View errorView;

    private LoginReceiver loginReceiver;

    AgreementDialog reLoginDialog;

    // 是否重试
    boolean retryable;

    // 重试的回调
    RetryCallback retryCallback;

    /**
     * Runs from onCreate, when the activity is already attached. Besides the animations it
     * registers the login receiver, so each instance holds one registration until onDestroy.
     */
    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.show);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.hide);

        showAnimation.setDuration(200);
        hideAnimation.setDuration(200);

        IntentFilter filter = new IntentFilter("login");
        loginReceiver = new LoginReceiver(this);
        getActivity().registerReceiver(loginReceiver, filter);
    }

    /**
     * The error view is optional, so only the content, loading and empty views must be bound.
     */
    private boolean areViewsReady() {
        return contentView != null && loadingView != null && emptyView != null;
    }

    /**
     * token过期执行此请求后处理用户体验
     */
    private void handleLoginExpired() {

        // 防止重复弹出重新登录对话框
        if (AppContext.instance.reLoginDialogShown) {
            return;
        } else {
            // The flag lives in AppContext and is shared by all fragments, so a second expiry
            // returns early until the dialog's button clears it.
            AppContext.instance.reLoginDialogShown = true;
        }

        // The "login" broadcast with isLogin false reaches every registered LoginReceiver, this
        // fragment's own included.
        SessionManager.clearSession();
        Intent intent = new Intent("login");
        intent.putExtra("isLogin", false);
        getActivity().sendBroadcast(intent);

        reLoginDialog = new AgreementDialog(getActivity());
        reLoginDialog.show();
        reLoginDialog.setMessageText("账户信息已失效，请重新登录");
        reLoginDialog.hideCancelButton();
        reLoginDialog.setPositiveButton("确定", new ReLoginListener(this));
    }

    /**
     * 显示内容
     */
    protected void showContent() {
        if (!areViewsReady()) {
            return;
        }

        // Content is already showing, so return without restarting the animations on repeated
        // successful loads.
        if (contentView.getVisibility() == View.VISIBLE) {
            return;
        }

        // The optional error view is hidden only here; the other show methods leave it as it is.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.VISIBLE);
        contentView.startAnimation(showAnimation);

        loadingView.setVisibility(View.GONE);
        loadingView.startAnimation(hideAnimation);

        emptyView.setVisibility(View.GONE);
    }


    /**
     * 显示空白
     */
    protected void showEmptyView() {
        if (!areViewsReady()) {
            return;
        }

        // Unlike showContent, there is no already-visible check, so each call restarts the show
        // animation.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.startAnimation(showAnimation);

        loadingView.setVisibility(View.GONE);
        loadingView.startAnimation(hideAnimation);

        contentView.setVisibility(View.GONE);
    }


    /**
     * 显示加载
     */
    protected void showLoadingView() {
        if (!areViewsReady()) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(showAnimation);

        emptyView.setVisibility(View.GONE);
        emptyView.startAnimation(hideAnimation);

        contentView.setVisibility(View.GONE);
    }

    /**
     * 检查当前Activity是否为可用状态
     */
    protected boolean isActivityInvalid() {
        // A fragment with no parent counts as invalid, as does a parent whose activity is null or
        // finishing.
        Fragment fragment = getParentFragment();
        return fragment == null || fragment.getActivity() == null
                || fragment.getActivity().isFinishing();
    }

    /**
     * token过期处理/服务器宕机
     *
     * @param statusCode 状态码
     * @param retryable  当前是否由重新加载触发
     * @param callback   刷新token成功之后的回调
     */
    protected void handleResponseCode(int statusCode, boolean retryable, RetryCallback callback) {
        // Stored so tokenCallback can reuse both values after the asynchronous refresh returns.
        this.retryable = retryable;
        this.retryCallback = callback;

        // A refresh starts only when there is a callback. A 401 with a null callback matches
        // nothing below and only stores the fields.
        if (statusCode == 401 && callback != null) {
            HttpClient.getInstance().refreshToken(tokenCallback);
        }
        // Code 0 means no network. retryable picks the feedback: true shows the empty view, false
        // shows a toast. For example, 503 with false shows the server-error toast, and 404 matches
        // neither branch.
        if (statusCode == 0) {
            if (retryable) {
                showEmptyView();
            } else {
                ToastUtils.showShortToast(getString(R.string.network_disconnected));
            }
        } else if (statusCode >= 500) {
            if (retryable) {
                showEmptyView();
            } else {
                ToastUtils.showShortToast(getString(R.string.server_error));
            }
        }
    }


    protected void bindViews(View content, View loading, View empty) {
        bindViews(content, loading, empty, null);
    }

    /**
     * 绑定响应式控件，必须使用这个方法才生效
     *
     * @param contentView 内容界面
     * @param loadingView 加载界面
     * @param emptyView   无数据界面
     */
    protected void bindViews(View contentView, View loadingView, View emptyView, View errorView) {
        // References are kept as given; calling again replaces them, and the show methods act on
        // the last views bound.
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.emptyView = emptyView;
        this.errorView = errorView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAnimations();
    }

    /**
     * 登录状态改变时回调这个方法，子类可做相应页面处理
     *
     * @param isLogin 是否已登录
     */
    protected void onLoginStateChanged(boolean isLogin) {

    }

    /**
     * 刷新token的回调
     */
    private RequestCallBack<String> tokenCallback = new RequestCallBack<String>() {
        @Override
        public void onFailure(HttpException error, String s) {
            int statusCode = error.getExceptionCode();
            // This re-report carries a non-401 code, so it cannot start another refresh and loop.
            // A 400 or 401 means the refresh was rejected and the session is expired.
            if (statusCode == 0 || statusCode >= 500) {
                handleResponseCode(error.getExceptionCode(), retryable, retryCallback);
            }
            if (statusCode == 401 || statusCode == 400) {
                handleLoginExpired();
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> response) {
            Gson gson = new Gson();
            // Saved before onRetry runs, so the callback sees the new token in SessionManager.
            SessionManager.saveToken(gson.fromJson(response.result, Token.class));
            if (retryCallback != null) {
                retryCallback.onRetry();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver exists only if onCreate ran, and it must be unregistered from the activity
        // it was registered with.
        if (loginReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(loginReceiver);
        }
    }

}
