/*
 * Empty BaseBean subclass that adds nothing beyond what BaseBean defines.
 */
package cn.valvalio.yeafinance.bean;

public class FindTradingPassword extends BaseBean {
}
