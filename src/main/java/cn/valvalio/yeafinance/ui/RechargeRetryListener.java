/*
 * Retry hook that polls the recharge activity's status again when a refresh is requested.
 */
package cn.valvalio.yeafinance.ui;

/**
 * “重新查询充值状态”的回调
 */
class RechargeRetryListener implements RefreshListener {
	RechargeRetryListener(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pollRechargeStatus();
	}

	private final RechargeActivity activity;
}
