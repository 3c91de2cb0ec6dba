/*
 * Cancel-button handler for the fragment's goldDialog. It dismisses that dialog first and then
 * reopens the amount dialog for the current actionType straight away.
 */
package cn.valvalio.yeafinance.invest;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {

	final ExperienceGoldFragment fragment;

	DialogConfirmListener(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.goldDialog.dismiss();
		fragment.showAmountDialog();
	}
}
