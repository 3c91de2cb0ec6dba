package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.CancelOrder;
import cn.valvalio.yeafinance.util.ToastUtils;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.google.gson.Gson;

/**
 * “处理取消订单”的回调
 */
class CancelOrderCallback extends d<String> {
	CancelOrderCallback(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final h<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();

		CancelOrder cancelOrder = new Gson().fromJson(responseInfo.a, CancelOrder.class);
		activity.onCancelResult(cancelOrder);
	}

	@Override
	public void a(final b error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		ToastUtils.showShortToast(activity.getString(2131230841));
	}

	private final OrderActivity activity;
}
