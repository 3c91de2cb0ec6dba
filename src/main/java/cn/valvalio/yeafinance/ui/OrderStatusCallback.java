/*
 * Handles the payment submission reply. The raw body goes to handlePayResult; on failure, the
 * entered password is cleared before the shared error handler runs.
 */
package cn.valvalio.yeafinance.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

/**
 * “处理购买操作”的回调
 */
class OrderStatusCallback extends RequestCallBack<String> {
	OrderStatusCallback(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		// A JSONException thrown while handling the body is only printed; nothing is shown to the
		// user.
		try {
			activity.handlePayResult(responseInfo.result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(final HttpException error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		// On status 401 the loading dialog stays up; every other status dismisses it first.
		if (error.getExceptionCode() != 401) {
			activity.loadingDialog.dismiss();
		}
		// Clearing the password grid means any retry needs the password typed in again.
		activity.paymentDialog.getPasswordView().clearPassword();
		activity.handleRequestError(error.getExceptionCode(), false, activity.passwordDialogListener);
	}

	private final OrderActivity activity;
}
