/*
 * Shows short or long toasts with the application context, so no activity is needed. Any object is
 * turned into text with String.valueOf, so null shows as "null".
 */
package cn.valvalio.yeafinance.util;

import android.widget.Toast;

import cn.valvalio.yeafinance.application.AppContext;

public class ToastUtils {

    public static void showShortToast(Object msg) {
        Toast.makeText(AppContext.instance, String.valueOf(msg), Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Object msg) {
        Toast.makeText(AppContext.instance, String.valueOf(msg), Toast.LENGTH_LONG).show();
    }
}
