/*
 * Handles the home data request. Both outcomes first stop if the activity is gone, then end the
 * pull-to-refresh spinner. On success the body is parsed with Gson into Home and passed to
 * renderHome. On failure the HTTP code goes to handleResponseCode.
 */
package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.bean.Home;
import cn.valvalio.yeafinance.util.SessionManager;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HomeResponseHandler extends RequestCallBack<String> {

    final HomeFragment owner;

    HomeResponseHandler(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (owner.isActivityGone()) {
            return;
        }
        owner.refreshLayout.refreshComplete();
        // When logged in, a failure counts as "no data" if user is not loaded yet, and listener is
        // passed for retry. When logged out, it counts as "no data" if indexData is missing, and
        // no retry callback is given.
        if (SessionManager.isLoggedIn()) {
            owner.handleResponseCode(error.getExceptionCode(), owner.user == null, owner.listener);
        } else {
            owner.handleResponseCode(error.getExceptionCode(), owner.indexData == null, null);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (owner.isActivityGone()) {
            return;
        }
        owner.refreshLayout.refreshComplete();
        Home home = new Gson().fromJson(responseInfo.result, Home.class);
        owner.renderHome(home);
    }
}
