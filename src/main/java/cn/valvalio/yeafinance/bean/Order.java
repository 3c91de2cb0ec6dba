/*
 * Holds one order's fields. Money values such as amount, the three profit figures and ticketAmount
 * are stored as doubles, while times, rates and identifiers stay Strings. Each getter returns the
 * field unchanged and each setter overwrites it, so an Order is only as complete as the setters
 * that were called on it.
 */
package cn.valvalio.yeafinance.bean;

public class Order {

    /**
     * Stored as a binary double, so sums of amounts can pick up rounding error; for example, 0.1 +
     * 0.2 gives 0.30000000000000004. Round or format before display or comparison.
     */
    private double amount;
    private String cancelTime;
    private String createTime;
    /**
     * Cycle is an int here, while Invest keeps its cycle as a String, so values moved between the
     * two need parsing or formatting.
     */
    private int cycle;
    private String endTime;
    private String orderNo;
    private double originProfit;

    public double getAmount() {
        return amount;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCycle() {
        return cycle;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getOriginProfit() {
        return originProfit;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getProductCurRate() {
        return productCurRate;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getRateCurrent() {
        return rateCurrent;
    }

    public String getRateFloat() {
        return rateFloat;
    }

    public String getRateType() {
        return rateType;
    }

    public String getRefundTime() {
        return refundTime;
    }

    /**
     * An order that never had setStatus called reports 0, so a status code of 0 cannot be told
     * apart from an unset one.
     */
    public int getStatus() {
        return status;
    }

    public String getSysTime() {
        return sysTime;
    }

    public double getTicketAmount() {
        return ticketAmount;
    }

    public double getTicketProfit() {
        return ticketProfit;
    }

    public String getUserId() {
        return userId;
    }

    public double getVipProfit() {
        return vipProfit;
    }

    /**
     * These fields are declared after the getters that read them; field order in the class body
     * has no effect on access.
     */
    private String payTime;
    private String productCurRate;
    private String productId;
    private String productType;
    /**
     * rateCurrent, rateFloat, rateType and productCurRate are all kept as the Strings they were
     * set to, and nothing here computes one from another.
     */
    private String rateCurrent;
    private String rateFloat;
    private String rateType;
    private String refundTime;
    private int status;
    /**
     * sysTime, like the other time fields, is a String. Comparing two of them as times requires
     * parsing them with the format they were written in.
     */
    private String sysTime;
    private double ticketAmount;
    private double ticketProfit;
    private String userId;
    private double vipProfit;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOriginProfit(double originProfit) {
        this.originProfit = originProfit;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setProductCurRate(String productCurRate) {
        this.productCurRate = productCurRate;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setRateCurrent(String rateCurrent) {
        this.rateCurrent = rateCurrent;
    }

    public void setRateFloat(String rateFloat) {
        this.rateFloat = rateFloat;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public void setTicketAmount(double ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public void setTicketProfit(double ticketProfit) {
        this.ticketProfit = ticketProfit;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipProfit(double vipProfit) {
        this.vipProfit = vipProfit;
    }
}
