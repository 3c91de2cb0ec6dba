/*
 * Handles the project detail reply. It ends the pull-to-refresh state, then either binds the
 * parsed ProjectDetail to the screen or passes the failure status to the shared error handler.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.ProjectDetail;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.google.gson.Gson;

/**
 * “处理项目详情”的回调
 */
class ProjectDetailCallback extends RequestCallBack<String> {
	ProjectDetailCallback(final ProjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		// refreshComplete runs on both success and failure, so the pull-to-refresh header is not
		// left loading.
		activity.refreshLayout.refreshComplete();
		ProjectDetail projectDetail = new Gson().fromJson(responseInfo.result, ProjectDetail.class);
		activity.bindDetail(projectDetail);
	}

	@Override
	public void onFailure(final HttpException error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.refreshLayout.refreshComplete();
		// The failure status is handled with the flag set to true and dialogListener as the retry
		// target.
		activity.handleRequestError(error.getExceptionCode(), true, activity.dialogListener);
	}

	private final ProjectDetailActivity activity;
}
