/*
 * Response wrapper extending BaseBean that carries a UserBlockNoInvestValue, null until setValue
 * is called.
 */
package cn.valvalio.yeafinance.bean;

public class UserBlockNoInvest extends BaseBean {
    private UserBlockNoInvestValue value;

    public UserBlockNoInvestValue getValue() {
        return value;
    }

    public void setValue(UserBlockNoInvestValue value) {
        this.value = value;
    }
}
