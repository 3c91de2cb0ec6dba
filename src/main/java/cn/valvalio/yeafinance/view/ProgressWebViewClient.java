/*
 * Decides where links clicked in a ProgressWebView open. Pages under the current API base URL or
 * the default domain load in the same view, and everything else goes to an external app.
 */
package cn.valvalio.yeafinance.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.valvalio.yeafinance.bean.StartInfo;
import cn.valvalio.yeafinance.config.ApiUrls;

class ProgressWebViewClient extends WebViewClient {


    final ProgressWebView webView;

    ProgressWebViewClient(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 只有本站的页面在带 jsObj 的页面里打开，站外链接交给系统浏览器
        if (url.startsWith(ApiUrls.currentBaseUrl + "/")
                || (StartInfo.defaultDomain != null && url.startsWith(StartInfo.defaultDomain + "/"))) {
            view.loadUrl(url);
        } else {
            try {
                webView.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // 没有能打开它的应用
            }
        }
        return true;
    }
}
