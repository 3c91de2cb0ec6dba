package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.UserMoneyInfo;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;

import com.google.gson.Gson;

/**
 * 接口调用结果回调
 */
class ChangeTradingPasswordRequestCallback extends com.a.a.c.a.d<String> {
    final ChangeTradingPasswordActivity activity;

    ChangeTradingPasswordRequestCallback(ChangeTradingPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.b.b error, String message) {
        if (activity.isActivityGone()) {
            return;
        }
        // 关闭loading窗口
        activity.loadingDialog.dismiss();
        activity.handleRequestError(error.a(), false, activity.listener);
    }

    @Override
    public void a(com.a.a.c.h<String> responseInfo) {
        if (activity.isActivityGone()) {
            return;
        }
        // 关闭loading窗口
        activity.loadingDialog.dismiss();
        boolean isPasswordCorrect = activity.handleTradingPasswordResponse(responseInfo.a);
        if (isPasswordCorrect) {
            Gson gson = new Gson();
            UserMoneyInfo userMoneyInfo = gson.fromJson(responseInfo.a, UserMoneyInfo.class);
            // 成功
            SessionManager.saveUserMoney(userMoneyInfo.getValue());
            ToastUtils.showShortToast("修改成功");
            activity.finish();
        }
    }
}
