package cn.valvalio.yeafinance.invest;

import com.jungly.gridpasswordview.h;

class PayPasswordInputListener implements h {

	final ExperienceGoldFragment fragment;

	PayPasswordInputListener(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(String psw) {
		//忽略
	}

	@Override
	public void b(String psw) {
		fragment.loadingDialog.show();
		fragment.payPassword = psw.trim();
		fragment.submitPayPassword();
	}
}
