// Stand-in for ShareSDK's ShortMessage platform (cn.sharesdk), written from this app's callers.
package cn.sharesdk.system.text;

/** 平台 ShortMessage 的名称 */
public class ShortMessage {

    public static final String NAME = "ShortMessage";
}
