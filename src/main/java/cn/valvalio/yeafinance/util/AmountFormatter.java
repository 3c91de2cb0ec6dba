/*
 * Static helpers for the finance screens: money and rate arithmetic, two-decimal text, password
 * encoding, screen metrics, package versions and account-readiness checks. The profit helpers
 * build on format, so they return two-decimal strings with US symbols. isAccountSetUp reads
 * session state and opens the first missing setup screen. Both version getters share one private
 * PackageInfo lookup.
 */
package cn.valvalio.yeafinance.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.service.DownloadService;
import cn.valvalio.yeafinance.ui.BankCardBindingActivity;
import cn.valvalio.yeafinance.ui.LoginActivity;
import cn.valvalio.yeafinance.ui.TradingPasswordSettingActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额、利率、密码编码等常用方法
 */
public class AmountFormatter {

    /** 银行活期存款年利率(%)，用于对比收益 */
    private static final double BASE_RATE = 0.35;

    /**
     * 密码编码（Base64，"111111" 编码为 "MTExMTEx"）
     */
    public static String encodePassword(String password) {
        // NO_WRAP keeps the output on one line with no trailing newline; the bytes come from the
        // platform default charset.
        return Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
    }

    /**
     * 保留两位小数，如 1234.50
     */
    public static String format(double value) {
        // A new formatter is built on every call. Locale.US forces '.' as the separator, and the
        // pattern pads to two decimals, so 5 becomes 5.00.
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * 四舍五入保留两位小数
     */
    public static double round(double value) {
        // BigDecimal.valueOf goes through Double.toString, so 1.005 is read as exactly 1.005 and
        // rounds HALF_UP to 1.01.
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 银行卡尾号（后四位）
     */
    public static String getCardTail(String cardNo) {
        // A number of four characters or fewer comes back unchanged; null throws.
        if (cardNo.length() <= 4) {
            return cardNo;
        }
        return cardNo.substring(cardNo.length() - 4);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 is 4.5, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 密码错误剩余次数提示
     */
    public static String formatRemainingTimes(int times) {
        return "密码错误，还可以再输入" + times + "次";
    }

    /**
     * 是否正在下载新版本
     */
    public static boolean isDownloading(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DownloadService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查是否已登录、绑卡、设置交易密码，未完成时跳转到对应页面
     */
    public static boolean isAccountSetUp(Context context) {
        // The checks run in order: login, bank card, payment password. Only the first missing step
        // opens a screen, and true means all three are in place.
        if (!SessionManager.isLoggedIn())
            context.startActivity(new Intent(context, LoginActivity.class));
        else if (!SessionManager.hasBankCards())
            context.startActivity(new Intent(context, BankCardBindingActivity.class));
        else if (!SessionManager.hasPayPassword())
            context.startActivity(new Intent(context, TradingPasswordSettingActivity.class));
        else
            return true;
        return false;
    }

    /**
     * 预期收益 = 金额 × 年化利率(%) × 天数 / 365
     */
    public static String calculateProfit(double amount, int days, double ratePercent) {
        // Multiplication comes before division: 10000 at 5% for 73 days is 10000*5/100*73/365 =
        // 100, shown as 100.00.
        return format(amount * ratePercent / 100 * days / 365);
    }

    /**
     * 同期银行活期收益
     */
    public static String calculateBaseProfit(double amount, int days) {
        return calculateProfit(amount, days, BASE_RATE);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // A NameNotFoundException is wrapped in a RuntimeException, so callers need no checked
            // handling.
            return AppContext.instance.getPackageManager().getPackageInfo(AppContext.instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
