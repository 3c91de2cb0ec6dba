/*
 * Shows the trading-password layout under its title and reports each resume and pause to
 * PageStatistics; initData is empty, so no views, listeners or requests are set up here.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.util.PageStatistics;

/**
 * 设置交易密码
 */

public class SetTradingPasswordActivity extends BaseActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.ui_set_trading_password;
	}

	@Override
	protected String getTitleText() {
		return "设置交易密码";
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatistics.onResume(this);
	}
}
