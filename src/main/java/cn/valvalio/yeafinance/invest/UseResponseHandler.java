/*
 * Handles the spend request sent by submitLoginPassword. Both paths close the loading dialog.
 * Success passes the body to handleUseResult, and a JSONException from it is only logged, so the
 * amount dialog stays open. Failure clears the typed grid and reports the error code with a retry
 * that resends the stored password.
 */
package cn.valvalio.yeafinance.invest;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

class UseResponseHandler extends RequestCallBack<String> {

	final ExperienceGoldFragment fragment;

	UseResponseHandler(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.loadingDialog.dismiss();
		fragment.amountDialog.getPasswordView().clearPassword();
		fragment.handleResponseCode(error.getExceptionCode(), false, fragment.useRetryCallback);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		fragment.loadingDialog.dismiss();
		try {
			fragment.handleUseResult(response.result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
