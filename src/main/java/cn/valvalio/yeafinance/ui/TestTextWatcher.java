/*
 * Copies each edit of a watched text field straight into the test activity's result view. Only
 * onTextChanged does any work; the before and after hooks stay empty.
 */
package cn.valvalio.yeafinance.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入测试：把输入的内容显示到结果栏
 */
class TestTextWatcher implements TextWatcher {
	TestTextWatcher(final TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		activity.tvResult.setText(s);
	}

	private final TestActivity activity;
}
