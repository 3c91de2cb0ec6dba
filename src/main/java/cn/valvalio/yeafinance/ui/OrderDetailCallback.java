package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.OrderDetail;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.google.gson.Gson;

/**
 * “处理订单的详情”的回调
 */
class OrderDetailCallback extends d<String> {
	OrderDetailCallback(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final h<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.showContent();
		OrderDetail detail = new Gson().fromJson(responseInfo.a, OrderDetail.class);
		activity.showOrderDetail(detail);
	}

	@Override
	public void a(final b error, final String msg) {
		if (!activity.isActivityGone()) {
			activity.handleRequestError(error.a(), true, activity.payDialogListener);
		}
	}

	private final OrderActivity activity;
}
