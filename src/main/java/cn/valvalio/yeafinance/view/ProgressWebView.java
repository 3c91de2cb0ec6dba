/*
 * Web view for PublicHtmlActivity pages, with JavaScript on, zoom off, a wide viewport and UTF-8
 * text. The constructor casts its context to PublicHtmlActivity. initWebView then configures the
 * settings, loads an empty page, installs the chrome and view clients, exposes a JsBridge to page
 * scripts as jsObj, and loads fade animations. setCanCache adds storage and caching, and
 * setProgressbar stores an external progress bar in a package field.
 */
package cn.valvalio.yeafinance.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.ui.PublicHtmlActivity;

public class ProgressWebView extends WebView {

    ProgressBar progressBar;
    Handler handler = new Handler();
    final PublicHtmlActivity activity;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before initWebView, which loads the animations with this activity; a context
        // of any other type makes the cast throw.
        activity = (PublicHtmlActivity) context;
        initWebView();

    }

    /**
     * Field initializers run before the constructor body, so this client already exists when
     * initWebView installs it.
     */
    private WebViewClient webViewClient = new ProgressWebViewClient(this);

    private WebSettings settings;

    private void initWebView() {
        settings = getSettings();
        //允许js
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        //自动拟合缩放大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //页面默认文本编码utf8
        settings.setDefaultTextEncodingName("utf-8");
        loadData("", "text/html", null);
        setWebChromeClient(new ProgressWebChromeClient(this));
        addJavascriptInterface(new JsBridge(this), "jsObj");
        setWebViewClient(webViewClient);
        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.show_alpha);
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.hide_alpha);

        // Overrides the durations from the animation resources: 600 ms to show and 300 ms to hide.
        showAnimation.setDuration(600);
        hideAnimation.setDuration(300);
    }

    /**
     * 是否開啟缓存 以及缓存路径设置
     * @param flag
     */
    public void setCanCache(boolean flag) {

        // Passing false changes nothing, so caching stays off unless a caller asks for it. With
        // true, cached content is used whenever present, even if expired, and the network is used
        // only otherwise.
        if (flag) {
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            String dbp = activity.getDir("database", Context.MODE_PRIVATE).getPath();
            settings.setDatabasePath(dbp);
            settings.setAppCacheMaxSize(0);
            String cachep = activity.getDir("cache", Context.MODE_PRIVATE).getPath();
            settings.setAppCachePath(cachep);
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    protected Animation showAnimation;
    protected Animation hideAnimation;


    public void setProgressbar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }


}
