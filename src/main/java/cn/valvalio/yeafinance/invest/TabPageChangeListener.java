/*
 * Keeps the tab bar in step with swipes. When page 0, 1 or 2 is selected, it checks the matching
 * radio on MainTabFragment; other positions and scroll events are ignored.
 */
package cn.valvalio.yeafinance.invest;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final MainTabFragment fragment;

	TabPageChangeListener(MainTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//DO NOTHING
	}

	@Override
	public void onPageSelected(int position) {
		// Positions follow the page order built in createPages.
		switch (position) {
			case 0:
				fragment.tabRadio1.setChecked(true);
				break;
			case 1:
				fragment.tabRadio2.setChecked(true);
				break;
			case 2:
				fragment.tabRadio3.setChecked(true);
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//DO NOTHING
	}
}
