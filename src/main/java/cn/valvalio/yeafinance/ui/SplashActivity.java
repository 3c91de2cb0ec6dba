/*
 * Decides where the app starts. On launch it switches the environment and asks UpdateChecker for
 * version info. It then either shows an UpdateDialog or keeps the splash up for at least one
 * second before routing to the guide, gesture-lock creation, gesture unlock or the main screen.
 * Results arrive through a callback built with this activity into saveStartInfo and handleVersion,
 * and showNetworkError offers retry or cancel. startTime is set when the check begins, and the
 * one-second minimum is measured from it.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import com.lidroid.xutils.http.callback.RequestCallBack;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.StartInfo;
import cn.valvalio.yeafinance.bean.Version;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.UpdateChecker;
import cn.valvalio.yeafinance.view.AgreementDialog;
import cn.valvalio.yeafinance.view.UpdateDialog;

public class SplashActivity extends BaseActivity {
	private Handler handler = new Handler();
	private long startTime, endTime;
	AgreementDialog networkErrorDialog;
	UpdateChecker versionChecker;
	private UpdateDialog updateDialog;
	private int currentVersionCode, previousVersionCode;

	public static SplashActivity instance;

	private RequestCallBack<String> versionCallback = new SplashStartInfoCallback(this);

	void saveStartInfo(StartInfo src) {
		SessionManager.saveBankLimits(src.getBankList());
		SessionManager.setStartPage(src.getPage());
	}

	void handleVersion(Version version) {
		if (version == null) {
			proceedWithoutUpdate();
		} else {
			currentVersionCode = AmountFormatter.getVersionCode();
			// The server's versionCode is parsed as an int, so non-numeric text throws
			// NumberFormatException; only a strictly higher code counts as an update.
			if (Integer.parseInt(version.versionCode) > currentVersionCode) {
				showUpdateDialog(version);
			} else {
				// 检测无版本更新执行
				proceedWithoutUpdate();
			}
		}
	}

	/** 更新弹框 */
	private void showUpdateDialog(Version version) {
        // 标记有新的版本更新
        AppContext.instance.updateAvailable = true;
        // While a download is already running no dialog is shown. A non-forced update moves on,
        // while a forced one (force == 1) schedules no navigation.
        if (AmountFormatter.isDownloading(this)){
            if (version.force != 1) {
                // 如果没有强制更新
                scheduleNavigation();
            }
        }else{
		    boolean isForce = (version.force == 1);
		    updateDialog = new UpdateDialog(this, version.url, version.versionDetail, version.versionName, isForce);
		    updateDialog.show();
        }
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ui_splash;
	}

	@Override
	protected String getTitleText() {
		return null;
	}

	@Override
	protected void initData() {
		// The environment is switched before the version request goes out.
		AppContext.instance.switchEnvironment();
		initViews();
		checkVersion();
	}

	private void initViews() {
		instance = this;
	}

	@Override
	protected boolean isStatusBarTransparent() {
		return true;
	}

	private void checkVersion() {
		startTime = System.currentTimeMillis();
		versionChecker = new UpdateChecker(this, versionCallback);
		versionChecker.checkUpdate(true);
	}

	private void proceedWithoutUpdate() {
		AppContext.instance.updateAvailable = false;
		scheduleNavigation();
	}

	private void scheduleNavigation() {
		// 至少停留1000ms后显示手势密码或跳转主界面
		endTime = System.currentTimeMillis();
		// For example, if the check returned after 300 ms, navigation is posted 700 ms later; at
		// 1000 ms or more it happens at once.
		long duration = endTime - startTime;
		if (duration < 1000) {
			handler.postDelayed(new SplashRunnable(this),
					1000 - duration);
		} else {
			navigateNext();
		}
	}

	private boolean needsGuide() {
		previousVersionCode = AppPreferences.getInstance()
				.getInt("previousVersionCode", 1);
		// The guide is shown when the current code exceeds the stored previousVersionCode, which
		// defaults to 1. Otherwise the needGuide flag decides, defaulting to true. When
		// handleVersion received null, currentVersionCode is still 0, so only the flag matters.
		return currentVersionCode > previousVersionCode
				? true : AppPreferences.getInstance().getBoolean("needGuide", true);
	}




	@Override
	protected void onResume() {
		super.onResume();
		PageStatistics.onResume(this);
        JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending delayed navigation so it can't start a screen after this one is gone;
		// the update dialog's receiver is also unregistered here.
		handler.removeCallbacksAndMessages(null);
		instance = null;
		if (updateDialog != null && updateDialog.getReceiver() != null) {
			unregisterReceiver(updateDialog.getReceiver());
		}
	}

	final void navigateNext() {
		Intent intent;
		if (needsGuide()) { // 未同步过版本Guide，同步新版本code后需要Guide一次
			intent = new Intent(this, GuideActivity.class);
		} else if (SessionManager.isLoggedIn() && !SessionManager.isSessionSaved()) { // 已登录未创建过手势密码
			intent = new Intent(this, CreateGestureLockActivity.class);
		} else { // 未登录或已创建过手势密码直接跳转主界面，如果离开超过5分钟再解锁，否则跳过解锁
			long leaveTime = AppPreferences.getInstance().getLong(
					"leaveTime");
			long currentTime = System.currentTimeMillis();
			if (SessionManager.isLoggedIn()) {
				// 5 * 60 * 1000 is 300000 ms. Being away longer than that requires the gesture
				// unlock; otherwise the main screen opens directly.
				intent = currentTime - leaveTime > 5 * 60 * 1000
						? new Intent(this, UnlockGesturePasswordActivity.class)
						: new Intent(this, MainActivity.class);
			} else {
				intent = new Intent(this, MainActivity.class);
			}

		}
		startActivity(intent);
		finish();
		// The fade transition is applied right after finish.
		overridePendingTransition(R.anim.splash_fade_in,
				R.anim.splash_fade_out);
	}

	// 网络异常弹框
	final void showNetworkError() {
		// The dialog is created once and reused, so each failure resets the message and buttons on
		// the same instance.
		if (networkErrorDialog == null) {
			networkErrorDialog = new AgreementDialog(this);
		}
		networkErrorDialog.show();
		networkErrorDialog.initLayout();
		networkErrorDialog.setMessageText("网络不给力哦~");
		networkErrorDialog.setPositiveButton("重试", new SplashContinueListener(this));
		networkErrorDialog.setNegativeButton("取消", new SplashExitListener(this));
	}
}
