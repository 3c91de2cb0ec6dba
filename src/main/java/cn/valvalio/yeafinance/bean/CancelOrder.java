/*
 * Response wrapper extending BaseBean whose value field carries a single Order payload.
 */
package cn.valvalio.yeafinance.bean;

public class CancelOrder extends BaseBean {
    private Order value;

    public Order getValue() {
        return value;
    }

    public void setValue(Order value) {
        this.value = value;
    }
}
