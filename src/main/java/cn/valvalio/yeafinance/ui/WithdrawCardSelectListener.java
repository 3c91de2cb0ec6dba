/*
 * Callback from the card chooser on the withdraw screen. It makes the amount field focusable and
 * focuses it. For a non-empty card number it stores the number in bankNo and shows its tail in
 * bankCardText.
 */
package cn.valvalio.yeafinance.ui;

import android.text.TextUtils;

import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.view.CardSelectCallback;

class WithdrawCardSelectListener implements CardSelectCallback {
    final WithdrawActivity activity;

    WithdrawCardSelectListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardSelected(String cardNo) {
        this.activity.amountInput.setFocusable(true);
        this.activity.amountInput.setFocusableInTouchMode(true);
        this.activity.amountInput.requestFocus();
        // An empty or null cardNo still moves focus, but keeps the previous bankNo and label.
        if(!TextUtils.isEmpty(cardNo)) {
            this.activity.bankNo = cardNo;
            this.activity.bankCardText.setText("银行卡尾号(" + AmountFormatter.getCardTail(cardNo) + ")");
        }

    }
}
