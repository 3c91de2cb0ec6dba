/*
 * Forwards the picture pager's selected page index to PicturesActivity.showPage. Scroll-offset and
 * scroll-state events are ignored.
 */
package cn.valvalio.yeafinance.ui;

import android.support.v4.view.ViewPager;

/**
 * “处理产品介绍图片浏览”的回调
 */
class PicturesPageChangeListener implements ViewPager.OnPageChangeListener {
	PicturesPageChangeListener(final PicturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(final int position) {
		activity.showPage(position);
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(final int state) {}

	private final PicturesActivity activity;
}
