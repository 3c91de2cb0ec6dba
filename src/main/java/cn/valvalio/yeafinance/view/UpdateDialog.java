/*
 * Version-update prompt that downloads a new APK through DownloadService, in either an optional or
 * a forced mode. Creating it registers an UpdateReceiver for the "update.other" broadcast on the
 * given context, and onCreate then finds the views, applies the mode and deletes any leftover APK.
 * Confirming starts the download and closes the prompt: forced mode then shows a progress dialog,
 * while optional mode moves a splash screen on to MainActivity. Members without private are
 * reachable from the listener and receiver classes in this package.
 */
package cn.valvalio.yeafinance.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.service.DownloadService;
import cn.valvalio.yeafinance.ui.MainActivity;
import cn.valvalio.yeafinance.ui.SplashActivity;

import java.io.File;
import java.math.BigDecimal;

public class UpdateDialog extends Dialog implements View.OnClickListener {

	private Button confirmButton;
	private String apkUrl;
	private String title;
	private String versionName;
	private Button cancelButton;
	private TextView titleView;
	private TextView messageView;
	private UpdateReceiver receiver;
	Context context;
	Activity activity;
	boolean forceUpdate;

	/**
	 * Set only in showDownloadProgressDialog, so these three stay null until a forced update has
	 * been confirmed.
	 */
	AlertDialog progressDialog; // 下载进度对话框
	ProgressBar progressBar; // 进度条
	TextView progressText; // 进度文字

	/**
	 * 按键监听
	 */
	private DialogInterface.OnKeyListener keyListener = new UpdateKeyListener(
			this);

	public UpdateDialog(Context context, String apkUrl, String title,
			String versionName, boolean forceUpdate) {
		super(context, R.style.notice_dialog_style);
		this.apkUrl = apkUrl;
		this.title = title;
		this.versionName = versionName;
		this.forceUpdate = forceUpdate;
		this.context = context;
		// Registration happens in the constructor, before the dialog is shown. getReceiver returns
		// this instance, the only handle to it outside this class.
		IntentFilter intentFilter = new IntentFilter("update.other");
		receiver = new UpdateReceiver(this);
		context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param bt
	 *            size in byte
	 */
	public static String formatSize(long bt) {
		// Sizes of 1 MiB or more are shown in MB and smaller ones in KB, each divided to two
		// decimals rounded away from zero. For example, 1025 bytes is 1.0009 KB, which rounds up
		// to 1.01, and 3145728 bytes gives 3.00 MB.
		BigDecimal numRef = new BigDecimal(bt);
		BigDecimal m = new BigDecimal(1024 * 1024);
		BigDecimal result = numRef.divide(m, 2, BigDecimal.ROUND_UP); // 生成除法运算结果，保留两位小数
		float floatValue = result.floatValue();
		if (bt >= 1024 * 1024) {
			return AmountFormatter.format(floatValue) + "MB";
		}
		BigDecimal reference = new BigDecimal(1024);
		BigDecimal result1 = numRef.divide(reference, 2, BigDecimal.ROUND_UP);
		float floatValue1 = result1.floatValue();
		return AmountFormatter.format(floatValue1) + "KB";
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		this.setOnKeyListener(keyListener);
	}

	private void findViews() {
		// Casts the construction context, so the dialog must be built with an Activity or this
		// throws ClassCastException.
		activity = (Activity) context;
		cancelButton = (Button) findViewById(R.id.dialog_cancel_btn);
		confirmButton = (Button) findViewById(R.id.dialog_confirm_btn);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_message);
	}

	private void initViews() {
		// Outside taps cancel the dialog only in optional mode, and only then is the cancel button
		// relabelled to defer the update.
		this.setCanceledOnTouchOutside(!forceUpdate);
		titleView.setText(title);
		messageView.setText("发现新版本v" + versionName);

		if (!forceUpdate) {
			cancelButton.setText("以后再说");
		}
	}

	private void startMainActivity() {
		Intent mainActIntent = new Intent(context, MainActivity.class);
		context.startActivity(mainActIntent);
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_enter,
				R.anim.activity_exit);
	}

	/**
	 * 显示下载进度对话框
	 */
	private void showDownloadProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新");
		View progressView = View.inflate(context, R.layout.dialog_progress,
				null);
		progressBar = (ProgressBar) progressView
				.findViewById(R.id.dialog_progress);
		progressText = (TextView) progressView
				.findViewById(R.id.dialog_progress_text);

		builder.setNegativeButton("取消", new ProgressCancelListener(this));
		builder.setView(progressView);
		progressDialog = builder.create();
		// Attaches the same key listener as the prompt, so keys on the progress dialog get the
		// same handling.
		progressDialog.setOnKeyListener(keyListener);
		progressDialog.show();
	}

	/**
	 * 开始下载
	 */
	final void startDownload() {
		// The "isStart" extra tells DownloadService to start rather than pause, and both intents
		// name the same APK URL.
		Intent downloadIntent = new Intent(getContext(), DownloadService.class);
		downloadIntent.putExtra("apkurl", apkUrl);
		downloadIntent.putExtra("isStart", true);// true表示开始
		getContext().startService(downloadIntent);
		this.dismiss();
	}

	/**
	 * 暂停下载
	 */
	final void pauseDownload() {
		Intent pauseIntent = new Intent(getContext(), DownloadService.class);
		pauseIntent.putExtra("apkurl", apkUrl);
		pauseIntent.putExtra("isStart", false);// false表示暂停
		getContext().startService(pauseIntent);
	}

	/**
	 * 如果存在旧的apk文件则删除
	 */
	private void deleteOldApk() {
		// Runs in onCreate, so a file left at DownloadService.apkPath is removed before a new
		// download is started; the result of delete is ignored.
		File file = new File(DownloadService.apkPath);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 网络出错时弹出的对话框
	 */
	final void showNetworkError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton("再试一次", new RetryListener(this));
		builder.setNegativeButton("取消", new NetworkCancelListener(this));
		builder.setTitle("网络出错，请检查网络");
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(!forceUpdate);
		dialog.show();
	}

	public UpdateReceiver getReceiver() {
		return receiver;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_confirm_btn:// 确定
			startDownload();
			// startDownload has already dismissed the prompt, so in forced mode the progress
			// dialog is the one left on screen.
			if (forceUpdate) {
				// 强制升级显示进度对话框
				showDownloadProgressDialog();
			} else {
				if (activity instanceof SplashActivity) {
					startMainActivity();
				}
			}
			break;

		case R.id.dialog_cancel_btn: // 取消
			dismiss();
			// In forced mode, cancel finishes the current activity instead of moving on.
			if (forceUpdate) {// 强制更新如果点取消，结束应用
				activity.finish();
			} else {
				if (activity instanceof SplashActivity) {
					startMainActivity();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_update);

		findViews();

		initViews();

		bindListeners();

		deleteOldApk();

	}
}
