package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.Token;
import cn.valvalio.yeafinance.util.SessionManager;

import com.google.gson.Gson;

/**
 * Token自动刷新的请求回调。
 * <p>
 * 当请求返回401时自动刷新token，刷新成功后使用新token重试之前的请求。
 */
class TokenRefreshCallback extends com.a.a.c.a.d<String> {
    final BaseActivity owner;

    TokenRefreshCallback(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.b.b error, String s) {
        int statusCode = error.a();
        if (statusCode == 0 || statusCode >= 500) {
            owner.handleRequestError(error.a(),
                    owner.hasNetwork, owner.pendingCallback);
        }
        if (statusCode == 401 || statusCode == 400) {
            owner.showSessionExpiredDialog();
        }
    }

    @Override
    public void a(com.a.a.c.h<String> result) {
        SessionManager.saveToken(new Gson()
                .fromJson(result.a, Token.class));
        if (owner.pendingCallback != null) {
            owner.pendingCallback.onRefresh();
        }
    }
}
