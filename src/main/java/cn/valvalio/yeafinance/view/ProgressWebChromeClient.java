/*
 * Drives the ProgressWebView's progress bar from page-load progress. At 100 the bar is hidden with
 * an animation; otherwise it is shown with an animation if it was gone, then set to the current
 * value.
 */
package cn.valvalio.yeafinance.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {

	final ProgressWebView webView;

	public ProgressWebChromeClient(ProgressWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			webView.progressBar.setVisibility(View.GONE);
			webView.progressBar.startAnimation(webView.hideAnimation);
		} else {
			// The show animation plays only on the switch from gone to visible, not on every
			// progress step.
			if (webView.progressBar.getVisibility() == View.GONE) {
				webView.progressBar.setVisibility(View.VISIBLE);
				webView.progressBar.startAnimation(webView.showAnimation);
			}
			webView.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

}
