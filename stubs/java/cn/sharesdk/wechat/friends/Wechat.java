// Stand-in for ShareSDK's Wechat platform (cn.sharesdk), written from this app's callers.
package cn.sharesdk.wechat.friends;

/** 平台 Wechat 的名称 */
public class Wechat {

    public static final String NAME = "Wechat";
}
