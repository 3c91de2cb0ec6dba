/*
 * Handles a project request whose reply is a plain BaseBean. It dismisses the loading dialog and
 * then acts on the code field; failures go to the shared error handler with dialogListener.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.BaseBean;
import cn.valvalio.yeafinance.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.google.gson.Gson;

/**
 * 基础数据回掉
 */
class ProjectBaseCallback extends RequestCallBack<String> {
	ProjectBaseCallback(final ProjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		BaseBean baseBean = new Gson().fromJson(responseInfo.result, BaseBean.class);
		int code = baseBean.getCode();
		String detail = baseBean.getDetail();
		// Code 0 only toasts the detail text. Code -1 first marks the project sold out and then
		// toasts it. Any other code does nothing more.
		switch (code) {
			case 0:
				ToastUtils.showShortToast(detail);
				break;
			case -1:
				activity.markSoldOut();
				ToastUtils.showShortToast(detail);
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(final HttpException error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		// Passes false here, while ProjectDetailCallback passes true with the same dialogListener.
		activity.handleRequestError(error.getExceptionCode(), false, activity.dialogListener);
	}

	private final ProjectDetailActivity activity;
}
