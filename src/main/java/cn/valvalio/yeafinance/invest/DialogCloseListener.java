/*
 * Forgot-password callback for the ConfirmDialog shown on a -113 reply. It posts a
 * DelayedUseRunnable to the fragment's handler so the amount dialog reopens after 1000 ms.
 */
package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.view.DialogCallback;

class DialogCloseListener implements DialogCallback {

	final ExperienceGoldFragment fragment;

	DialogCloseListener(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onForgotPassword() {
		fragment.handler.postDelayed(new DelayedUseRunnable(this), 1000);
	}
}
