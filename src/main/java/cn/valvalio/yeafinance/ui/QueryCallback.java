package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.TradeResult;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.google.gson.Gson;

/**
 * “查询投资结果”的回调
 */
class QueryCallback extends d<String> {
	QueryCallback(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final h<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		TradeResult result = new Gson().fromJson(responseInfo.a, TradeResult.class);
		activity.handleTradeResult(result);
	}

	@Override
	public void a(final b error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		if (error.a() == 0) {
			activity.showNetworkError();
		} else {
			activity.handleRequestError(error.a(), false, activity.thirdConfirmListener);
		}
	}

	private final CreateOrderActivity activity;
}
