/*
 * Retry action for a failed spend request; it resends the stored password through
 * submitLoginPassword.
 */
package cn.valvalio.yeafinance.invest;

class LoginPasswordCallback implements RetryCallback {

	final ExperienceGoldFragment fragment;

	LoginPasswordCallback(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.submitLoginPassword();
	}
}
