/*
 * Adds a Product-typed value, held and returned by reference, to BaseBean.
 */
package cn.valvalio.yeafinance.bean;

public class OrderChange extends  BaseBean {
    private Product value;

    public Product getValue() {
        return value;
    }

    public void setValue(Product value) {
        this.value = value;
    }
}
