/*
 * Handles the extract request sent by submitPayPassword. Both paths close the loading dialog, and
 * success hands the raw body to handleExtractResult. Failure clears the typed grid and reports the
 * error code, passing false as the no-data flag and a retry that resends the stored password.
 */
package cn.valvalio.yeafinance.invest;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ExtractResponseHandler extends RequestCallBack<String> {

	final ExperienceGoldFragment fragment;

	ExtractResponseHandler(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.loadingDialog.dismiss();
		fragment.amountDialog.getPasswordView().clearPassword();
		fragment.handleResponseCode(error.getExceptionCode(), false, fragment.extractRetryCallback);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		fragment.loadingDialog.dismiss();
		fragment.handleExtractResult(response.result);
	}
}
