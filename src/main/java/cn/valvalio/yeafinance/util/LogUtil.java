/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package cn.valvalio.yeafinance.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "YeaFinance";

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
