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
    public void onInputDone(String cardNo) {
        this.activity.amountEdit.setFocusable(true);
        this.activity.amountEdit.setFocusableInTouchMode(true);
        this.activity.amountEdit.requestFocus();
        if(!TextUtils.isEmpty(cardNo)) {
            this.activity.selectedCardNo = cardNo;
            this.activity.cardTailText.setText("银行卡尾号(" + AmountFormatter.maskCardNumber(cardNo) + ")");
        }

    }
}
