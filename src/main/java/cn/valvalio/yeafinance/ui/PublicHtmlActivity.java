/*
 * Shows a web page in a ProgressWebView. Its title, URL, token use, sharing and caching come
 * either from a named preset in the app's start-page configuration or from separate intent extras.
 * initData runs fixed steps: it finds the views, sets the share listener, reads the intent into
 * fields, configures the page, registers an "htmlMessage" receiver and only then loads the URL,
 * because loadPage and reportPageEvent read fields that readPageInfo fills. The static instance is
 * set in findViews and cleared in onDestroy, so other screens can close this page. The share
 * button opens a dialog built from the same share fields.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.HtmlInfo;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.view.ProgressWebView;
import cn.valvalio.yeafinance.view.ShareDialog;

public class PublicHtmlActivity extends BaseActivity {

    /**
     * Points at the live page from findViews until onDestroy, so other activities can finish it
     * without holding their own reference; it is null when no page has been created or the last
     * one was destroyed.
     */
    public static PublicHtmlActivity instance;
    // 顶部栏
    private TextView htmlTitleView;
    private ProgressBar progressBar;
    private ProgressWebView webView;
    private RelativeLayout shareButtonLayout;
    // 其他
    private Intent intent;
    // 其他变量
    private PublicHtmlReceiver receiver;
    private String shareTitle;
    private String shareContent;
    private String shareIconUrl;
    private String link;
    private String title;
    /**
     * True when the access token is appended to the URL; for a preset it also requires a logged-in
     * session at the moment the intent is read.
     */
    boolean needToken;
    /**
     * When false, the back key leaves the activity instead of stepping back through web history;
     * both read paths default it to true.
     */
    private boolean canGoBack;
    private boolean canShare;
    /**
     * Preset key from the "page" extra; a null or empty value selects the free-form path in
     * readPageInfo.
     */
    private String page;
    private boolean canCache;
    /**
     * Request URL; for the two agreement presets a "url" extra takes priority over the preset's
     * own URL.
     */
    private String url;
    private String docId;

    private void findViews() {
        instance = this;
        webView = (ProgressWebView) findViewById(R.id.h5_webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        htmlTitleView = (TextView) findViewById(R.id.tv_title_html);
        shareButtonLayout = (RelativeLayout) findViewById(R.id.share_btn_layout);

    }

    private void setListeners() {
        shareButtonLayout.setOnClickListener(this);
    }

    /**
     * With an unknown page key no case matches and htmlInfo stays null, so title, url and every
     * flag keep their defaults (null or false). shareIconUrl and docId are only ever set on the
     * free-form path.
     */
    private void readPageInfo() {
        intent = getIntent();
        page = intent.getStringExtra("page");

        if (intent.hasExtra("page") && !TextUtils.isEmpty(page)) {
            HtmlInfo htmlInfo = null;
            switch (page) {
                case "faq":
                    htmlInfo = AppContext.instance.getStartPage().getFaq();
                    title = "常见问题";
                    break;
                case "introduce":
                    htmlInfo = AppContext.instance.getStartPage().getIntroduce();
                    title = "平台介绍";
                    break;
                case "advantage":
                    htmlInfo = AppContext.instance.getStartPage().getAdvantage();
                    title = "椰子优势";
                    break;
                case "partner":
                    htmlInfo = AppContext.instance.getStartPage().getPartner();
                    title = "合作伙伴";
                    break;
                case "security":
                    htmlInfo = AppContext.instance.getStartPage().getSecurity();
                    title = "安全保障";
                    break;
                case "yeaculture":
                    htmlInfo = AppContext.instance.getStartPage().getYeaculture();
                    title = "企业文化";
                    break;
                case "houseloan_invest":
                    htmlInfo = AppContext.instance.getStartPage().getHouseloan_invest();
                    title = "优享计划";
                    break;
                case "pa_invest":
                    htmlInfo = AppContext.instance.getStartPage().getPa_invest();
                    title = "国宝计划";
                    break;
                case "gettyj":
                    htmlInfo = AppContext.instance.getStartPage().getGettyj();
                    // Unlike the other presets, this title comes from the HtmlInfo itself rather
                    // than a fixed string.
                    title = htmlInfo.getTitle();
                    break;
                case "pa_agreement":
                    htmlInfo = AppContext.instance.getStartPage().getPa_agreement();
                    title = "国宝计划投资协议";
                    // Agreement pages can be opened on a caller-chosen URL; the emptiness check
                    // below keeps it instead of the preset URL.
                    url = intent.getStringExtra("url");
                    break;
                case "house_agreement":
                    htmlInfo = AppContext.instance.getStartPage().getHouse_agreement();
                    title = "优享计划投资协议";
                    url = intent.getStringExtra("url");
                    break;
                case "register_agreement":
                    htmlInfo = AppContext.instance.getStartPage().getRegister_agreement();
                    title = "用户投资协议";
                    break;
                case "ticket_list":
                    htmlInfo = AppContext.instance.getStartPage().getTicket_list();
                    title = "体验金";
                    break;
                case "revenue_list":
                    htmlInfo = AppContext.instance.getStartPage().getRevenue_list();
                    title = "交易明细";
                    break;
                case "enterprise_verification":
                    htmlInfo = AppContext.instance.getStartPage().getEnterprise_verification();
                    title = "企业用户认证";
                    break;
            }
            if (htmlInfo != null) {
                // Falls back to the preset URL only when no extra supplied one, e.g. pa_agreement
                // with no "url" extra loads the preset's URL.
                if (TextUtils.isEmpty(url)) {
                    url = htmlInfo.getUrl();
                }
                // Both conditions are needed, so a logged-out user is sent the plain URL even for
                // a page that asks for authorization.
                needToken = htmlInfo.getAuthorize() && SessionManager.isLoggedIn();
                canShare = htmlInfo.getShare();
                shareTitle = htmlInfo.getTitle();
                shareContent = htmlInfo.getContent();
                link = htmlInfo.getLink();
                canCache = htmlInfo.needCache();
                canGoBack = intent.getBooleanExtra("canGoBack", true);
            }
        } else {
            // Free-form page: each setting comes from its own extra, with token, sharing and
            // caching off and back navigation on unless the caller sets them.
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
            needToken = intent.getBooleanExtra("needToken", false);
            canGoBack = intent.getBooleanExtra("canGoBack", true);
            canShare = intent.getBooleanExtra("canShare", false);
            shareTitle = intent.getStringExtra("shareTitle");
            shareContent = intent.getStringExtra("shareContent");
            link = intent.getStringExtra("shareWebUrl");
            shareIconUrl = intent.getStringExtra("shareIconUrl");
            docId = intent.getStringExtra("docId");
            canCache = intent.getBooleanExtra("needCache", false);
        }
    }

    private void initPage() {
        // A null title simply leaves the header text empty.
        htmlTitleView.setText(title);
        webView.setCanCache(canCache);
        webView.setProgressbar(progressBar);
        // The share button is only made visible here; loadPage may hide it again for a logged-out
        // user on the invite page.
        if (canShare) {
            shareButtonLayout.setVisibility(View.VISIBLE);
        }
        // 动态注册广播接收器
        IntentFilter filter = new IntentFilter("htmlMessage");
        // One receiver per page instance, paired with the unregister call in onDestroy;
        // RechargeActivity broadcasts this action with resultCode 203 after a successful deposit.
        receiver = new PublicHtmlReceiver(this);
        registerReceiver(receiver, filter);

        reportPageEvent();
    }

    /**
     * 加载页面
     */
    final void loadPage() {

        // The invite page passes the user's mobile number as a query parameter when logged in and
        // loses its share button otherwise; every other page gets the token appended only when
        // needToken is set.
        if (!TextUtils.isEmpty(title) && "邀请好友".equals(title)) {

            if (!SessionManager.isLoggedIn()) {
                shareButtonLayout.setVisibility(View.GONE);
            }

            if (SessionManager.isLoggedIn()) {
                webView.loadUrl(url + "?mobile=" + SessionManager.getMobile());
            } else {
                webView.loadUrl(url);
            }
        } else {
            if (needToken) {
                // The token is concatenated with no separator, so the stored URL has to end with
                // whatever should come right before the token.
                webView.loadUrl(url + AppContext.instance.token.access_token);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Sends MobclickAgent events for one specific docId and for each about-page path found in the
     * URL. It runs from initPage and again each time the share dialog opens, so the same page can
     * be counted several times.
     */
    private void reportPageEvent() {
        if (!TextUtils.isEmpty(docId) && "9ed27b3f-6bc8-4fd8-bea0-e4a0a7af88bc".equals(docId)) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "h5_new_user");
        }

        if (!TextUtils.isEmpty(url) && url.contains("/doc/about/introduce")) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "h5_introduce");
        }

        if (!TextUtils.isEmpty(url) && url.contains("/doc/about/advantage")) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "h5_advantage");
        }

        if (!TextUtils.isEmpty(url) && url.contains("/doc/about/partner")) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "h5_partner");
        }

        if (!TextUtils.isEmpty(url) && url.contains("/doc/about/yeaculture")) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "h5_yeaculture");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.h5_webview;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        // The order matters: readPageInfo needs the intent and initPage needs both the views and
        // the read fields. loadPage comes last so the progress bar and cache setting are in place
        // before the first request.
        findViews();
        setListeners();
        readPageInfo();
        initPage();
        loadPage();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own shared clicks first; only the share button is handled
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_btn_layout:
                showShareDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // The receiver is null when initData never reached initPage, and unregistering one that
        // was never registered would throw.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through web history only while the page has history and canGoBack allows it;
        // otherwise the default key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && canGoBack) {// 表示按返回键
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }


    /**
     * Builds a new dialog on each click. On the invite page the mobile number is appended straight
     * onto link with no separator, and shareIconUrl stays null for preset pages.
     */
    public void showShareDialog() {

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setShareTitle(shareTitle);
        shareDialog.setShareText(shareContent);

        if (!TextUtils.isEmpty(title) && "邀请好友".equals(title)) {
            shareDialog.setShareUrl(link + SessionManager.getMobile());
        } else {
            shareDialog.setShareUrl(link);
        }

        shareDialog.setImageUrl(shareIconUrl);
        shareDialog.show();

        reportPageEvent();
    }

}
