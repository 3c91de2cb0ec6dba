/*
 * Handles replies to loadGoldData. Both paths stop if the activity is gone, end the
 * pull-to-refresh and close the loading dialog if it shows. Success parses the body with Gson into
 * ExperienceGold and passes it to applyGoldData.
 */
package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.bean.ExperienceGold;
import cn.valvalio.yeafinance.util.SessionManager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.google.gson.Gson;

class ExperienceGoldResponseHandler extends RequestCallBack<String> {

	final ExperienceGoldFragment fragment;

	ExperienceGoldResponseHandler(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (fragment.isActivityInvalid()) {
			return;
		}

		fragment.refreshLayout.refreshComplete();

		if (fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}

		if (SessionManager.isLoggedIn()) {
			// "No data yet" means experienceGold is still null; a reload retry is offered only to
			// logged-in users, and null is passed otherwise.
			fragment.handleResponseCode(error.getExceptionCode(), fragment.experienceGold == null, fragment.reloadCallback);
		} else {
			fragment.handleResponseCode(error.getExceptionCode(), fragment.experienceGold == null, null);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		if (fragment.isActivityInvalid()) {
			return;
		}

		fragment.refreshLayout.refreshComplete();

		if (fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}

		Gson gson = new Gson();
		ExperienceGold gold = gson.fromJson(response.result, ExperienceGold.class);
		fragment.applyGoldData(gold);
	}
}
