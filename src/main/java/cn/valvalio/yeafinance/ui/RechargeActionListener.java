/*
 * Retry hook that calls the recharge activity's submitRecharge again when a refresh is requested.
 */
package cn.valvalio.yeafinance.ui;

/**
 * “刷新”的回调
 */
class RechargeActionListener implements RefreshListener {
	RechargeActionListener(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.submitRecharge();
	}

	private final RechargeActivity activity;
}
