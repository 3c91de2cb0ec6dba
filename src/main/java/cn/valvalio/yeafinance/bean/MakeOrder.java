/*
 * Groups the OrderInfo wrapper for a created order, a list of Ticket entries and a UserInfo.
 * Setters keep the references they receive, so later edits to a passed-in list show through
 * getTicket.
 */
package cn.valvalio.yeafinance.bean;

import java.util.List;

public class MakeOrder {
    private OrderInfo createOrder;
    private List<Ticket> ticket;
    private UserInfo user_info;

    public OrderInfo getCreateOrder() {
        return createOrder;
    }

    public List<Ticket> getTicket() {
        return ticket;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setCreateOrder(OrderInfo createOrder) {
        this.createOrder = createOrder;
    }

    public void setTicket(List<Ticket> ticket) {
        this.ticket = ticket;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }
}
