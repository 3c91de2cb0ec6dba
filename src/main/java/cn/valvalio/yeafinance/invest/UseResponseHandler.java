package cn.valvalio.yeafinance.invest;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;

import org.json.JSONException;

class UseResponseHandler extends d<String> {

	final ExperienceGoldFragment fragment;

	UseResponseHandler(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(b error, String msg) {
		fragment.loadingDialog.dismiss();
		fragment.amountDialog.getPasswordView().clearPassword();
		fragment.handleResponseCode(error.a(), false, fragment.useRetryCallback);
	}

	@Override
	public void a(h<String> response) {
		fragment.loadingDialog.dismiss();
		try {
			fragment.handleUseResult(response.a);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
