// Stand-in for JPush's JPushInterface (cn.jpush.android.api), written from this app's callers.
package cn.jpush.android.api;

import android.content.Context;

/** 推送：这里不连接推送服务，只给出通知被点开时的广播 action。 */
public class JPushInterface {

    /** 用户点开了推送通知 */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /**
     * Empty in this stub, unlike JPush, whose init starts its push service.
     */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
