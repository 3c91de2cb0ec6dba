/*
 * Retry hook that submits the order again by calling createOrder on the activity each time
 * onRefresh fires.
 */
package cn.valvalio.yeafinance.ui;

/**
 * Token刷新后重新提交订单
 */
class CreateOrderRetryListener implements RefreshListener {
	CreateOrderRetryListener(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.createOrder();
	}

	private final CreateOrderActivity activity;
}
