/*
 * Closes the web page's activity, opens the register screen from it, and records the "h5_register"
 * analytics event.
 */
package cn.valvalio.yeafinance.view;

import android.content.Intent;

import cn.valvalio.yeafinance.ui.RegisterActivity;

class RegisterTask implements Runnable {

	final JsBridge bridge;

	RegisterTask(JsBridge jsBridge) {
		this.bridge = jsBridge;
	}

	@Override
	public void run() {
		// finish does not destroy the activity at once, so it can still launch the next screen.
		bridge.webView.activity.finish();
		Intent intent = new Intent(bridge.webView.activity, RegisterActivity.class);
		bridge.webView.activity.startActivity(intent);

		com.umeng.analytics.MobclickAgent.onEvent(bridge.webView.activity, "h5_register"); // 统计事件
	}
}
