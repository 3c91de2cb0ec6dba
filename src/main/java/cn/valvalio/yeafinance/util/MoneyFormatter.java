/*
 * Formats amounts with thousands grouping and two decimals; the String overload strips commas
 * first, and a non-numeric string throws NumberFormatException.
 */
package cn.valvalio.yeafinance.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额显示（千分位，保留两位小数），如 12,345.00
 */
public class MoneyFormatter {

    public static String format(double money) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(money);
    }

    public static String format(String money) {
        return format(Double.parseDouble(money.replace(",", "")));
    }
}
