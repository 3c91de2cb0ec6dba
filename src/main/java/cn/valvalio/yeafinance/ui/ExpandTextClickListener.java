/*
 * On click, switches the project intro text's line limit and plays the matching arrow animation
 * taken from the detail activity.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.valvalio.yeafinance.view.ExpandableTextView;

/**
 * “处理项目介绍文字的展开和收起动画”
 */
class ExpandTextClickListener implements OnClickListener {
	public ExpandTextClickListener(final ProjectDetailActivity activity, final ExpandableTextView expandText, final ImageView icon) {
		this.activity = activity;
		this.expandText = expandText;
		this.icon = icon;
	}

	@Override
	public void onClick(final View v) {
		// The animation and line limit are chosen together from getIsExpanded: collapseAnim with
		// 100 lines, or expandAnim with 4 lines.
		if (expandText.getIsExpanded()) {
			icon.startAnimation(activity.collapseAnim);
			expandText.setMaxLines(100);
		} else {
			icon.startAnimation(activity.expandAnim);
			expandText.setMaxLines(4);
		}
	}

	private final ProjectDetailActivity activity;
	ExpandableTextView expandText;
	ImageView icon;
}
