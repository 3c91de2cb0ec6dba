/*
 * Opens the recharge screen from the web page's activity, flagged as coming from HTML, and waits
 * for its result under request code 200.
 */
package cn.valvalio.yeafinance.view;

import android.content.Intent;

import cn.valvalio.yeafinance.ui.RechargeActivity;

class RechargeTask implements Runnable {
	final JsBridge bridge;

	RechargeTask(JsBridge jsBridge) {
		this.bridge = jsBridge;
	}

	@Override
	public void run() {
		Intent intent = new Intent(bridge.webView.activity, RechargeActivity.class);
		intent.putExtra("isFromHtml", true);
		bridge.webView.activity.startActivityForResult(intent, 200);
	}
}
