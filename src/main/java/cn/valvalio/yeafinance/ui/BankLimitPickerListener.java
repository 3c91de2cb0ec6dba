/*
 * Picker callback for choosing a bank. It sets pickerShown, shows the logo of the chosen entry,
 * swaps the bank name label for the card number field and opens the keyboard on that field.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;

import cn.valvalio.yeafinance.util.KeyboardUtils;

import com.bigkoo.pickerview.OptionsPickerView;

class BankLimitPickerListener implements OptionsPickerView.OnOptionsSelectListener {
    final BankCardBindingActivity activity;

    BankLimitPickerListener(BankCardBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3) {
        this.activity.pickerShown = true;
        // options1 is the index chosen in the first picker column and is used directly as an index
        // into bankLimits. options2 and options3 are ignored.
        this.activity.showBankLogo(this.activity.bankLimits.get(options1).getNo());
        this.activity.bankNameText.setVisibility(View.GONE);
        this.activity.bankCardEdit.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(this.activity.bankCardEdit);
    }
}
