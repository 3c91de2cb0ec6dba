/*
 * Presents six share targets as clickable rows. Each row is bound in initViews and routed by
 * onClick to one ShareHelper call. The screen holds no other state and reports resume and pause to
 * PageStatistics.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.ShareHelper;

/**
 * 分享理财
 */

public class ShareActivity extends BaseActivity {

	private LinearLayout llWeChat;
	private LinearLayout llWeChatMoments;
	private LinearLayout llQq;
	private LinearLayout llQzone;
	private LinearLayout llWeibo;
	private LinearLayout llCopyLink;

	@Override
	protected int getLayoutId() {
		return R.layout.ui_share;
	}

	@Override
	protected String getTitleText() {
		return "分享示例应用";
	}

	@Override
	protected void initData() {
		initViews();
		setListeners();
	}

	private void initViews() {
		llWeChat = (LinearLayout) findViewById(R.id.ll_wechat);
		llWeChatMoments = (LinearLayout) findViewById(R.id.ll_wechat_moments);
		llQq = (LinearLayout) findViewById(R.id.ll_qq);
		llQzone = (LinearLayout) findViewById(R.id.ll_qzone);
		llWeibo = (LinearLayout) findViewById(R.id.ll_weibo);
		llCopyLink = (LinearLayout) findViewById(R.id.ll_copy_link);
	}

	/**
	 * Every row uses this activity as its click listener, so onClick must tell them apart by view
	 * id.
	 */
	private void setListeners() {
		llWeChat.setOnClickListener(this);
		llWeChatMoments.setOnClickListener(this);
		llQq.setOnClickListener(this);
		llQzone.setOnClickListener(this);
		llWeibo.setOnClickListener(this);
		llCopyLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, then the row id picks the share call; ids
		// not listed here do nothing more.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_wechat:
				ShareHelper.shareToWechat();
				break;
			case R.id.ll_wechat_moments:
				ShareHelper.shareToWechatMoments();
				break;
			case R.id.ll_qq:
				ShareHelper.shareToQQ();
				break;
			case R.id.ll_qzone:
				ShareHelper.shareToQZone();
				break;
			case R.id.ll_weibo:
				ShareHelper.shareToSinaWeibo();
				break;
			// The copy-link row calls ShareHelper.shareToSms.
			case R.id.ll_copy_link:
				ShareHelper.shareToSms();
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatistics.onResume(this);
	}
}
