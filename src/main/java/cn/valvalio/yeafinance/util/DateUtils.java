/*
 * Converts between server date strings, epoch milliseconds and display text, using
 * SimpleDateFormat in the device's default time zone and locale. No ParseException escapes: the
 * millisecond parsers give 0 and convert gives back its input. shiftDate and getDayDiff read only
 * the leading yyyy-MM-dd part.
 */
package cn.valvalio.yeafinance.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间处理（服务器时间格式 yyyy-MM-dd HH:mm:ss）
 */
public class DateUtils {

    /**
     * 按 pattern 解析为毫秒，解析失败返回 0
     */
    public static long parse(String date, String pattern) {
        try {
            // parse reads from the start and ignores any text after the pattern, so a full
            // date-time read with yyyy-MM-dd gives midnight of that day.
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 服务器时间 yyyy-MM-dd HH:mm:ss 转为毫秒
     */
    public static long toMillis(String time) {
        return parse(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 开售时间 yyyy-MM-dd HH:mm 转为毫秒
     */
    public static long parseStartTime(String startTime) {
        return parse(startTime, "yyyy-MM-dd HH:mm");
    }

    /**
     * 日期格式转换，解析失败返回原字符串
     */
    public static String convert(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * yyyy-MM-dd HH:mm:ss 取日期 yyyy-MM-dd
     */
    public static String formatDate(String time) {
        // Parsing with yyyy-MM-dd keeps only the date prefix of a full date-time string and drops
        // the time.
        return convert(time, "yyyy-MM-dd", "yyyy-MM-dd");
    }

    /**
     * 系统时间 yyyy-MM-dd HH:mm:ss 显示为 yyyy-MM-dd HH:mm
     */
    public static String formatSystemTime(String systemTime) {
        return convert(systemTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
    }

    /**
     * 日期 date 之后 days 天，yyyy-MM-dd
     */
    public static String shiftDate(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parse(date, "yyyy-MM-dd"));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar.getTimeInMillis());
    }

    /**
     * 从 sysTime 当天到 endDate 的天数
     */
    public static int getDayDiff(String sysTime, String endDate) {
        long start = parse(sysTime, "yyyy-MM-dd");
        long end = parse(endDate, "yyyy-MM-dd");
        // Dividing by one day's milliseconds and rounding absorbs an hour gained or lost at a
        // daylight-saving change; an end before the start gives a negative count.
        return (int) Math.round((end - start) / (24 * 60 * 60 * 1000.0));
    }
}
