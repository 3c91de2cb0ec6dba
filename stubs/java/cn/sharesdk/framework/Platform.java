// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), written from this app's callers.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/** 一个分享平台。这里没有客户端也没有授权：share() 只记下分享内容。 */
public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private boolean clientValid;
    private ShareParams shared;

    Platform() {
    }

    /** 是否关闭 SSO 授权；这里没有授权 */
    public void SSOSetting(boolean disabled) {
    }

    /** 平台的客户端是否已安装（默认没有） */
    public boolean isClientValid() {
        // Gives only the flag set through setClientValid, false by default, whereas ShareSDK
        // checks whether the platform's client app is installed.
        return clientValid;
    }

    /** 设定客户端是否已安装（测试用） */
    public void setClientValid(boolean clientValid) {
        this.clientValid = clientValid;
    }

    /** 是否有已授权的账户（这里总是没有） */
    public boolean isValid() {
        return false;
    }

    /** 清除授权 */
    public void removeAccount() {
    }

    /** 分享：记下分享内容 */
    public void share(ShareParams params) {
        // Only the latest params are kept here; ShareSDK would actually send the share.
        this.shared = params;
    }

    /** 最近一次分享的内容（没有分享过为 null） */
    public ShareParams getSharedParams() {
        return shared;
    }

    /** 分享内容 */
    public static class ShareParams {

        private final Map<String, Object> values = new HashMap<String, Object>();

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        /** 已设的内容，键为 setXxx 的 xxx（如 "text"、"titleUrl"） */
        public Map<String, Object> toMap() {
            return values;
        }
    }
}
