/*
 * Plain record of one trade: a double amount, identifiers for the order, trade and user, and codes
 * for status and type, all set and read through unchecked accessors.
 */
package cn.valvalio.yeafinance.bean;

public class Trade {
    /**
     * A binary double, so sums of amounts can pick up small rounding errors; round before display
     * or comparison.
     */
    private double amount;
    private String bankAccount;
    /**
     * Stored as a string rather than a boolean; this class accepts any text.
     */
    private String isOut;
    private String orderNo;
    private String payStyle;
    private String productType;
    /**
     * Status and type are plain int codes with no range check; an unset code reads as 0.
     */
    private int status;
    private String terminal;
    /**
     * Time stays a raw string, so ordering trades by it needs parsing first.
     */
    private String time;
    private String tradeNo;
    private int type;
    private String userId;

    public double getAmount() {
        return amount;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getIsOut() {
        return isOut;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayStyle() {
        return payStyle;
    }

    public String getProductType() {
        return productType;
    }

    public int getStatus() {
        return status;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getTime() {
        return time;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setIsOut(String isOut) {
        this.isOut = isOut;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayStyle(String payStyle) {
        this.payStyle = payStyle;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
