// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk), written from this app's callers.
package cn.sharesdk.wechat.moments;

/** 平台 WechatMoments 的名称 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
