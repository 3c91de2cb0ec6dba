/*
 * Leaves the web page and lands on page 2 of MainActivity's invest tab, then schedules a refresh
 * of the experience-gold fragment there.
 */
package cn.valvalio.yeafinance.view;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.invest.ExperienceGoldFragment;
import cn.valvalio.yeafinance.invest.MainTabFragment;
import cn.valvalio.yeafinance.ui.MainActivity;

class ExperienceTask implements Runnable {
	final JsBridge bridge;

	ExperienceTask(JsBridge jsBridge) {
		this.bridge = jsBridge;
	}

	@Override
	public void run() {
		bridge.webView.activity.finish();
		if (MainActivity.instance != null) {
			MainActivity.instance.switchTab(1);
			MainTabFragment tabFragment = (MainTabFragment) MainActivity.instance
					.getSupportFragmentManager().findFragmentByTag("FRAGMENT_INVEST");
			if (tabFragment != null) {
				// This is the tag a FragmentPagerAdapter gives its page at position 2, so the
				// lookup succeeds only if that page was already created.
				ExperienceGoldFragment experienceGoldFragment = (ExperienceGoldFragment) tabFragment
						.getChildFragmentManager()
						.findFragmentByTag("android:switcher:" + R.id.invest_view_pager + ":2");
				if (experienceGoldFragment != null) {
					// Because of the 650 ms delay, the refresh runs after setCurrentItem below has
					// already switched the page.
					bridge.webView.handler.postDelayed(new AutoRefreshTask(this,
							experienceGoldFragment), 650);
				}

				tabFragment.getViewPager().setCurrentItem(2, false);
			}
		}
	}
}
