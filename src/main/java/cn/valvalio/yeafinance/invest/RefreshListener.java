package cn.valvalio.yeafinance.invest;

/**
 * Retry for a failed product load. It keeps the current pageIndex and isFirstPage.
 */
class RefreshListener implements RetryCallback {

	final ProductListFragment fragment;

	RefreshListener(ProductListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.loadProducts();
	}
}
