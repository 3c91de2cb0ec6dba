/*
 * Holds one product listing. Dates, sale limits, amounts and rates are Strings, a countdown pair
 * is a String plus a long timestamp, two booleans track countdown state, the day counter is an int
 * and succPay is a double. Accessors copy values in and out without checks, and no field is
 * derived from another, so the countdown flags and timestamp stay consistent only if the caller
 * sets them together.
 */
package cn.valvalio.yeafinance.bean;

public class Product {
    private String assetBeginDate;
    private String assetEndDate;
    private String available;
    /**
     * countDownTime and countDownTimeStamp are separate fields. Updating the long timestamp does
     * not refresh the String, or the reverse.
     */
    private String countDownTime;
    private long countDownTimeStamp;
    private String curRate;
    private String finishTime;
    /**
     * investDayCounter is an int here but a String in ProjectDetail.ValueEntity, so copying
     * between them needs parsing or formatting; when unset it reads 0.
     */
    private int investDayCounter;
    /**
     * Both booleans read false until set. Their getters are named isCountDown() and
     * isFinishedCountDown(), but the setters are setIsCountDown and setIsFinishedCountDown, so
     * tools that pair accessors by property name will not match each getter with its setter.
     */
    private boolean isCountDown;
    private boolean isFinishedCountDown;
    private String label;
    /**
     * leftAmount, orderAmount and saleAmount are held as Strings, and no code here keeps them
     * consistent with each other.
     */
    private String leftAmount;
    private String no;
    private String orderAmount;
    private String productId;
    private String publishTime;
    private String rateCurrent;
    private String rateFloat;
    private String rateType;
    private String repaymentType;
    private String saleAmount;
    /**
     * saleMax and saleMin are Strings, so comparing an amount against them means parsing first;
     * ValueEntity stores saleMax as an int instead.
     */
    private String saleMax;
    private String saleMin;
    private String startTime;
    private String status;
    /**
     * succPay is the only double here; when unset it reads 0.0.
     */
    private double succPay;
    private String type;
    private String vipRate;

    public String getAssetBeginDate() {
        return assetBeginDate;
    }

    public String getAssetEndDate() {
        return assetEndDate;
    }

    public String getAvailable() {
        return available;
    }

    public String getCountDownTime() {
        return countDownTime;
    }

    /**
     * Returns 0 when setCountDownTimeStamp was never called, which is the default for a long
     * field.
     */
    public long getCountDownTimeStamp() {
        return countDownTimeStamp;
    }

    public String getCurRate() {
        return curRate;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public int getInvestDayCounter() {
        return investDayCounter;
    }

    public String getLabel() {
        return label;
    }

    public String getLeftAmount() {
        return leftAmount;
    }

    public String getNo() {
        return no;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductId() {
        return productId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getRateFloat() {
        return rateFloat;
    }

    public String getRateType() {
        return rateType;
    }

    public String getRepaymentType() {
        return repaymentType;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public String getSaleMax() {
        return saleMax;
    }

    public String getSaleMin() {
        return saleMin;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public double getSuccPay() {
        return succPay;
    }

    public String getType() {
        return type;
    }

    public String getVipRate() {
        return vipRate;
    }

    public boolean isCountDown() {
        return isCountDown;
    }

    public boolean isFinishedCountDown() {
        return isFinishedCountDown;
    }

    public void setAssetBeginDate(String assetBeginDate) {
        this.assetBeginDate = assetBeginDate;
    }

    public void setAssetEndDate(String assetEndDate) {
        this.assetEndDate = assetEndDate;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setCountDownTime(String countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setCountDownTimeStamp(long countDownTimeStamp) {
        this.countDownTimeStamp = countDownTimeStamp;
    }

    public void setCurRate(String curRate) {
        this.curRate = curRate;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setInvestDayCounter(int investDayCounter) {
        this.investDayCounter = investDayCounter;
    }

    /**
     * Stores into the field that isCountDown() returns. The setter name keeps the Is while the
     * getter does not.
     */
    public void setIsCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown;
    }

    public void setIsFinishedCountDown(boolean isFinishedCountDown) {
        this.isFinishedCountDown = isFinishedCountDown;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLeftAmount(String leftAmount) {
        this.leftAmount = leftAmount;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRateFloat(String rateFloat) {
        this.rateFloat = rateFloat;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public void setRepaymentType(String repaymentType) {
        this.repaymentType = repaymentType;
    }

    public void setSaleAmount(String saleAmount) {
        this.saleAmount = saleAmount;
    }

    public void setSaleMax(String saleMax) {
        this.saleMax = saleMax;
    }

    public void setSaleMin(String saleMin) {
        this.saleMin = saleMin;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuccPay(double succPay) {
        this.succPay = succPay;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVipRate(String vipRate) {
        this.vipRate = vipRate;
    }
}
