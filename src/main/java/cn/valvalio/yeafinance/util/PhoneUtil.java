/*
 * Phone helpers: dialing the service number, checking and masking mobile numbers, and looking up a
 * local IPv4 address.
 */
package cn.valvalio.yeafinance.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 手机号校验、客服电话
 */
public class PhoneUtil {

    /** 客服电话 */
    private static final String SERVICE_PHONE = "4000-000-000";

    /**
     * 拨打客服电话
     */
    public static void callService(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
        // NEW_TASK allows the dial screen to start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 是否为11位手机号
     */
    public static boolean isMobile(String mobile) {
        // Eleven digits, starting with 1 and then 3 to 9; null returns false instead of throwing.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 手机号中间四位显示为*，如 138****0000
     */
    public static String maskMobile(String mobile) {
        // The input needs at least 7 characters, or substring throws.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 本机IPv4地址
     */
    public static String getIpAddress(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in interface order; if there is none, or
            // listing fails, it returns an empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return "";
    }
}
