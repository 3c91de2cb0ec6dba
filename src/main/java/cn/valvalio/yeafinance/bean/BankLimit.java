/*
 * Describes one bank's limits for a picker list. It implements the picker library's
 * IPickerViewData, so the picker shows getPickerViewText, which joins the bank name with the
 * single limit padded by leading spaces.
 */
package cn.valvalio.yeafinance.bean;

import android.text.TextUtils;

public class BankLimit implements com.bigkoo.pickerview.model.IPickerViewData {
    private String name;
    private String no;
    private int number_limit;
    private boolean recommend;
    private String single_limit;

    /**
     * Pads the limit with leading spaces so shorter values sit further right. Length 1 gets five
     * spaces, and each extra character drops one space, down to one space at length 5; longer
     * values also get one space. For example "500" becomes three spaces then "500". Null or empty
     * input returns an empty string.
     */
    private String getSpaceLength(String singleLimit) {
        String placeHolder = "";

        if (TextUtils.isEmpty(singleLimit)) {
            return placeHolder;
        }

        switch (singleLimit.length()) {
            case 1:
                placeHolder = "     " + singleLimit;
                break;
            case 2:
                placeHolder = "    " + singleLimit;
                break;
            case 3:
                placeHolder = "   " + singleLimit;
                break;
            case 4:
                placeHolder = "  " + singleLimit;
                break;
            case 5:
                placeHolder = " " + singleLimit;
                break;
            default:
                placeHolder = " " + singleLimit;
                break;
        }
        return placeHolder;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public int getNumber_limit() {
        return number_limit;
    }

    /**
     * No separator is added beyond the padding, so a name "X" and a limit "5000" give "X", two
     * spaces, then "5000".
     */
    public String getPickerViewText() {
        return name + getSpaceLength(single_limit);
    }

    public String getSingle_limit() {
        return single_limit;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setNumber_limit(int number_limit) {
        this.number_limit = number_limit;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setSingle_limit(String single_limit) {
        this.single_limit = single_limit;
    }
}
