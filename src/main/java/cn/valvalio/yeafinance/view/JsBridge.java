/*
 * Object whose annotated methods the web page's JavaScript can call. Each call only posts a task
 * to the hosting activity's UI thread, because these methods are invoked off the main thread while
 * the tasks touch views and start activities.
 */
package cn.valvalio.yeafinance.view;

import android.webkit.JavascriptInterface;

class JsBridge {
	final ProgressWebView webView;

	JsBridge(ProgressWebView progressWebView) {
		this.webView = progressWebView;
	}

	@JavascriptInterface
	public void toExperience() {
		webView.activity.runOnUiThread(new ExperienceTask(this));
	}

	@JavascriptInterface
	public void toLogin() {
		webView.activity.runOnUiThread(new LoginTask(this));

	}

	@JavascriptInterface
	public void toInvest() {
		webView.activity.runOnUiThread(new InvestTask(this));
	}

	@JavascriptInterface
	public void share() {
		webView.activity.runOnUiThread(new ShareTask(this));
	}

	/**
	 * This method is also exposed to JavaScript and returns the fixed string "jsObj".
	 */
	@Override
	@JavascriptInterface
	public String toString() {
		return "jsObj";
	}

	@JavascriptInterface
	public void toBindCard() {
		webView.activity.runOnUiThread(new BindCardTask(this));
	}

	@JavascriptInterface
	public void toRecharge() {
		webView.activity.runOnUiThread(new RechargeTask(this));
	}

	@JavascriptInterface
	public void toRegister() {
		webView.activity.runOnUiThread(new RegisterTask(this));
	}
}
