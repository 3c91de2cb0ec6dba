/*
 * Task posted by RechargeDelayedListener; when it runs, it shows the amount dialog on the
 * listener's activity.
 */
package cn.valvalio.yeafinance.ui;

/**
 * 延时执行的任务
 */
class RechargeDelayedRunnable implements Runnable {
	RechargeDelayedRunnable(final RechargeDelayedListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.showAmountDialog();
	}

	private final RechargeDelayedListener owner;
}
