/*
 * Receives the discovery request's result for a FindFragment. Failures go to the fragment's
 * response-code handling; successes are parsed with Gson into groups and rendered. Both paths do
 * nothing once the fragment's activity is gone, so no views are touched after it closes.
 */
package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.bean.Find;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class FindLoadCallback extends RequestCallBack<String> {

    final FindFragment owner;

    FindLoadCallback(FindFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (!owner.isActivityGone()) {
            // The second argument is true only while no groups have been rendered, and no extra
            // data is passed.
            owner.handleResponseCode(error.getExceptionCode(), owner.findGroups.size() == 0, null);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (!owner.isActivityGone()) {
            Gson g = new Gson();
            // An empty body parses to null, which renderFinds treats as nothing to draw.
            List<List<Find>> findGroups = g.fromJson(responseInfo.result, new FindListToken(this).getType());
            owner.renderFinds(findGroups);
        }
    }

}
