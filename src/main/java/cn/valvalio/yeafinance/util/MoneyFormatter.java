package cn.valvalio.yeafinance.util;

import java.text.DecimalFormat;

/**
 * 金额显示（千分位，保留两位小数），如 12,345.00
 */
public class MoneyFormatter {

    public static String format(double money) {
        return new DecimalFormat("#,##0.00").format(money);
    }

    public static String format(String money) {
        return format(Double.parseDouble(money.replace(",", "")));
    }
}
