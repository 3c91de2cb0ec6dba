/*
 * When a card is picked on the recharge screen, moves focus to the amount input. For a non-empty
 * card number, it also stores the number and shows its tail.
 */
package cn.valvalio.yeafinance.ui;

import android.text.TextUtils;

import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.view.CardSelectCallback;

/**
 * “处理选择银行卡”的回调
 */
class BankCardSelectListener implements CardSelectCallback {
	BankCardSelectListener(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onCardSelected(final String bankCard) {
		activity.amountInput.setFocusable(true);
		activity.amountInput.setFocusableInTouchMode(true);
		activity.amountInput.requestFocus();

		// An empty or null selection keeps the previous bankNo and label; focus still moves to the
		// amount input.
		if (!TextUtils.isEmpty(bankCard)) {
			activity.bankNo = bankCard;
			activity.cardTailText.setText("银行卡尾号(" + AmountFormatter.getCardTail(bankCard) + ")");
		}
	}

	private final RechargeActivity activity;
}
