/*
 * Retry action for a failed gold load; it runs loadGoldData again.
 */
package cn.valvalio.yeafinance.invest;

class GoldReloadCallback implements RetryCallback {

	final ExperienceGoldFragment fragment;

	GoldReloadCallback(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.loadGoldData();
	}
}
