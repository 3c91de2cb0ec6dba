/*
 * Receives the start-up information requested by UpdateChecker. The body is parsed into StartInfo,
 * applied to the checker, and then its version is passed on for the update decision, in that
 * order. A failure only shows a network-error toast through the application context.
 */
package cn.valvalio.yeafinance.util;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.StartInfo;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 检查更新（启动信息）的请求回调
 */
class UpdateCallback extends RequestCallBack<String> {
    final UpdateChecker checker;

    UpdateCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtils.showShortToast(AppContext.instance.getString(R.string.network_error));
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        StartInfo startInfo = new Gson().fromJson(response.result, StartInfo.class);
        checker.applyStartInfo(startInfo);
        checker.handleVersion(startInfo.getVersion());
    }
}
