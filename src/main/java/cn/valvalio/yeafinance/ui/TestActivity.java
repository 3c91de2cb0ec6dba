/*
 * Binds one input field and a result label, and attaches a watcher built with this activity to the
 * input. tvResult is package-visible, while the input stays private.
 */
package cn.valvalio.yeafinance.ui;

import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;

/**
 * 输入测试
 */

public class TestActivity extends BaseActivity {
	private EditText etInput;
	TextView tvResult;
	private TextWatcher textWatcher = new TestTextWatcher(this);

	@Override
	protected int getLayoutId() {
		return R.layout.ui_input_test;
	}

	@Override
	protected String getTitleText() {
		return "测试";
	}

	@Override
	protected void initData() {
		initViews();
		setListeners();
	}

	private void initViews() {
		etInput = (EditText) findViewById(R.id.et_input);
		tvResult = (TextView) findViewById(R.id.tv_result);
	}

	private void setListeners() {
		etInput.addTextChangedListener(textWatcher);
	}
}
