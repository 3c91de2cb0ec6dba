/*
 * Base response shape that holds a numeric result code and a detail message.
 */
package cn.valvalio.yeafinance.bean;

public class BaseBean {
    private int code;
    private String detail;

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
