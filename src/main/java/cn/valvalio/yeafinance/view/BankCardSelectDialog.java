/*
 * Full-screen picker that lets the user pay from the account balance, pick a saved bank card, or
 * open card binding, and then hands the choice to a PaymentDialog. onCreate inflates the layout,
 * finds the views, wires the listeners and fills the data in that order, since each step uses
 * views found by an earlier one. Choosing the balance or a card hides the list body and shows the
 * payment dialog with a pay method. showDialog makes the body visible again on the next open.
 */
package cn.valvalio.yeafinance.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.adapter.CardSummaryAdapter;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.BankCard;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.ui.BankCardBindingActivity;

import java.util.List;

public class BankCardSelectDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ListView listView;
	private CardSummaryAdapter adapter;
	private RelativeLayout closeArea;
	private TextView balanceText;
	LinearLayout listContainer;
	private LinearLayout balanceArea;
	private List<BankCard> bankCards;
	private RelativeLayout addCardArea;
	/**
	 * Payment amount that the balance must cover for the balance row to stay usable.
	 */
	private double amount;
	private AdapterView.OnItemClickListener itemClickListener = new BankCardItemClickListener(
			this);
	
	PaymentDialog paymentDialog;

	public BankCardSelectDialog(Context context, PaymentDialog paymentDialog,double amount) {
		super(context, R.style.BankCardSelectDialogTheme);
		this.context = context;
		this.paymentDialog = paymentDialog;
		this.amount = amount;
	}

	private void setupData() {
		bankCards = AppContext.instance.bankCards;
		adapter = new CardSummaryAdapter(context, bankCards);
		listView.setAdapter(adapter);
		// The balance covers the payment when the left amount is at least the amount. For example,
		// 50.0 left against 50.0 keeps the row enabled, while an amount of 50.01 greys the row out
		// and disables it.
		if(SessionManager.getLeftAmount()>=amount){
			balanceText.setText("余额(剩余￥" + SessionManager.getLeftAmount() + ")");
			balanceText.setTextColor(context.getResources().getColor(
					R.color.theme_color));
		}else{
			balanceText.setText("余额(余额不足，剩余" + SessionManager.getLeftAmount() + "元)");
			balanceText.setTextColor(Color.parseColor("#8e8e8e"));
			// Only this branch touches clickability, and nothing in this class enables the row
			// again.
			balanceArea.setClickable(false);
			balanceArea.setEnabled(false);
		}
		
		adjustListHeight();
	}

	private void bindViews() {
		listContainer = (LinearLayout) findViewById(R.id.body);
		listView = (ListView) findViewById(R.id.dialog_bankcard_list);
		balanceArea = (LinearLayout) findViewById(R.id.dialog_bankcard_cards);
		closeArea = (RelativeLayout) findViewById(R.id.dialog_bankcard_close_area);
		addCardArea = (RelativeLayout) findViewById(R.id.dialog_bankcard_add_card_area);
		balanceText = (TextView) findViewById(R.id.dialog_bankcard_amount);
	}

	private void setFullScreen() {
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void bindListeners() {
		balanceArea.setOnClickListener(this);
		closeArea.setOnClickListener(this);
		addCardArea.setOnClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Caps the list at 200dp once it holds more than five cards: six cards get the fixed height,
	 * while five keep the layout height. The original height is never restored.
	 */
	private void adjustListHeight() {
		if (adapter != null && adapter.getCount() > 5) {
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = AmountFormatter.dpToPx(context, 200.0F);
			listView.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_bankcard_close_area:
			dismiss();
			break;

		// Paying from the balance passes the fixed marker "ye" as the pay method instead of a card
		// number.
		case R.id.dialog_bankcard_cards:
			listContainer.setVisibility(View.GONE);
			paymentDialog.show();
			paymentDialog.setPayMethod("ye");
			break;
			
		case R.id.dialog_bankcard_add_card_area:
			Intent intent = new Intent(context,BankCardBindingActivity.class);
			context.startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bankcard_select);

		bindViews();

		bindListeners();

		setFullScreen();

		setupData();

	}

	/**
	 * listContainer is assigned in onCreate, which runs inside the first show(), so it may be
	 * touched only after show(). Making it visible undoes the hiding done when a method was
	 * chosen.
	 */
	public void showDialog() {
		show();
		listContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 刷新银行卡列表
	 */
	public void refreshCards(){
		bankCards = AppContext.instance.bankCards;
		adapter.setCards(bankCards);
		adapter.notifyDataSetChanged();
		
		adjustListHeight();
		
		listView.setSelection(adapter.getCount()-1);
	}

}
