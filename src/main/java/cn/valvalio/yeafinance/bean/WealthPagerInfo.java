/*
 * Title and amount pair. Both are set once by the constructor and have no setters, and the amount
 * is kept as a string.
 */
package cn.valvalio.yeafinance.bean;

public class WealthPagerInfo {
    private String amount;
    private String title;

    public WealthPagerInfo(String title, String amount) {
        this.title = title;
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }
}
