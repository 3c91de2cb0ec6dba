package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.ProjectDetail;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.google.gson.Gson;

/**
 * “处理项目详情”的回调
 */
class ProjectDetailCallback extends d<String> {
	ProjectDetailCallback(final ProjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final h<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.refreshLayout.refreshComplete();
		ProjectDetail projectDetail = new Gson().fromJson(responseInfo.a, ProjectDetail.class);
		activity.bindDetail(projectDetail);
	}

	@Override
	public void a(final b error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.refreshLayout.refreshComplete();
		activity.handleRequestError(error.a(), true, activity.dialogListener);
	}

	private final ProjectDetailActivity activity;
}
