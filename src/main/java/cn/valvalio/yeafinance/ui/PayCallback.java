/*
 * Handles the pay order response and ignores it once the activity is gone. On success the body
 * goes to handlePayResponse; a JSONException there is only printed. On failure the loading dialog
 * stays open for 401, the entered password is cleared, and the code is reported with the pay retry
 * listener.
 */
package cn.valvalio.yeafinance.ui;

import org.json.JSONException;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * “支付订单”的回调
 */
class PayCallback extends RequestCallBack<String> {
	PayCallback(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		try {
			activity.handlePayResponse(responseInfo.result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(final HttpException error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		if (error.getExceptionCode() != 401) {
			activity.loadingDialog.dismiss();
		}
		// Cleared before the error is handled, so the password field is empty on any retry.
		activity.userPayDialog.getPasswordView().clearPassword();
		activity.handleRequestError(error.getExceptionCode(), false, activity.payRetryListener);
	}

	private final CreateOrderActivity activity;
}
