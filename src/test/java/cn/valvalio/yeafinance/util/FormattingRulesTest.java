package cn.valvalio.yeafinance.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

public class FormattingRulesTest {

    @Test
    public void amountsKeepTwoDecimalsAndStayParseableInAnyLocale() {
        Locale saved = Locale.getDefault();
        // The German locale uses a comma as the decimal separator, so this catches formatting that
        // follows the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // InvestResultActivityNew parses the "amount" extra (AmountFormatter.format) with Double.parseDouble
            assertEquals("1234.50", AmountFormatter.format(1234.5));
            assertEquals(0.1, Double.parseDouble(AmountFormatter.format(0.1)), 0);
            // WealthFragment formats an already formatted value again
            assertEquals("12,345.60", MoneyFormatter.format(12345.6));
            assertEquals("12,345.60", MoneyFormatter.format(MoneyFormatter.format(12345.6)));
            // "" + 10000000.0 is "1.0E7", so the string form must accept scientific notation.
            assertEquals("10,000,000.00", MoneyFormatter.format("" + 10000000.0));
        } finally {
            Locale.setDefault(saved);
        }
        // rates: half up on the decimal value, as the backend rounds
        assertEquals(2.68, AmountFormatter.round(2.675), 0);
        // Half up goes away from zero: -0.125 gives -0.13, where Math.round(-12.5) would give -12.
        assertEquals(-0.13, AmountFormatter.round(-0.125), 0);
        // expected profit = amount x rate% x days / 365; the bank base rate is 0.35%
        assertEquals("500.00", AmountFormatter.calculateProfit(10000, 365, 5));
        // 3500 x 3% x 30 / 365 = 8.630..., shown as "8.63".
        assertEquals("8.63", AmountFormatter.calculateProfit(3500, 30, 3));
        // 10000 x 0.35% x 30 / 365 = 2.876..., shown as "2.88".
        assertEquals("2.88", AmountFormatter.calculateBaseProfit(10000, 30));
        assertEquals("7890", AmountFormatter.getCardTail("6222021234567890"));
        assertEquals("123", AmountFormatter.getCardTail("123"));
    }

    @Test
    public void serverTimesParseConvertAndCountDays() {
        // sale countdowns: server time (with seconds) against start time (minutes)
        assertEquals(5 * 60 * 1000 + 30 * 1000, DateUtils.parseStartTime("2026-12-10 08:05")
                - DateUtils.toMillis("2026-12-10 07:59:30"));
        // Seconds in a start time are dropped, so 08:05:59 counts as 08:05.
        assertEquals(DateUtils.parseStartTime("2026-12-10 08:05"), DateUtils.parseStartTime("2026-12-10 08:05:59"));
        // Unparseable input gives 0 rather than throwing.
        assertEquals(0, DateUtils.toMillis("bad"));
        assertEquals("2026年12月10日", DateUtils.convert("2026-12-10 08:05:00", "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
        assertEquals("", DateUtils.convert("", "yyyy-MM-dd", "yyyy年MM月dd日"));
        assertEquals("2026-12-10", DateUtils.formatDate("2026-12-10 08:05:00"));
        assertEquals("2026-12-10", DateUtils.formatDate(DateUtils.toMillis("2026-12-10 23:59:59")));
        assertEquals("2026-12-10 08:05", DateUtils.formatSystemTime("2026-12-10 08:05:09"));
        // the experience gold ends 5 days after the start, across month and year
        assertEquals("2027-01-04", DateUtils.shiftDate("2026-12-30 23:10:00", 5));
        // days from the server's day to the end date, whatever the hour and across a DST change
        assertEquals(30, DateUtils.getDayDiff("2026-12-10 23:59:59", "2027-01-09"));
        // 31+30+31+30+31+31+30 = 214 days, March through September.
        assertEquals(214, DateUtils.getDayDiff("2026-03-01 00:00:01", "2026-10-01"));
    }
}
