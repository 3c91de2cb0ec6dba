/*
 * Pairs a list of OrderUnpay entries with a User, not a UserInfo as in MakeOrder and OrderDetail.
 * Both are stored and returned by reference.
 */
package cn.valvalio.yeafinance.bean;

import java.util.List;

public class MyWealth {
    private List<OrderUnpay> order_unpay;
    private User user_info;

    public List<OrderUnpay> getOrder_unpay() {
        return order_unpay;
    }

    public User getUser_info() {
        return user_info;
    }

    public void setOrder_unpay(List<OrderUnpay> order_unpay) {
        this.order_unpay = order_unpay;
    }

    public void setUser_info(User user_info) {
        this.user_info = user_info;
    }
}
