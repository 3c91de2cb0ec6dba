/*
 * Response wrapper extending BaseBean whose payload is a TradeResultValue, null until setValue is
 * called.
 */
package cn.valvalio.yeafinance.bean;

public class TradeResult extends BaseBean {
    private TradeResultValue value;

    public TradeResultValue getValue() {
        return value;
    }

    public void setValue(TradeResultValue value) {
        this.value = value;
    }
}
