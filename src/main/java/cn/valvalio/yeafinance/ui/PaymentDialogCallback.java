/*
 * Links the grid password view to order payment: once all digits are entered, it stores the
 * trimmed password on the activity, shows the loading dialog and starts payment.
 */
package cn.valvalio.yeafinance.ui;

import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 支付对话框交易密码输入完成：记录密码并支付订单
 */
class PaymentDialogCallback implements GridPasswordView.OnPasswordChangedListener {
	PaymentDialogCallback(final CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(final String passWord) {}

	@Override
	public void onInputFinish(final String passWord) {
		activity.password = passWord.trim();
		activity.loadingDialog.show();
		activity.payOrder();
	}

	private final CreateOrderActivity activity;
}
