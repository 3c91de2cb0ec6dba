/*
 * Handles the reply to the bank-card verification-code request. The parsed PINCode is stored in
 * the binding activity's pinCode, and that drives the loading dialog, send button, tip text and
 * countdown timer.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.PINCode;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.util.ViewUtil;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.google.gson.Gson;

/**
 * “处理获取验证码”的回调
 */
class BankCardPinCallback extends RequestCallBack<String> {
	BankCardPinCallback(final BankCardBindingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {
		// The reply can arrive after the screen has closed, so return before touching any of its
		// views.
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		activity.pinCode = new Gson().fromJson(responseInfo.result, PINCode.class);
		// A nonzero code means the server refused. Its detail text is toasted and the send button
		// stays as it was, so the user can ask again.
		if (activity.pinCode.getCode() != 0) {
			ToastUtils.showShortToast(activity.pinCode.getDetail());
			return;
		}

		// This is reached only on code 0: lock the send button, confirm that the code was sent,
		// and start the activity's countdown.
		ViewUtil.disable(activity.sendCodeButton);
		ToastUtils.showShortToast(activity.getResources().getString(R.string.text_captcha_eight));
		activity.countDownTimer.start();
	}

	@Override
	public void onFailure(final HttpException error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		// HTTP 400 is shown inline in the tip text with the activity's animation instead of going
		// through the shared handler.
		if (error.getExceptionCode() == 400) {
			activity.tipText.setText(activity.getString(R.string.text_captcha_zero));
			activity.tipText.startAnimation(activity.animation);
			return;
		}

		// Every other status goes to the shared handler, with codeRetryListener as the retry
		// target.
		activity.handleRequestError(error.getExceptionCode(), false, activity.codeRetryListener);
	}

	private final BankCardBindingActivity activity;
}
