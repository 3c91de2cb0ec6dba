/*
 * Retry action for a failed extract request; it resends the stored password through
 * submitPayPassword.
 */
package cn.valvalio.yeafinance.invest;

class PayPasswordCallback implements RetryCallback {

	final ExperienceGoldFragment fragment;

	PayPasswordCallback(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.submitPayPassword();
	}
}
