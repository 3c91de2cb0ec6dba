/*
 * User profile with a mobile number and a name, plus a money summary. Unlike the other fields, the
 * money summary can be replaced after parsing through setUserMoney.
 */
package cn.valvalio.yeafinance.bean;

public class User {
    private String mobile;
    private String name;
    private UserMoney userMoney;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public UserMoney getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(UserMoney userMoney) {
        this.userMoney = userMoney;
    }
}
