package cn.valvalio.yeafinance.invest;

import com.jungly.gridpasswordview.h;

class LoginPasswordInputListener implements h {

	final ExperienceGoldFragment fragment;

	LoginPasswordInputListener(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(String psw) {
		//忽略
	}

	@Override
	public void b(String psw) {
		fragment.payPassword = psw.trim();
		fragment.loadingDialog.show();
		fragment.submitLoginPassword();
	}
}
