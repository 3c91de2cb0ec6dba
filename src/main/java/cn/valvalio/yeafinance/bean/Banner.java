/*
 * Holds one banner entry of the home data: image, title, target url, type, share settings and
 * timing strings. Most accessors return fields unchanged. authorize and share are stored raw, and
 * getAuthorize and getShare read them back as booleans.
 */
package cn.valvalio.yeafinance.bean;

import android.text.TextUtils;

public class Banner {
    /**
     * Kept as a string. Its content is never checked; only whether it is present matters.
     */
    private String authorize;
    private String detail;
    private String docId;
    private String expireTime;
    private String imageUrl;
    /**
     * Raw share flag. Only the value 1 counts as shareable in getShare.
     */
    private int share;
    private String shareContent;
    private String shareIcon;
    private String shareIconUrl;
    private String shareLink;
    private String shareTitle;
    private String time;
    private String title;
    private int type;
    private String url;

    /**
     * True for any non-empty value, including strings such as "0" or "false"; null or empty gives
     * false. HtmlInfo applies a stricter test to its own authorize field.
     */
    public boolean getAuthorize() {
        return !TextUtils.isEmpty(authorize);
    }

    public String getDetail() {
        return detail;
    }

    public String getDocId() {
        return docId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Any value other than 1, such as 0 or 2, reads as false.
     */
    public boolean getShare() {
        return share == 1;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareIconUrl() {
        return shareIconUrl;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthorize(String authorize) {
        this.authorize = authorize;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setShareIconUrl(String shareIconUrl) {
        this.shareIconUrl = shareIconUrl;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
