/*
 * Summary of a user's account figures: balance, several amounts and profits as doubles, a rank
 * number and percentage, a system time string and an integer total. All values enter through
 * setters without checks and are read back unchanged. The object is bound to its UserBlock through
 * the constructor.
 */
package cn.valvalio.yeafinance.bean;

public class UserBlockValue {
    /**
     * Money figures are doubles, so derived sums may differ slightly from exact decimal
     * arithmetic; nothing here recomputes totalAsset from the parts.
     */
    private double balance;
    private double blAmount;
    private double freezeProfit;
    private double houseAmount;
    private double hqAmount;
    private double pastEarning;
    private double profit;
    private int rankNo;
    /**
     * The percentage is kept as a string, so any arithmetic on it needs parsing first.
     */
    private String rankPercent;
    /**
     * Kept as a raw string with no parsing here.
     */
    private String system_time;
    private double totalAsset;
    private double tyjProfit;
    /**
     * An int, unlike the double figures above, so it holds whole numbers only.
     */
    private int user_total_amount;
    /**
     * This is the only constructor; the owner is required and stays fixed.
     */
    public UserBlockValue(UserBlock owner) {
        this.owner=owner;
    }
    final UserBlock owner;

    public double getBalance() {
        return balance;
    }

    public double getBlAmount() {
        return blAmount;
    }

    public double getFreezeProfit() {
        return freezeProfit;
    }

    public double getHouseAmount() {
        return houseAmount;
    }

    public double getHqAmount() {
        return hqAmount;
    }

    public double getPastEarning() {
        return pastEarning;
    }

    public double getProfit() {
        return profit;
    }

    public int getRankNo() {
        return rankNo;
    }

    public String getRankPercent() {
        return rankPercent;
    }

    public String getSystem_time() {
        return system_time;
    }

    public double getTotalAsset() {
        return totalAsset;
    }

    public double getTyjProfit() {
        return tyjProfit;
    }

    public int getUser_total_amount() {
        return user_total_amount;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBlAmount(double blAmount) {
        this.blAmount = blAmount;
    }

    public void setFreezeProfit(double freezeProfit) {
        this.freezeProfit = freezeProfit;
    }

    public void setHouseAmount(double houseAmount) {
        this.houseAmount = houseAmount;
    }

    public void setHqAmount(double hqAmount) {
        this.hqAmount = hqAmount;
    }

    public void setPastEarning(double pastEarning) {
        this.pastEarning = pastEarning;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public void setRankPercent(String rankPercent) {
        this.rankPercent = rankPercent;
    }

    public void setSystem_time(String system_time) {
        this.system_time = system_time;
    }

    public void setTotalAsset(double totalAsset) {
        this.totalAsset = totalAsset;
    }

    public void setTyjProfit(double tyjProfit) {
        this.tyjProfit = tyjProfit;
    }

    public void setUser_total_amount(int user_total_amount) {
        this.user_total_amount = user_total_amount;
    }
}
