/*
 * Base fragment that inflates a subclass layout, calls loadData, and switches among content,
 * loading and error views with slide animations. Subclasses register those views through
 * setStateViews; until all three are set, the show methods do nothing. It listens for "login"
 * broadcasts on the host activity and turns network and server error codes into an error view or a
 * toast. It also refreshes the token on a 401 when a callback is given and shows a one-time dialog
 * when the login has expired.
 */
package cn.valvalio.yeafinance.invest;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.ui.BankCardBindingActivity;
import cn.valvalio.yeafinance.ui.LoginActivity;
import cn.valvalio.yeafinance.ui.TradingPasswordSettingActivity;
import cn.valvalio.yeafinance.view.AgreementDialog;

import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class StatefulFragment extends Fragment {

	private int backgroundColorRes = R.color.white;
	protected View rootView;
	/**
	 * Stays null when the layout has no image_header view, and the status bar sizing is then
	 * skipped.
	 */
	protected ImageView headerImage;

	private View contentView;
	private View loadingView;
	private View errorView;
	private View footerView;

	protected abstract void loadData();

	protected Animation showAnimation;
	protected Animation hideAnimation;
	/**
	 * retryCallback and shouldRetry hold the last arguments given to handleResponseCode;
	 * shouldRetry stores the shouldHide flag.
	 */
	ActionCallback retryCallback;

	private BaseLoginReceiver loginReceiver;
	AgreementDialog kickoutDialog;
	boolean shouldRetry;
	private RequestCallBack<String> requestCallback = new BaseTokenCallback(this);

	protected abstract int getLayoutId();

	protected int getBackgroundColor() {
		return android.support.v4.content.ContextCompat.getColor(getActivity(),
				backgroundColorRes);
	}

	/**
	 * 查找封面图片
	 */
	private void findImageView() {
		headerImage = (ImageView) rootView.findViewById(R.id.image_header);
	}

	/**
	 * 初始加载动画，广播监听器
	 */
	private void initAnimationsAndReceiver() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& headerImage != null) {
			// Gives the header at least the status bar's height and a solid background color.
			headerImage.setMinimumHeight(AmountFormatter
					.getStatusBarHeight(getActivity()));
			headerImage.setBackgroundColor(getBackgroundColor());
		}

		showAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_in_from_right);
		hideAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_out_to_right);
		// Both animations are shared by the show methods and forced to 200 ms.
		showAnimation.setDuration(200);
		hideAnimation.setDuration(200);

		// The field survives view recreation, so a second onCreateView does not register a second
		// receiver. onDestroy unregisters it.
		if (loginReceiver == null) {
			IntentFilter intentFilter = new IntentFilter("login");
			loginReceiver = new BaseLoginReceiver(this);
			getActivity().registerReceiver(loginReceiver, intentFilter);
		}
	}

	private boolean hasStateViews() {
		return contentView != null && loadingView != null && errorView != null;
	}

	/**
	 * 登录失效时退出登录，通知各页面并提示重新登录（只提示一次）
	 */
	void showLoginExpiredDialog() {
		// The flag lives on AppContext and so is shared by all fragments. While it stays set,
		// later expired responses do not clear the session or open another dialog.
		if (!AppContext.instance.reLoginDialogShown) {
			AppContext.instance.reLoginDialogShown = true;
			SessionManager.clearSession();
			Intent intent = new Intent("login");
			intent.putExtra("isLogin", false);
			// A broadcast with isLogin false reaches every receiver registered for "login", this
			// fragment's own included.
			getActivity().sendBroadcast(intent);
			kickoutDialog = new AgreementDialog(getActivity());
			kickoutDialog.show();
			kickoutDialog.setMessageText("\u8d26\u6237\u4fe1\u606f\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
			kickoutDialog.hideCancelButton();
			kickoutDialog.setPositiveButton("\u786e\u5b9a", new BaseReLoginListener(this));
		}
	}

	protected void showContent() {
		// Skipped when the content is already visible, so repeated calls do not replay the
		// animation.
		if (contentView.getVisibility() != View.VISIBLE && hasStateViews()) {
			if (footerView != null) {
				footerView.setVisibility(View.GONE);
			}
			contentView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			contentView.startAnimation(showAnimation);
			loadingView.startAnimation(hideAnimation);
			errorView.setVisibility(View.GONE);
		}
	}

	protected void showError() {
		if (hasStateViews()) {
			errorView.setVisibility(View.VISIBLE);
			errorView.startAnimation(showAnimation);
			loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(hideAnimation);
			contentView.setVisibility(View.GONE);
		}
	}

	protected void showLoading() {
		if (hasStateViews()) {
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			loadingView.startAnimation(showAnimation);
			errorView.startAnimation(hideAnimation);
			contentView.setVisibility(View.GONE);
		}
	}

	protected void setStateViews(View contentView, View loadingView,
			View errorView) {
		setStateViewsWithHeader(contentView, loadingView, errorView, null);
	}

	/**
	 * The fourth view is the optional footerView, which showContent hides; passing null skips it.
	 */
	protected void setStateViewsWithHeader(View contentView, View loadingView,
			View errorView, View footerView) {
		this.contentView = contentView;
		this.loadingView = loadingView;
		this.errorView = errorView;
		this.footerView = footerView;
	}

	protected boolean checkAccountSetup() {
		// Checks login, then bank card, then pay password. It opens the screen for the first
		// missing one and returns false, or returns true when all three are in place.
		if (!SessionManager.isLoggedIn())
			startActivity(new Intent(getActivity(), LoginActivity.class));
		else if (!SessionManager.hasBankCards())
			startActivity(new Intent(getActivity(), BankCardBindingActivity.class));
		else if (!SessionManager.hasPayPassword())
			startActivity(new Intent(getActivity(), TradingPasswordSettingActivity.class));
		else
			return true;
		return false;
	}

	protected boolean isActivityGone() {
		Activity activity = getActivity();
		return activity == null || activity.isFinishing();
	}

	protected void onLoginStateChanged(boolean isLogin) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		findImageView();
		// The animations must exist before loadData, because data callbacks may call the show
		// methods that start them.
		initAnimationsAndReceiver();
		loadData();
		return rootView;
	}

	protected void handleResponseCode(int code, boolean shouldHide,
			ActionCallback callback) {
		this.retryCallback = callback;
		this.shouldRetry = shouldHide;

		// A token refresh needs a callback, so callers passing null get none. A 401 is neither 0
		// nor 5xx, so it also shows nothing.
		if (code == 401 && callback != null) {
			HttpClient.getInstance().refreshToken(requestCallback);
		}

		// For example, code 503 with shouldHide true shows the error view, while with false it
		// shows only a toast. Codes such as 404 show nothing.
		if (code == 0) {// 网络错误
			if (shouldHide)
				showError();
			else
				ToastUtils.showShortToast(getString(R.string.no_internet_connection));
		} else if (code >= 500) {// 服务器5xx
			if (shouldHide)
				showError();
			else
				ToastUtils.showShortToast(getString(R.string.message_4));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver was registered on the activity, so it is removed only while one is still
		// attached.
		if (loginReceiver != null && getActivity() != null)
			getActivity().unregisterReceiver(loginReceiver);
	}
}
