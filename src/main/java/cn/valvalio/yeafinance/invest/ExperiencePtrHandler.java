/*
 * Pull-to-refresh handler for the gold page. A pull starts loadGoldData, and its reply handler
 * ends the refresh. A pull is allowed only when the library's default check says the content can
 * be pulled down.
 */
package cn.valvalio.yeafinance.invest;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class ExperiencePtrHandler implements PtrHandler {

	final ExperienceGoldFragment fragment;

	ExperiencePtrHandler(ExperienceGoldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		fragment.loadGoldData();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}
}
