/*
 * Receives the result of the change-trading-password HTTP request for its
 * ChangeTradingPasswordActivity. Both outcomes return early once the activity is gone, and
 * otherwise dismiss its loading dialog first. A failure hands the error's exception code and the
 * activity's listener to handleRequestError. A success is first judged by
 * handleTradingPasswordResponse, and only a true result leads on to saving the money info and
 * closing the screen.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.UserMoneyInfo;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 接口调用结果回调
 */
class ChangeTradingPasswordRequestCallback extends RequestCallBack<String> {
    final ChangeTradingPasswordActivity activity;

    ChangeTradingPasswordRequestCallback(ChangeTradingPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        // Returning here keeps a gone activity's dialog and views from being touched.
        if (activity.isActivityGone()) {
            return;
        }
        // 关闭loading窗口
        activity.loadingDialog.dismiss();
        activity.handleRequestError(error.getExceptionCode(), false, activity.listener);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (activity.isActivityGone()) {
            return;
        }
        // 关闭loading窗口
        activity.loadingDialog.dismiss();
        boolean isPasswordCorrect = activity.handleTradingPasswordResponse(responseInfo.result);
        if (isPasswordCorrect) {
            Gson gson = new Gson();
            // The same body is parsed a second time, now into UserMoneyInfo, and only after the
            // activity has accepted it.
            UserMoneyInfo userMoneyInfo = gson.fromJson(responseInfo.result, UserMoneyInfo.class);
            // 成功
            SessionManager.saveUserMoney(userMoneyInfo.getValue());
            ToastUtils.showShortToast("修改成功");
            activity.finish();
        }
    }
}
