/*
 * Passes page lifecycle calls straight to the analytics agent; each onResume call should be paired
 * with an onPause call.
 */
package cn.valvalio.yeafinance.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面统计（友盟），在 Activity 的 onResume/onPause 中调用
 */
public class PageStatistics {

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
