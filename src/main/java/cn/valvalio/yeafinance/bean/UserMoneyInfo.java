/*
 * Response wrapper extending BaseBean whose value is a UserMoney, null until setValue runs.
 */
package cn.valvalio.yeafinance.bean;

public class UserMoneyInfo extends BaseBean {
    private UserMoney value;

    public UserMoney getValue() {
        return value;
    }

    public void setValue(UserMoney value) {
        this.value = value;
    }
}
