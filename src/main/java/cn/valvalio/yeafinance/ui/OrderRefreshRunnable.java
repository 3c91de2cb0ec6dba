/*
 * Runnable that polls the order activity's investment status once each time it runs.
 */
package cn.valvalio.yeafinance.ui;

/**
 * 查询投资状态的任务
 */
class OrderRefreshRunnable implements Runnable {
	OrderRefreshRunnable(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pollInvestStatus();
	}

	private final OrderActivity activity;
}
