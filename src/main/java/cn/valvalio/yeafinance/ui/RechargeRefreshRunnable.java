/*
 * Runnable that polls the recharge activity's status once each time it runs.
 */
package cn.valvalio.yeafinance.ui;

/**
 * “处理刷新触发器”
 */
class RechargeRefreshRunnable implements Runnable {
	RechargeRefreshRunnable(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pollRechargeStatus();
	}

	private final RechargeActivity activity;
}
