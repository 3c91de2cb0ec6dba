/*
 * Leaves the web page, switches MainActivity to the invest tab on its first page, and records the
 * "h5_invest" analytics event.
 */
package cn.valvalio.yeafinance.view;

import cn.valvalio.yeafinance.invest.MainTabFragment;
import cn.valvalio.yeafinance.ui.MainActivity;

class InvestTask implements Runnable {
	final JsBridge bridge;

	InvestTask(JsBridge jsBridge) {
		this.bridge = jsBridge;
	}

	@Override
	public void run() {
		bridge.webView.activity.finish();
		if (MainActivity.instance != null) {
			MainActivity.instance.switchTab(1);
			MainTabFragment fragment = (MainTabFragment) MainActivity.instance
					.getSupportFragmentManager().findFragmentByTag("FRAGMENT_INVEST");
			if (fragment != null) {
				fragment.getViewPager().setCurrentItem(0, false);
			}
		}

		// The event is sent even when MainActivity.instance is null and no tab switch happened.
		com.umeng.analytics.MobclickAgent.onEvent(bridge.webView.activity, "h5_invest"); // 统计事件
	}
}
