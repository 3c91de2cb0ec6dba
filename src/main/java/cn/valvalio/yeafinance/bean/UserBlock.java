/*
 * Response wrapper extending BaseBean that carries a UserBlockValue, null until setValue runs.
 */
package cn.valvalio.yeafinance.bean;

public class UserBlock extends BaseBean {
    private UserBlockValue value;

    public UserBlockValue getValue() {
        return value;
    }

    public void setValue(UserBlockValue value) {
        this.value = value;
    }
}
