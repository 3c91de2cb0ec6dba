/*
 * On any broadcast it receives, sets needToken on the web page activity and reloads the page; the
 * intent's contents are not read.
 */
package cn.valvalio.yeafinance.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后带上 token 重新加载页面
 */
class PublicHtmlReceiver extends BroadcastReceiver {
	PublicHtmlReceiver(final PublicHtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		activity.needToken = true;
		activity.loadPage();
	}

	private final PublicHtmlActivity activity;
}
