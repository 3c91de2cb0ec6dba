package cn.valvalio.yeafinance.invest;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;

class ExtractResponseHandler extends d<String> {

	final ExperienceGoldFragment fragment;

	ExtractResponseHandler(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(b error, String msg) {
		fragment.loadingDialog.dismiss();
		fragment.amountDialog.getPasswordView().clearPassword();
		fragment.handleResponseCode(error.a(), false, fragment.extractRetryCallback);
	}

	@Override
	public void a(h<String> response) {
		fragment.loadingDialog.dismiss();
		fragment.handleExtractResult(response.a);
	}
}
