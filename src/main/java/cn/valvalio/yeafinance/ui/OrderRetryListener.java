/*
 * Retry hook that calls submitPayment again with whatever password the order activity holds.
 */
package cn.valvalio.yeafinance.ui;

/**
 * “重新提交支付”的回调
 */
class OrderRetryListener implements RefreshListener {
	OrderRetryListener(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.submitPayment();
	}

	private final OrderActivity activity;
}
