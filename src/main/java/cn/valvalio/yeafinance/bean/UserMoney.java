/*
 * Money record for one user: a string-to-string card map, frozen and remaining amounts and profits
 * as doubles, an integer invest value, a pay password string and the user id. Every value passes
 * through its accessors unchanged.
 */
package cn.valvalio.yeafinance.bean;

import java.util.Map;

public class UserMoney {
    /**
     * The map reference is stored and returned as given, so changes made through the getter's
     * result show up in this object.
     */
    private Map<String, String> cards;
    /**
     * These are doubles, so sums of them can carry rounding error.
     */
    private double freezeInvest;
    private double freezeProfit;
    private double hqFreeze;
    private double hqPreProfit;
    /**
     * An int, unlike the other money values, so it cannot hold fractions.
     */
    private int invest;
    private double leftAmount;
    private String payPasswd;
    private double profit;
    private String userId;

    public Map<String, String> getCards() {
        return cards;
    }

    public double getFreezeInvest() {
        return freezeInvest;
    }

    public double getFreezeProfit() {
        return freezeProfit;
    }

    public double getHqFreeze() {
        return hqFreeze;
    }

    public double getHqPreProfit() {
        return hqPreProfit;
    }

    public int getInvest() {
        return invest;
    }

    public double getLeftAmount() {
        return leftAmount;
    }

    public String getPayPasswd() {
        return payPasswd;
    }

    public double getProfit() {
        return profit;
    }

    public String getUserId() {
        return userId;
    }

    public void setCards(Map<String, String> cards) {
        this.cards = cards;
    }

    public void setFreezeInvest(double freezeInvest) {
        this.freezeInvest = freezeInvest;
    }

    public void setFreezeProfit(double freezeProfit) {
        this.freezeProfit = freezeProfit;
    }

    public void setHqFreeze(double hqFreeze) {
        this.hqFreeze = hqFreeze;
    }

    public void setHqPreProfit(double hqPreProfit) {
        this.hqPreProfit = hqPreProfit;
    }

    public void setInvest(int invest) {
        this.invest = invest;
    }

    public void setLeftAmount(double leftAmount) {
        this.leftAmount = leftAmount;
    }

    public void setPayPasswd(String payPasswd) {
        this.payPasswd = payPasswd;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
