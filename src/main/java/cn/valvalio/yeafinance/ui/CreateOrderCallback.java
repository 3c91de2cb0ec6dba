package cn.valvalio.yeafinance.ui;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;

/**
 * “提交订单”的回调
 */
class CreateOrderCallback extends d<String> {
	CreateOrderCallback(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final h<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		activity.handleCreateOrder(responseInfo.a);
	}

	@Override
	public void a(final b error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		if (error.a() != 401) {
			activity.loadingDialog.dismiss();
		}
		activity.handleRequestError(error.a(), false, activity.firstConfirmListener);
	}

	private final CreateOrderActivity activity;
}
