/*
 * Same public fields as LoginError, except that value is a String rather than an int.
 */
package cn.valvalio.yeafinance.bean;

public class RegisterError {
    public int code;
    public String detail;
    public String invalid_grant;
    public String error_description;
    public String value;

}
