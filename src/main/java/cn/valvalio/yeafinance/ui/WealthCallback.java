/*
 * Completes registration for RegisterActivity. Success parses the body as MyWealth, saves its user
 * info through SessionManager and calls onRegisterSuccess. Failure dismisses the loading dialog.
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

class WealthCallback extends RequestCallBack<String> {
    final RegisterActivity activity;

    WealthCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.activity.loadingDialog.dismiss();
        // Only exception code 0 shows the network_error toast. Any other code closes the dialog
        // without a message.
        if(error.getExceptionCode() == 0) {
            ToastUtils.showShortToast(this.activity.getString(R.string.network_error));
        }

    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        SessionManager.saveUser(new Gson().fromJson(response.result, MyWealth.class).getUser_info());
        this.activity.onRegisterSuccess();
    }
}
