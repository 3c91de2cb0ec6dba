/*
 * Holds one investment record as private fields read and written through plain getters and
 * setters, with no validation or conversion between them. Most values, including amounts, profits
 * and dates, are kept as Strings exactly as assigned, so callers must parse them before doing
 * arithmetic or date comparisons.
 */
package cn.valvalio.yeafinance.bean;

public class Invest {
    private String amount;
    private String createTime;
    private String curRate;
    /**
     * This field is separate from curRate above: curRate is a String and cur_rate is a double.
     * Setting one leaves the other untouched, so code reading a rate must pick the field its
     * source actually filled.
     */
    private double cur_rate;
    private String currentProfit;
    private String cycle;
    private String dueDate;

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurRate() {
        return curRate;
    }

    public double getCur_rate() {
        return cur_rate;
    }

    public String getCurrentProfit() {
        return currentProfit;
    }

    public String getCycle() {
        return cycle;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public String getNo() {
        return no;
    }

    public String getOriginProfit() {
        return originProfit;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Returns 0 when setRecord_counter was never called, since an unset int field defaults to
     * zero.
     */
    public int getRecord_counter() {
        return record_counter;
    }

    public String getRepaymentType() {
        return repaymentType;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getVipProfit() {
        return vipProfit;
    }

    /**
     * These fields sit below the getters that use them. Java resolves fields by name across the
     * whole class body, so moving them does not change behaviour.
     */
    private String endDate;
    private String id;
    private String no;
    private String originProfit;
    private String productId;
    private int record_counter;
    private String repaymentType;
    private String status;
    private String type;
    private String vipProfit;

    /**
     * Setters store their argument as given. Passing null clears a String field, and nothing
     * checks format or range.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurRate(String curRate) {
        this.curRate = curRate;
    }

    public void setCur_rate(double cur_rate) {
        this.cur_rate = cur_rate;
    }

    public void setCurrentProfit(String currentProfit) {
        this.currentProfit = currentProfit;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setOriginProfit(String originProfit) {
        this.originProfit = originProfit;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRecord_counter(int record_counter) {
        this.record_counter = record_counter;
    }

    public void setRepaymentType(String repaymentType) {
        this.repaymentType = repaymentType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVipProfit(String vipProfit) {
        this.vipProfit = vipProfit;
    }


}
