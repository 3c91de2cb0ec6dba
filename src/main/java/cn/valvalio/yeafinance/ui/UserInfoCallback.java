package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.MyWealth;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;

import com.google.gson.Gson;

/**
 * 登录成功后获取财务（用户）信息的回调。
 */
class UserInfoCallback extends com.a.a.c.a.d<String> {
    final LoginActivity activity;

    UserInfoCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        this.activity.loadingDialog.dismiss();
        if(error.a() == 0) {
            ToastUtils.showShortToast(this.activity.getString(2131230841));
        }

    }

    @Override
    public void a(com.a.a.c.h<String> response) {
        SessionManager.saveUser(new Gson().fromJson(response.a, MyWealth.class).getUser_info());
        this.activity.loadingDialog.dismiss();
        this.activity.onLoginSuccess();
    }
}
