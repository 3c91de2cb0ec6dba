package cn.valvalio.yeafinance.bean;

public class ChangeLoginPwd extends BaseBean {

    public User value;

}
