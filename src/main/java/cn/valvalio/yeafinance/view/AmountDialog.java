/*
 * Shows an amount confirmation dialog with a grid password entry, adapting its titles and fee text
 * to a numeric type code. The constructor only stores the context, type and password listener.
 * init() then finds the views, applies the type, and wires the clicks and the listener to the
 * inherited passwordView. showAmount shows the dialog and writes the formatted amount into the fee
 * hint; the forgot link opens FindTradingPasswordActivity and the close area dismisses.
 */
package cn.valvalio.yeafinance.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.ui.FindTradingPasswordActivity;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.SpannableUtils;

import com.jungly.gridpasswordview.GridPasswordView;

public class AmountDialog extends BaseGridPasswordDialog {

    private LinearLayout feeLayout;
    private TextView feeHintView;
    private TextView typeTitleView;
    private TextView forgotView;
    private RelativeLayout closeLayout;
    private TextView tipView;
    private String amount;
    private int type;
    private Context context;
    private GridPasswordView.OnPasswordChangedListener passwordListener;

    public AmountDialog(Context context, int type, GridPasswordView.OnPasswordChangedListener listener) {
        super(context);
        this.context = context;
        this.passwordListener = listener;
        this.type = type;
    }

    private void initViews() {
        forgotView = (TextView) findViewById(R.id.dialog_forgot_view);
        closeLayout = (RelativeLayout) findViewById(R.id.dialog_close_layout);
        feeHintView = (TextView) findViewById(R.id.dialog_fee_hint);
        typeTitleView = (TextView) findViewById(R.id.dialog_top_title);
        feeLayout = (LinearLayout) findViewById(R.id.dialog_fee_layout);
        tipView = (TextView) findViewById(R.id.dialog_message);
    }

    /**
     * Type 2 is a top-up and 3 a withdrawal, and both show the fee layout and set their own tip
     * text. Types 4 to 6 only change the title and the fee hint visibility, and any other value
     * leaves the layout as inflated.
     */
    private void updateByType() {
        switch (type) {
            case 2:
                //充值
                feeLayout.setVisibility(View.VISIBLE);
                tipView.setText("充值免费，手续费由示例平台代付");
                typeTitleView.setText("充值金额");
                feeHintView.setVisibility(View.VISIBLE);
                break;
            case 3:
                //提现
                feeLayout.setVisibility(View.VISIBLE);
                tipView.setText("提现每月第1笔免费,超过代扣3元/笔手续费");
                typeTitleView.setText("提现金额");
                feeHintView.setVisibility(View.VISIBLE);
                break;
            case 4:
                //解绑
                typeTitleView.setText("解绑银行卡需验证交易密码");
                feeHintView.setVisibility(View.GONE);
                break;
            case 5:
                //體驗金
                typeTitleView.setText("体验金");
                feeHintView.setVisibility(View.VISIBLE);
                break;
            case 6:
                //提取收益
                typeTitleView.setText("提取收益");
                feeHintView.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void bindListeners() {
        forgotView.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        passwordView.setOnPasswordChangedListener(passwordListener);
    }


    /**
     * Calls findViewById, so it must run once the layout from getLayoutId is in place; the views
     * are found before updateByType and bindListeners use them.
     */
    @Override
    protected void init() {
        initViews();
        updateByType();
        bindListeners();
    }

    /**
     * The null check skips the fee text when init() has not yet found the views. The amount must
     * parse as a double, otherwise Double.parseDouble throws, and the formatted result with the 元
     * suffix goes through SpannableUtils.createLastCharSpan.
     */
    public void showAmount(String amount) {
        show();
        this.amount = amount;
        if (feeHintView != null) {
            feeHintView.setText(SpannableUtils
                    .createLastCharSpan(AmountFormatter.format(Double.parseDouble(amount))
                            + "元"));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_amount;
    }

    @Override
    public GridPasswordView getPasswordView() {
        return passwordView;
    }

    /**
     * Lets the base class handle the click first, then handles the forgot link and the close area.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_forgot_view:
                Intent intent = new Intent(context, FindTradingPasswordActivity.class);
                context.startActivity(intent);
                break;
            case R.id.dialog_close_layout:
                dismiss();
                break;
            default:
                break;
        }
    }
}
