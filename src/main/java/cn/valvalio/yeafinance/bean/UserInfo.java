/*
 * User info response that wraps a User as its value, next to the base code and detail.
 */
package cn.valvalio.yeafinance.bean;

public class UserInfo extends BaseBean {

    public User value;

    public User getValue() {
        return value;
    }

}
