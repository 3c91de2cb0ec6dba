package cn.valvalio.yeafinance.util;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.StartInfo;

import com.google.gson.Gson;

/**
 * 检查更新（启动信息）的请求回调
 */
class UpdateCallback extends com.a.a.c.a.d<String> {
    final UpdateChecker checker;

    UpdateCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        ToastUtils.showShortToast(AppContext.instance.getString(R.string.network_error));
    }

    @Override
    public void a(com.a.a.c.h<String> response) {
        StartInfo startInfo = new Gson().fromJson(response.a, StartInfo.class);
        checker.applyStartInfo(startInfo);
        checker.handleVersion(startInfo.getVersion());
    }
}
