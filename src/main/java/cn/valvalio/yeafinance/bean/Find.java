/*
 * One item on the discovery page, filled from the server response. The fields content, link and
 * title start as empty strings, so they stay empty rather than null when the payload leaves them
 * out. The other string fields stay null when they are missing. The authorize and share fields are
 * raw values that the getters turn into booleans.
 */
package cn.valvalio.yeafinance.bean;

import android.text.TextUtils;

// 发现页的一项（/discovery 返回的分组列表中的元素）
public class Find {
    private String authorize;
    private String content = "";
    private String desc;
    private String image;
    private String link = "";
    private String name;
    private boolean needCache;
    private int share;
    private String share_icon_url;
    private String title = "";
    private String type;
    private String url;

    /**
     * Gives false for a null or empty value, and for any value other than exactly "oauth".
     */
    public boolean getAuthorize() {
        return !TextUtils.isEmpty(authorize) && "oauth".equals(authorize);
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    /**
     * The numeric share flag maps to true only for 1. Any other value, such as 0 or 2, means no
     * sharing.
     */
    public boolean getShare() {
        return share == 1;
    }

    public String getShare_icon_url() {
        return share_icon_url;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean needCache() {
        return needCache;
    }
}
