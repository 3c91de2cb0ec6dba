package cn.valvalio.yeafinance.ui;

/**
 * “刷新”的回调
 */
class OrderPayListener implements RefreshListener {
	OrderPayListener(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadOrderDetail();
	}

	private final OrderActivity activity;
}
