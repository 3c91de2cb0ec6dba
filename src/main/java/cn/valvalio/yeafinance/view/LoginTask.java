/*
 * Opens the login screen from the web page's activity with the "isFromHtml" flag set, without
 * waiting for a result.
 */
package cn.valvalio.yeafinance.view;

import android.content.Intent;

import cn.valvalio.yeafinance.ui.LoginActivity;

class LoginTask implements Runnable {
	final JsBridge bridge;

	LoginTask(JsBridge jsBridge) {
		this.bridge = jsBridge;
	}

	@Override
	public void run() {
		Intent intent = new Intent(bridge.webView.activity, LoginActivity.class);
		intent.putExtra("isFromHtml", true);
		bridge.webView.activity.startActivity(intent);
	}
}
