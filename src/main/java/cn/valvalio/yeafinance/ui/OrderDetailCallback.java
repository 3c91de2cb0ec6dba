/*
 * Handles the order-detail request. On success it shows the content view and renders the parsed
 * OrderDetail; on failure it passes the status to the shared error handler.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.OrderDetail;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.google.gson.Gson;

/**
 * “处理订单的详情”的回调
 */
class OrderDetailCallback extends RequestCallBack<String> {
	OrderDetailCallback(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.showContent();
		OrderDetail detail = new Gson().fromJson(responseInfo.result, OrderDetail.class);
		activity.showOrderDetail(detail);
	}

	@Override
	public void onFailure(final HttpException error, final String msg) {
		if (!activity.isActivityGone()) {
			// Passes true as the flag, where the payment and code callbacks pass false, with
			// orderDetailRetryListener as the retry target.
			activity.handleRequestError(error.getExceptionCode(), true, activity.orderDetailRetryListener);
		}
	}

	private final OrderActivity activity;
}
