/*
 * Pull-to-refresh handler for the project detail screen. A pull reloads the product through
 * refreshProduct, and a pull is allowed only when the library's default check finds that the
 * content cannot scroll further up.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * “下拉刷新”的回调
 */
class ProjectDetailRefreshHandler implements PtrHandler {
	ProjectDetailRefreshHandler(final ProjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshBegin(final PtrFrameLayout frame) {
		activity.refreshProduct();
	}

	@Override
	public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	private final ProjectDetailActivity activity;
}
