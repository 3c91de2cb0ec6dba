/*
 * Runs the investment-result query again on the order activity whenever onRefresh is called, such
 * as after a token refresh.
 */
package cn.valvalio.yeafinance.ui;

/**
 * Token刷新后重新查询投资结果
 */
class QueryRetryListener implements RefreshListener {
	QueryRetryListener(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.queryOrder();
	}

	private final CreateOrderActivity activity;
}
