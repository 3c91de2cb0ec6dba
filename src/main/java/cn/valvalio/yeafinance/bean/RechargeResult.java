/*
 * Extends BaseBean with a public value whose inner class holds a UserMoney.
 */
package cn.valvalio.yeafinance.bean;

public class RechargeResult extends BaseBean {
    public RechargeResultValue value;

    public class RechargeResultValue {
        public UserMoney userMoney;
    }
}
