/*
 * Handles a tap on a bank card row by hiding the card list, showing the payment dialog and setting
 * its pay method to that card's number.
 */
package cn.valvalio.yeafinance.view;

import android.view.View;
import android.widget.AdapterView;

import cn.valvalio.yeafinance.application.AppContext;

class BankCardItemClickListener implements AdapterView.OnItemClickListener {

	final BankCardSelectDialog dialog;

	BankCardItemClickListener(BankCardSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.listContainer.setVisibility(View.GONE);
		dialog.paymentDialog.show();
		// The row position indexes AppContext's global card list directly, so the adapter's rows
		// must stay in that list's order.
		dialog.paymentDialog.setPayMethod(AppContext.instance.bankCards.get(position)
				.getCardNo());
	}
}
