package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.bean.Find;

import com.google.gson.Gson;

import java.util.List;

class FindLoadCallback extends com.a.a.c.a.d<String> {

    final FindFragment owner;

    FindLoadCallback(FindFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        if (!owner.isActivityGone()) {
            owner.handleResponseCode(error.a(), owner.findGroups.size() == 0, null);
        }
    }

    @Override
    public void a(com.a.a.c.h<String> responseInfo) {
        if (!owner.isActivityGone()) {
            Gson g = new Gson();
            List<List<Find>> findGroups = g.fromJson(responseInfo.a, new FindListToken(this).getType());
            owner.renderFinds(findGroups);
        }
    }

}
