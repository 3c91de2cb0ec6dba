/*
 * Public String fields only; status is a String here, but an int in Order.
 */
package cn.valvalio.yeafinance.bean;

public class OrderUnpay {
    public String endTime;
    public String orderNo;
    public String productId;
    public String status;
    public String userId;
}
