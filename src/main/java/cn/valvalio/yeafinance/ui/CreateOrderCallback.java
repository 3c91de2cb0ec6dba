/*
 * Handles the order submission response and ignores it once the activity is gone. On success it
 * dismisses the loading dialog and passes the raw body to handleCreateOrder. On failure it sends
 * the HTTP code to handleRequestError together with the order retry listener.
 */
package cn.valvalio.yeafinance.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * “提交订单”的回调
 */
class CreateOrderCallback extends RequestCallBack<String> {
	CreateOrderCallback(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		activity.handleCreateOrder(responseInfo.result);
	}

	@Override
	public void onFailure(final HttpException error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		// A 401 leaves the loading dialog open while handleRequestError deals with it; any other
		// code closes the dialog first.
		if (error.getExceptionCode() != 401) {
			activity.loadingDialog.dismiss();
		}
		activity.handleRequestError(error.getExceptionCode(), false, activity.createOrderRetryListener);
	}

	private final CreateOrderActivity activity;
}
