package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.bean.Token;
import cn.valvalio.yeafinance.util.SessionManager;

import com.google.gson.Gson;

class BaseTokenCallback extends com.a.a.c.a.d<String> {
    final StatefulFragment owner;
    BaseTokenCallback(StatefulFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void a(com.a.a.b.b error, String s) {
        int statusCode = error.a();
        if (statusCode == 0 || statusCode >= 500) {
            owner.handleResponseCode(error.a(), owner.shouldRetry, owner.retryCallback);
        }
        if (statusCode == 401 || statusCode == 400) {
            owner.showLoginExpiredDialog();
        }
    }

    @Override
    public void a(com.a.a.c.h<String> response) {
        Gson gson = new Gson();
        SessionManager.saveToken(gson.fromJson(response.a, Token.class));
        if (owner.retryCallback != null) {
            owner.retryCallback.onAction();
        }
    }
}
