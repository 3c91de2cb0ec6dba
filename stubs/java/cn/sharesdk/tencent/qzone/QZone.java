// Stand-in for ShareSDK's QZone platform (cn.sharesdk), written from this app's callers.
package cn.sharesdk.tencent.qzone;

/** 平台 QZone 的名称 */
public class QZone {

    public static final String NAME = "QZone";
}
