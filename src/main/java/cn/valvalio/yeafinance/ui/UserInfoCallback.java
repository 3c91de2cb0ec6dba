/*
 * Finishes login by fetching the user's wealth data. On success, the user_info part of the
 * MyWealth that Gson parses is saved to the session first; then the loading dialog closes and the
 * activity's login-success step runs. On failure the dialog closes, and only exception code 0
 * shows a network-error toast; other codes show nothing.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.MyWealth;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 登录成功后获取财务（用户）信息的回调。
 */
class UserInfoCallback extends RequestCallBack<String> {
    final LoginActivity activity;

    UserInfoCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.activity.loadingDialog.dismiss();
        if(error.getExceptionCode() == 0) {
            ToastUtils.showShortToast(this.activity.getString(R.string.network_error));
        }

    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        SessionManager.saveUser(new Gson().fromJson(response.result, MyWealth.class).getUser_info());
        this.activity.loadingDialog.dismiss();
        this.activity.onLoginSuccess();
    }
}
