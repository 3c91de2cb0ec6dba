/*
 * Notice entry that carries a title and its time string, both read-only.
 */
package cn.valvalio.yeafinance.bean;

public class Notice {
    private String time;
    private String title;

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
