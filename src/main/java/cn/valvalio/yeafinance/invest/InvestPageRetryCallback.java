/*
 * Retry action for ProductListFragment; it closes that fragment's loading dialog, then calls
 * openInvestPage again.
 */
package cn.valvalio.yeafinance.invest;

class InvestPageRetryCallback implements RetryCallback {

	final ProductListFragment fragment;

	InvestPageRetryCallback(ProductListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.loadingDialog.dismiss();
		fragment.openInvestPage();
	}
}
