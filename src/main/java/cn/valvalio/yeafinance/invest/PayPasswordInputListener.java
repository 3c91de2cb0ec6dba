/*
 * Password-grid listener for the extract dialog. It ignores keystrokes. On a full entry it shows
 * the loading dialog, stores the trimmed password in payPassword, and then calls
 * submitPayPassword, which reads that field.
 */
package cn.valvalio.yeafinance.invest;

import com.jungly.gridpasswordview.GridPasswordView;

class PayPasswordInputListener implements GridPasswordView.OnPasswordChangedListener {

	final ExperienceGoldFragment fragment;

	PayPasswordInputListener(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(String psw) {
		//忽略
	}

	@Override
	public void onInputFinish(String psw) {
		fragment.loadingDialog.show();
		fragment.payPassword = psw.trim();
		fragment.submitPayPassword();
	}
}
