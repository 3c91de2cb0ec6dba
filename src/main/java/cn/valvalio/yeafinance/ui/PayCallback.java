package cn.valvalio.yeafinance.ui;

import org.json.JSONException;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;

/**
 * “支付订单”的回调
 */
class PayCallback extends d<String> {
	PayCallback(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final h<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		try {
			activity.handlePayResponse(responseInfo.a);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(final b error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		if (error.a() != 401) {
			activity.loadingDialog.dismiss();
		}
		activity.userPayDialog.getPasswordView().clearPassword();
		activity.handleRequestError(error.a(), false, activity.secondConfirmListener);
	}

	private final CreateOrderActivity activity;
}
