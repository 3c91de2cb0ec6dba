/*
 * Wraps an order record in a BaseBean response. The inner ValueEntity holds the order number,
 * product and schedule ids, amount and ticket fields, three profit figures and a set of time
 * strings. Every member is a plain getter or setter with no conversion, so times stay as the
 * strings given and amounts stay as ints.
 */
package cn.valvalio.yeafinance.bean;

public class CreateOrderValue extends BaseBean {

    private ValueEntity value;

    public ValueEntity getValue() {
        return value;
    }

    public void setValue(ValueEntity value) {
        this.value = value;
    }

    /**
     * Declared as a non-static inner class, so each ValueEntity is tied to an enclosing
     * CreateOrderValue; creating one directly needs an outer instance, as in outer.new
     * ValueEntity().
     */
    public class ValueEntity {
        /**
         * Integer amount with no unit conversion in this class; formatting is left to whoever
         * reads it.
         */
        private int amount;
        /**
         * Time fields are kept as strings and never parsed here, so their format is whatever the
         * setters receive.
         */
        private String cancelTime;
        private String createTime;
        /**
         * cycle is an int, and this class states no unit for it.
         */
        private int cycle;
        private String endTime;
        private String orderNo;
        /**
         * originProfit, ticketProfit and vipProfit are separate ints; nothing here adds them
         * together.
         */
        private int originProfit;
        private String payTime;
        private String productId;
        private String refundTime;
        private String scheduleNo;
        /**
         * status is a bare int; this class defines no named values for it.
         */
        private int status;
        private int ticketAmount;
        private int ticketProfit;
        /**
         * Unlike ticketAmount and ticketProfit, tickets is a string and is not parsed here.
         */
        private String tickets;
        private String userId;
        private int vipProfit;

        public int getAmount() {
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

        public int getOriginProfit() {
            return originProfit;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getProductId() {
            return productId;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public String getScheduleNo() {
            return scheduleNo;
        }

        public int getStatus() {
            return status;
        }

        public int getTicketAmount() {
            return ticketAmount;
        }

        public int getTicketProfit() {
            return ticketProfit;
        }

        public String getTickets() {
            return tickets;
        }

        public String getUserId() {
            return userId;
        }

        public int getVipProfit() {
            return vipProfit;
        }

        public void setAmount(int amount) {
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

        public void setOriginProfit(int originProfit) {
            this.originProfit = originProfit;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setRefundTime(String refundTime) {
            this.refundTime = refundTime;
        }

        public void setScheduleNo(String scheduleNo) {
            this.scheduleNo = scheduleNo;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTicketAmount(int ticketAmount) {
            this.ticketAmount = ticketAmount;
        }

        public void setTicketProfit(int ticketProfit) {
            this.ticketProfit = ticketProfit;
        }

        public void setTickets(String tickets) {
            this.tickets = tickets;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVipProfit(int vipProfit) {
            this.vipProfit = vipProfit;
        }
    }
}
