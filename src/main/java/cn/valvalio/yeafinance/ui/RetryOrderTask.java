/*
 * Each run calls the order query again, which is how the result is polled repeatedly.
 */
package cn.valvalio.yeafinance.ui;

/**
 * 2秒后再次查询投资结果
 */
class RetryOrderTask implements Runnable {
	RetryOrderTask(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.queryOrder();
	}

	private final CreateOrderActivity activity;
}
