/*
 * Password-grid listener for the spend dialog. It ignores each keystroke. Once the grid is full,
 * it stores the trimmed entry in payPassword before submitLoginPassword reads it, shows the
 * loading dialog, and submits.
 */
package cn.valvalio.yeafinance.invest;

import com.jungly.gridpasswordview.GridPasswordView;

class LoginPasswordInputListener implements GridPasswordView.OnPasswordChangedListener {

	final ExperienceGoldFragment fragment;

	LoginPasswordInputListener(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(String psw) {
		//忽略
	}

	@Override
	public void onInputFinish(String psw) {
		fragment.payPassword = psw.trim();
		fragment.loadingDialog.show();
		fragment.submitLoginPassword();
	}
}
