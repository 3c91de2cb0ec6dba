/*
 * Retry hook that calls payOrder on the activity again whenever onRefresh fires.
 */
package cn.valvalio.yeafinance.ui;

/**
 * Token刷新后重新支付订单
 */
class PayRetryListener implements RefreshListener {
	PayRetryListener(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.payOrder();
	}

	private final CreateOrderActivity activity;
}
