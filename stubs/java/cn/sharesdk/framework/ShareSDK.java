// Stand-in for ShareSDK (cn.sharesdk.framework), written from this app's callers.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** 按名称取分享平台（每个名称一个实例） */
public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    /** 初始化；这里没有需要初始化的 */
    public static void initSDK(Context context) {
    }

    /**
     * Any name gets a cached Platform here, even one ShareSDK does not know; ShareSDK gives null
     * for an unknown name.
     */
    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform();
            platforms.put(name, platform);
        }
        return platform;
    }
}
