package cn.valvalio.yeafinance.ui;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;

import org.json.JSONException;

/**
 * “处理获取充值状态”的回调
 */
class RechargeStatusCallback extends d<String> {
	RechargeStatusCallback(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final h<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		try {
			activity.handleRechargeResponse(responseInfo.a);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(final b error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		int statusCode = error.a();
		if (statusCode != 401) {
			activity.progressDialog.dismiss();
		}
		activity.loadingDialog.getPasswordView().clearPassword();
		activity.handleRequestError(statusCode, false, activity.refreshListener);
	}

	private final RechargeActivity activity;
}
