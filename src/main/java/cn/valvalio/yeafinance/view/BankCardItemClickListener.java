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
	public void onItemClick(AdapterView<?> adapter, View arg1, int position,
			long arg3) {
		dialog.listContainer.setVisibility(View.GONE);
		dialog.callback.show();
		dialog.callback.setPayMethod(AppContext.instance.bankCards.get(position)
				.getCardNo());
	}
}
