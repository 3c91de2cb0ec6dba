/*
 * Handles the recharge status reply. The raw body goes to handleRechargeResponse; on failure, the
 * amount dialog's password is cleared before the shared error handler runs.
 */
package cn.valvalio.yeafinance.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

/**
 * “处理获取充值状态”的回调
 */
class RechargeStatusCallback extends RequestCallBack<String> {
	RechargeStatusCallback(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		// A JSONException thrown while handling the body is only printed; no message is shown to
		// the user.
		try {
			activity.handleRechargeResponse(responseInfo.result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(final HttpException error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		int statusCode = error.getExceptionCode();
		// On status 401 the progress dialog stays up; any other status, including 0, dismisses it.
		if (statusCode != 401) {
			activity.progressDialog.dismiss();
		}
		activity.amountDialog.getPasswordView().clearPassword();
		// Because the password was just cleared, a retry through refreshListener needs the
		// password typed in again.
		activity.handleRequestError(statusCode, false, activity.refreshListener);
	}

	private final RechargeActivity activity;
}
