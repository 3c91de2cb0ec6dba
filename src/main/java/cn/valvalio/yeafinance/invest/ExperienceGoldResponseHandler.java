package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.bean.ExperienceGold;
import cn.valvalio.yeafinance.util.SessionManager;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.google.gson.Gson;

class ExperienceGoldResponseHandler extends d<String> {

	final ExperienceGoldFragment fragment;

	ExperienceGoldResponseHandler(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(b error, String msg) {
		if (fragment.isActivityInvalid()) {
			return;
		}

		fragment.refreshLayout.refreshComplete();

		if (fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}

		if (SessionManager.isLoggedIn()) {
			fragment.handleResponseCode(error.a(), fragment.experienceGold == null, fragment.reloadCallback);
		} else {
			fragment.handleResponseCode(error.a(), fragment.experienceGold == null, null);
		}
	}

	@Override
	public void a(h<String> response) {
		if (fragment.isActivityInvalid()) {
			return;
		}

		fragment.refreshLayout.refreshComplete();

		if (fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}

		Gson gson = new Gson();
		ExperienceGold gold = gson.fromJson(response.a, ExperienceGold.class);
		fragment.applyGoldData(gold);
	}
}
