package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.TradeResult;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.google.gson.Gson;

/**
 * “处理充值交易”的回调
 */
class RechargeTradeCallback extends d<String> {
	RechargeTradeCallback(final RechargeActivity activity) {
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

		activity.progressDialog.dismiss();
		if (error.a() == 0) {
			activity.showNetworkError();
		} else {
			activity.handleRequestError(error.a(), false, activity.retryListener);
		}
	}

	private final RechargeActivity activity;
}
