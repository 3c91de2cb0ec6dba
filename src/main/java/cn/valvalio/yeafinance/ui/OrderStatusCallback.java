package cn.valvalio.yeafinance.ui;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;

import org.json.JSONException;

/**
 * “处理购买操作”的回调
 */
class OrderStatusCallback extends d<String> {
	OrderStatusCallback(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final h<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		try {
			activity.handlePayResult(responseInfo.a);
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
		activity.paymentDialog.getPasswordView().clearPassword();
		activity.handleRequestError(error.a(), false, activity.passwordDialogListener);
	}

	private final OrderActivity activity;
}
