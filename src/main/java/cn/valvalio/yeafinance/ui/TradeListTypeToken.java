/*
 * Gson TypeToken subclass that captures List<Trade>, so a JSON array can be parsed into Trade
 * objects.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.Trade;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TradeListTypeToken extends TypeToken<List<Trade>> {
    final TradeRecordCallback callback;

    TradeListTypeToken(TradeRecordCallback callback) {
        this.callback = callback;
    }
}
