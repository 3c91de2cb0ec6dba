package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.BaseBean;
import cn.valvalio.yeafinance.util.ToastUtils;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.google.gson.Gson;

/**
 * 基础数据回掉
 */
class ProjectBaseCallback extends d<String> {
	ProjectBaseCallback(final ProjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final h<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		BaseBean baseBean = new Gson().fromJson(responseInfo.a, BaseBean.class);
		int code = baseBean.getCode();
		String detail = baseBean.getDetail();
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
	public void a(final b error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		activity.handleRequestError(error.a(), false, activity.dialogListener);
	}

	private final ProjectDetailActivity activity;
}
