package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.bean.Home;
import cn.valvalio.yeafinance.util.SessionManager;

import com.google.gson.Gson;

class HomeResponseHandler extends com.a.a.c.a.d<String> {

    final HomeFragment owner;

    HomeResponseHandler(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        if (owner.isActivityGone()) {
            return;
        }
        owner.refreshLayout.refreshComplete();
        if (SessionManager.isLoggedIn()) {
            owner.handleResponseCode(error.a(), owner.user == null, owner.listener);
        } else {
            owner.handleResponseCode(error.a(), owner.indexData == null, null);
        }
    }

    @Override
    public void a(com.a.a.c.h<String> responseInfo) {
        if (owner.isActivityGone()) {
            return;
        }
        owner.refreshLayout.refreshComplete();
        Home home = new Gson().fromJson(responseInfo.a, Home.class);
        owner.renderHome(home);
    }
}
