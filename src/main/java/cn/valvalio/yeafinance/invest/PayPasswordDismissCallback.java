package cn.valvalio.yeafinance.invest;

class PayPasswordDismissCallback implements RetryCallback {

	final ProductListFragment fragment;

	PayPasswordDismissCallback(ProductListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.loadingDialog.dismiss();
		fragment.openInvestPage();
	}
}
