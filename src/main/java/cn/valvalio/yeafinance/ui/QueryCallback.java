/*
 * Handles the reply to the investment-result query by turning a successful body into a TradeResult
 * with Gson for the activity. On failure it closes the loading dialog and either shows a network
 * error or hands the code to the shared error handler.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.TradeResult;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.google.gson.Gson;

/**
 * “查询投资结果”的回调
 */
class QueryCallback extends RequestCallBack<String> {
	QueryCallback(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {
		// A reply that arrives after the activity is gone is dropped, so no dead views are
		// touched.
		if (activity.isActivityGone()) {
			return;
		}

		TradeResult result = new Gson().fromJson(responseInfo.result, TradeResult.class);
		activity.handleTradeResult(result);
	}

	@Override
	public void onFailure(final HttpException error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		if (error.getExceptionCode() == 0) {
			activity.showNetworkError();
		} else {
			// Passing queryRetryListener lets the error handler run the same query again later.
			activity.handleRequestError(error.getExceptionCode(), false, activity.queryRetryListener);
		}
	}

	private final CreateOrderActivity activity;
}
