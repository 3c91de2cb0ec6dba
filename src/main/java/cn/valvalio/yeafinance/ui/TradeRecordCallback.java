package cn.valvalio.yeafinance.ui;

import com.google.gson.Gson;

import java.util.List;

class TradeRecordCallback extends com.a.a.c.a.d<String> {
    final TradeRecordActivity activity;

    TradeRecordCallback(TradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.handleRequestError(error.a(), true, this.activity.tradeListener);
        }

    }

    @Override
    public void a(com.a.a.c.h<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            TradeListTypeToken typeToken = new TradeListTypeToken(this);
            List trades = (List)new Gson().fromJson(response.a, typeToken.getType());
            this.activity.onTradesLoaded(trades);
        }

    }
}
