/*
 * On each click, flips the image adapter's expanded flag and plays an arrow animation. When it is
 * expanded, it plays expandAnim and collapses; otherwise, it plays collapseAnim and expands.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * “处理展开收起列表动画”的回调
 */
class ProjectExpandToggleListener implements OnClickListener {
	ProjectExpandToggleListener(final ProjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.imageAdapter.isExpanded()) {
			activity.protocolArrow.startAnimation(activity.expandAnim);
			activity.imageAdapter.setExpanded(false);
		} else {
			activity.protocolArrow.startAnimation(activity.collapseAnim);
			activity.imageAdapter.setExpanded(true);
		}
	}

	private final ProjectDetailActivity activity;
}
