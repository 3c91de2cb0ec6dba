/*
 * Plain record of a single ticket: an integer amount, dates and times as strings, integer status
 * and type codes, and the owning user's id and mobile number. Every value goes in and out through
 * getters and setters with no checks.
 */
package cn.valvalio.yeafinance.bean;

public class Ticket {
    /**
     * A whole int, so fractional amounts cannot be held here, unlike the double amount in Trade.
     */
    private int amount;
    /**
     * Dates and times stay raw strings; nothing here parses or checks their format, so comparing
     * them needs parsing first.
     */
    private String beginDate;
    private String createTime;
    private String endDate;
    private String expireTime;
    /**
     * Status and type are plain int codes with no range check; an unset code reads as 0, the same
     * as an explicit 0.
     */
    private int status;
    private String ticketNo;
    private int type;
    private String useTime;
    private String userId;
    private String userMobile;

    public int getAmount() {
        return amount;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public int getType() {
        return type;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
