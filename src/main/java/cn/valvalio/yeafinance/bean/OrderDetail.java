/*
 * Pairs a list of Order records with one UserInfo. The getter hands back the stored list itself,
 * so changes made through it alter this object's contents.
 */
package cn.valvalio.yeafinance.bean;

import java.util.List;

public class OrderDetail {
    private List<Order> order_info;
    private UserInfo user_info;

    public List<Order> getOrder_info() {
        return order_info;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setOrder_info(List<Order> order_info) {
        this.order_info = order_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }
}
