/*
 * Payment dialog for an investment, showing the amount, the chosen payment source and a grid
 * password input whose changes go to the listener given to the constructor. showWithAmount picks
 * the balance or a bank card by comparing the session balance with the amount. setPayMethod stores
 * the choice in bankNo, and getBankNo and getPayType read it back for the caller. Tapping the
 * method row opens a BankCardSelectDialog that is given this dialog and is closed again by
 * setPayMethod.
 */
package cn.valvalio.yeafinance.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.BankCard;
import cn.valvalio.yeafinance.ui.FindTradingPasswordActivity;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.SessionManager;

import com.jungly.gridpasswordview.GridPasswordView;

import java.util.List;

/**
 * 投资支付对话框：支付金额、支付方式（余额或银行卡）、交易密码
 */
public class PaymentDialog extends BaseGridPasswordDialog {

    private Context context;
    private GridPasswordView.OnPasswordChangedListener passwordListener;
    private TextView amountView;
    private TextView payMethodView;
    private TextView forgotView;
    private RelativeLayout closeLayout;
    /**
     * Parsed in showWithAmount and passed to the card selection dialog when that dialog is
     * created.
     */
    private double amount;
    private String bankNo;
    private BankCardSelectDialog cardSelectDialog;

    public PaymentDialog(Context context, GridPasswordView.OnPasswordChangedListener listener) {
        super(context);
        this.context = context;
        this.passwordListener = listener;
    }

    @Override
    protected void init() {
        amountView = (TextView) findViewById(R.id.dialog_pay_amount);
        payMethodView = (TextView) findViewById(R.id.dialog_pay_method);
        forgotView = (TextView) findViewById(R.id.dialog_forgot_view);
        closeLayout = (RelativeLayout) findViewById(R.id.dialog_close_layout);
        payMethodView.setOnClickListener(this);
        forgotView.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        passwordView.setOnPasswordChangedListener(passwordListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_payment;
    }

    public void showWithAmount(String amount) {
        show();
        // A text that is not a number throws NumberFormatException here, after the dialog is
        // already showing.
        this.amount = Double.parseDouble(amount);
        amountView.setText(AmountFormatter.format(this.amount) + "元");
        // 余额不足时默认用最后一张银行卡
        List<BankCard> bankCards = AppContext.instance.bankCards;
        // With a balance of 50, an amount of 100 and two cards, the last card is chosen. With no
        // cards, or with enough balance, payment defaults to the balance.
        if (SessionManager.getLeftAmount() < this.amount && bankCards != null && bankCards.size() > 0) {
            setPayMethod(bankCards.get(bankCards.size() - 1).getCardNo());
        } else {
            setPayMethod("ye");
        }
    }

    /**
     * 支付方式："ye" 为余额，否则为银行卡号
     */
    public void setPayMethod(String payMethod) {
        this.bankNo = payMethod;
        if ("ye".equals(payMethod)) {
            payMethodView.setText("余额(剩余￥" + SessionManager.getLeftAmount() + ")");
        } else {
            payMethodView.setText("银行卡尾号(" + AmountFormatter.getCardTail(payMethod) + ")");
        }
        // When the picker is open, making a choice also closes it.
        if (cardSelectDialog != null) {
            cardSelectDialog.dismiss();
        }
    }

    public String getBankNo() {
        return bankNo;
    }

    /**
     * 1 余额支付，2 银行卡支付
     */
    public int getPayType() {
        // Anything but "ye", including null before a method is set, counts as card payment (2).
        return "ye".equals(bankNo) ? 1 : 2;
    }

    /**
     * 选择支付方式的对话框（未打开过时为 null）
     */
    public BankCardSelectDialog getBankCardSelectDialog() {
        return cardSelectDialog;
    }

    /**
     * Dismisses the picker as well, so it does not stay on screen after the payment dialog closes.
     */
    public void close() {
        if (cardSelectDialog != null) {
            cardSelectDialog.dismiss();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_pay_method:
                // Created on the first tap and reused on later taps.
                if (cardSelectDialog == null) {
                    cardSelectDialog = new BankCardSelectDialog(context, this, amount);
                }
                cardSelectDialog.showDialog();
                break;
            case R.id.dialog_forgot_view:
                Intent intent = new Intent(context, FindTradingPasswordActivity.class);
                context.startActivity(intent);
                break;
            case R.id.dialog_close_layout:
                close();
                break;
            default:
                break;
        }
    }
}
