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
	public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
		Intent intent = new Intent(activity, PicturesActivity.class);
		intent.putExtra("position", arg2);
		intent.putExtra("urls", (Serializable) activity.value.getImageList());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
	}

	private final ProjectDetailActivity activity;
}
