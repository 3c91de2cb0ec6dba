// Stand-in for ShareSDK's QQ platform (cn.sharesdk), written from this app's callers.
package cn.sharesdk.tencent.qq;

/** 平台 QQ 的名称及其分享内容 */
public class QQ {

    public static final String NAME = "QQ";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
