/*
 * Handles the cancel-order request. On success it parses the body into CancelOrder and passes it
 * to onCancelResult; on failure it only shows a toast.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.CancelOrder;
import cn.valvalio.yeafinance.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.google.gson.Gson;

/**
 * “处理取消订单”的回调
 */
class CancelOrderCallback extends RequestCallBack<String> {
	CancelOrderCallback(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {
		// If the activity is already gone, no work is done.
		if (activity.isActivityGone()) {
			return;
		}

		// The dialog is dismissed before the hand-off, so it is hidden whatever onCancelResult
		// does next.
		activity.loadingDialog.dismiss();

		CancelOrder cancelOrder = new Gson().fromJson(responseInfo.result, CancelOrder.class);
		activity.onCancelResult(cancelOrder);
	}

	@Override
	public void onFailure(final HttpException error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		// Every failure status gets the same network-error toast, and no retry listener is
		// offered.
		ToastUtils.showShortToast(activity.getString(R.string.network_error));
	}

	private final OrderActivity activity;
}
