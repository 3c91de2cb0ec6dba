/*
 * Full-screen dialog listing the bound bank cards held in AppContext.instance.bankCards. Picking a
 * row, closing, or adding a card each dismisses the dialog first. Picking a row reports its card
 * number to the callback, and closing reports an empty string. Adding a card opens the binding
 * screen for a result with request code 7 and a from extra of 7.
 */
package cn.valvalio.yeafinance.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.adapter.CardSummaryAdapter;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.ui.BankCardBindingActivity;

/**
 * 选择银行卡（充值、提现）
 */
public class CardSelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Must be an Activity when the add-card area is used, because it is cast for
     * startActivityForResult.
     */
    private Context context;
    private CardSelectCallback callback;

    public CardSelectDialog(Context context, CardSelectCallback callback) {
        super(context, R.style.BankCardSelectDialogTheme);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_select);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 只选银行卡，不显示余额
        findViewById(R.id.dialog_bankcard_cards).setVisibility(View.GONE);
        ListView listView = (ListView) findViewById(R.id.dialog_bankcard_list);
        // The adapter and onItemClick read the same shared list, so a row position maps straight
        // to its card.
        listView.setAdapter(new CardSummaryAdapter(context, AppContext.instance.bankCards));
        listView.setOnItemClickListener(this);
        findViewById(R.id.dialog_bankcard_close_area).setOnClickListener(this);
        findViewById(R.id.dialog_bankcard_add_card_area).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        callback.onCardSelected(AppContext.instance.bankCards.get(position).getCardNo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_bankcard_close_area:
                dismiss();
                // An empty card number tells the caller that nothing was chosen.
                callback.onCardSelected("");
                break;
            case R.id.dialog_bankcard_add_card_area:
                dismiss();
                // 绑卡成功后 setResult(7)，由 onActivityResult 刷新银行卡
                Intent intent = new Intent(context, BankCardBindingActivity.class);
                intent.putExtra("from", 7);
                ((Activity) context).startActivityForResult(intent, 7);
                break;
            default:
                break;
        }
    }
}
