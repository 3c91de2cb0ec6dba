/*
 * Holds a single integer total, bound to its UserBlockNoInvest through the constructor.
 */
package cn.valvalio.yeafinance.bean;

public class UserBlockNoInvestValue {
    private int user_total_amount;
    /**
     * This is the only constructor; the owner is required and never changes.
     */
    public UserBlockNoInvestValue(UserBlockNoInvest owner) {
        this.owner=owner;
    }
    final UserBlockNoInvest owner;

    public int getUser_total_amount() {
        return user_total_amount;
    }

    public void setUser_total_amount(int user_total_amount) {
        this.user_total_amount = user_total_amount;
    }
}
