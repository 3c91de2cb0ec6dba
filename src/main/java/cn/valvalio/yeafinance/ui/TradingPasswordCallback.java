/*
 * Handles the request that sets the trading password. If the activity is alive, both outcomes
 * dismiss the loading dialog. Success parses UserMoneyInfo for handleSetResult. Failure clears the
 * password grid, so the whole password must be typed again, and passes the code and
 * refreshListener to handleRequestError.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.UserMoneyInfo;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class TradingPasswordCallback extends RequestCallBack<String> {
    final TradingPasswordSettingActivity activity;

    TradingPasswordCallback(TradingPasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.loadingDialog.dismiss();
            // The grid is cleared before error handling, so it is empty whichever path
            // handleRequestError takes.
            this.activity.passwordView.clearPassword();
            this.activity.handleRequestError(error.getExceptionCode(), false, this.activity.refreshListener);
        }

    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.loadingDialog.dismiss();
            UserMoneyInfo userMoneyInfo = new Gson().fromJson(response.result, UserMoneyInfo.class);
            this.activity.handleSetResult(userMoneyInfo);
        }

    }
}
