package cn.valvalio.yeafinance.ui;

import android.view.View;

import in.srain.cube.views.ptr.d;
import in.srain.cube.views.ptr.e;
import in.srain.cube.views.ptr.k;

/**
 * “下拉刷新”的回调
 */
class ProjectDetailRefreshHandler implements k {
	ProjectDetailRefreshHandler(final ProjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final e frame) {
		activity.refreshProduct();
	}

	@Override
	public boolean a(final e frame, final View content, final View header) {
		return d.b(frame, content, header);
	}

	private final ProjectDetailActivity activity;
}
