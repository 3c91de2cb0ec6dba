/*
 * Retry hook that re-runs the order activity's investment-status poll when a refresh is requested.
 */
package cn.valvalio.yeafinance.ui;

/**
 * “重新查询投资状态”的回调
 */
class InvestStatusRetryListener implements RefreshListener {
	InvestStatusRetryListener(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pollInvestStatus();
	}

	private final OrderActivity activity;
}
