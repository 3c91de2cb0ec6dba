/*
 * Handles the trade record list request while the activity is alive. Success parses the body as a
 * JSON array of Trade through TradeListTypeToken and passes the list to onTradesLoaded. Failure
 * goes to handleRequestError with true and tradeListener.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.Trade;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class TradeRecordCallback extends RequestCallBack<String> {
    final TradeRecordActivity activity;

    TradeRecordCallback(TradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.handleRequestError(error.getExceptionCode(), true, this.activity.tradeListener);
        }

    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            TradeListTypeToken typeToken = new TradeListTypeToken(this);
            // getType returns the full generic type. Passing List.class alone would lose the
            // element type, and Gson would produce maps instead of Trade objects.
            List<Trade> trades = new Gson().fromJson(response.result, typeToken.getType());
            this.activity.onTradesLoaded(trades);
        }

    }
}
