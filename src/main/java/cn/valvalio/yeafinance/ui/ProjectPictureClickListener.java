/*
 * Opens PicturesActivity at the tapped picture, with a custom slide transition. The adapter
 * position and the project's image list are passed as intent extras.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.valvalio.yeafinance.R;

import java.io.Serializable;

/**
 * “处理点击图片”的回调
 */
class ProjectPictureClickListener implements OnItemClickListener {
	ProjectPictureClickListener(final ProjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		Intent intent = new Intent(activity, PicturesActivity.class);
		intent.putExtra("position", position);
		// The cast routes the list through putExtra(String, Serializable); it throws
		// ClassCastException if the list's runtime type is not Serializable.
		intent.putExtra("urls", (Serializable) activity.value.getImageList());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
	}

	private final ProjectDetailActivity activity;
}
