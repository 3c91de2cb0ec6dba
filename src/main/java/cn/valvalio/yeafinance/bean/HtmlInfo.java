/*
 * Describes a page to load and decides how to fetch it. getUrl builds the full address from
 * DomainSwitch, ApiUrls and StartInfo.defaultDomain. needCache compares lastest_time with the time
 * stored in AppPreferences under the url, and updates that store as it goes.
 */
package cn.valvalio.yeafinance.bean;

import android.text.TextUtils;

import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.config.DomainSwitch;
import cn.valvalio.yeafinance.util.AppPreferences;

public class HtmlInfo {

    private String authorize;
    private String content = "";
    private String domain;
    private String lastest_time;
    private String link = "";
    private int share;
    private String title = "";
    private String type;
    private String url;

    public boolean getAuthorize() {
        // Only the exact, case-sensitive string "oauth" gives true; null, empty or any other value
        // gives false.
        return !TextUtils.isEmpty(authorize) && "oauth".equals(authorize);
    }

    public String getContent() {
        return content;
    }

    public String getDomain() {
        return domain;
    }

    public String getLastest_time() {
        return lastest_time;
    }

    public String getLink() {
        return link;
    }

    public boolean getShare() {
        return share == 1;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {

        String resolvedUrl = "";

        // With the fixed-domain switch on, this overwrites the shared static
        // StartInfo.defaultDomain with ApiUrls.currentBaseUrl, so later readers of defaultDomain
        // see that value too. The page's own domain is ignored in this case.
        if (DomainSwitch.useFixedDomain) {
            StartInfo.defaultDomain = ApiUrls.currentBaseUrl;
            resolvedUrl = StartInfo.defaultDomain + url;
        } else {
            // Otherwise the page's domain is used when it is non-empty, else the shared default.
            // url is appended directly, so a null url puts the text "null" at the end.
            if (!TextUtils.isEmpty(getDomain())) {
                resolvedUrl = getDomain() + url;
            } else {
                resolvedUrl = StartInfo.defaultDomain + url;
            }
        }

        return resolvedUrl;
    }

    public boolean needCache() {
        // Only a "static" type can return true; "dynamic", empty, null and any unknown type all
        // end with false.
        boolean needCache = false;

        if (TextUtils.isEmpty(type)) {
            needCache = false;
        } else if ("static".equals(type)) {
            if (TextUtils.isEmpty(lastest_time)) {
                needCache = true;
            } else {
                final AppPreferences preferences = AppPreferences.getInstance();
                final String localUrlTime = preferences.getString(url);

                // 本地记录的时间与服务端不一致时更新记录，不使用缓存
                if (!localUrlTime.equals(lastest_time)) {
                    // Writing the new time back means the next call with the same lastest_time
                    // finds a match and returns true.
                    preferences.putString(url, lastest_time);
                    needCache = false;
                } else {
                    needCache = true;
                }
            }

        } else if ("dynamic".equals(type)) {
            needCache = false;
        }
        return needCache;
    }

    public void setAuthorize(String authorize) {
        this.authorize = authorize;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setLastest_time(String lastest_time) {
        this.lastest_time = lastest_time;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
