/*
 * Refresh listener that calls the bank-card binding activity's requestCode again when a retry is
 * triggered.
 */
package cn.valvalio.yeafinance.ui;

/**
 * “刷新”的回调
 */
class BankCardActionListener implements RefreshListener {
	BankCardActionListener(final BankCardBindingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.requestCode();
	}

	private final BankCardBindingActivity activity;
}
