// Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk), written from this app's callers.
package cn.sharesdk.sina.weibo;

/** 平台 SinaWeibo 的名称及其分享内容 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
