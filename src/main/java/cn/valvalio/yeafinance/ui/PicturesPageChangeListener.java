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
	public void onPageSelected(final int arg0) {
		activity.showPage(arg0);
	}

	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {}

	@Override
	public void onPageScrollStateChanged(final int arg0) {}

	private final PicturesActivity activity;
}
