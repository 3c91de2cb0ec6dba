/*
 * Holds the list of invest records, the trade and the user that come back together; each starts
 * null and is set only through its setter.
 */
package cn.valvalio.yeafinance.bean;

import java.util.List;

public class TradeResultValue {
    private List<Invest> invest;
    private Trade trade;

    public List<Invest> getInvest() {
        return invest;
    }

    public Trade getTrade() {
        return trade;
    }

    public User getUser() {
        return user;
    }

    public void setInvest(List<Invest> invest) {
        this.invest = invest;
    }

    public void setTrade(Trade trade) {
        this.trade = trade;
    }

    public void setUser(User user) {
        this.user = user;
    }

    private User user;
}
