/*
 * Page change listener that keeps the guide indicator dots in step with the selected page. Scroll
 * progress and scroll state changes are ignored.
 */
package cn.valvalio.yeafinance.ui;

import android.support.v4.view.ViewPager;

import cn.valvalio.yeafinance.R;

/**
 * 引导页滑动监听：高亮当前页对应的小点
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    GuidePageChangeListener(final GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int position) {
        // Resets every dot on each selection instead of tracking the previous one. A position past
        // the last dot leaves all dots unselected.
        for (int i = 0; i < activity.indicatorDots.size(); i++) {
            activity.indicatorDots.get(i).setImageResource(
                    i == position ? R.drawable.guide_dot_selected : R.drawable.guide_dot_normal);
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(final int state) {}

    private final GuideActivity activity;
}
