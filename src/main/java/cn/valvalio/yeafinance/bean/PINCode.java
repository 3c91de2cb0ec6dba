/*
 * Holds a code, a detail, a no and a value with plain accessors. code is an int and reads 0 until
 * setCode is called, while the three String fields read null until set.
 */
package cn.valvalio.yeafinance.bean;

public class PINCode {
    private int code;
    private String detail;
    private String no;
    private String value;

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getNo() {
        return no;
    }

    public String getValue() {
        return value;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
