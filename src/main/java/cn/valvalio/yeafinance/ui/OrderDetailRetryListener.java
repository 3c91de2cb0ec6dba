/*
 * Retry hook that calls the order activity's loadOrderDetail again when a refresh is requested.
 */
package cn.valvalio.yeafinance.ui;

/**
 * “刷新”的回调
 */
class OrderDetailRetryListener implements RefreshListener {
	OrderDetailRetryListener(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadOrderDetail();
	}

	private final OrderActivity activity;
}
