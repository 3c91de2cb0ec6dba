/*
 * Task posted by DelayedActionListener; when it runs, it shows the payment dialog on the
 * listener's activity.
 */
package cn.valvalio.yeafinance.ui;

/**
 * 延时显示支付框的任务
 */
class DelayedOrderRunnable implements Runnable {
	DelayedOrderRunnable(final DelayedActionListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.showPaymentDialog();
	}

	private final DelayedActionListener owner;
}
