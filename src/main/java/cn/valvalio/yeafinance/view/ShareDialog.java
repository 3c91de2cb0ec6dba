/*
 * Bottom-anchored sharing sheet that sends one title, text, link and image through ShareSDK to the
 * platform or SMS the user picks. Callers fill the public fields or the setters before a button is
 * tapped, and each share method reads those fields at tap time to build its own parameters. QQ, QQ
 * zone and both WeChat targets check the installed client first and show a toast instead when that
 * check fails. Those four and SMS also remove any account the platform holds as valid before
 * sharing, and every click ends by dismissing the dialog.
 */
package cn.valvalio.yeafinance.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.util.ToastUtils;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener {

	private LinearLayout sinaButton;
	private LinearLayout qqButton;
	private LinearLayout wechatButton;
	private LinearLayout wechatMomentsButton;
	private LinearLayout qzoneButton;
	private LinearLayout smsButton;
	private ImageView closeButton;
	
	/**
	 * The fields default to empty strings, and the image to a fixed picture, so an unset field is
	 * shared as empty rather than null.
	 */
	public String shareTitle = "";// 分享的标题
	public String imageUrl = "http://img.example/share_icon.jpg";//分享的图片
	public String shareUrl = "";// 分享的网址
	public String shareText = ""; // 分享的文字
	private String defaultImageUrl = "http://cdn.example/monkey.jpg";

	public ShareDialog(Context context) {
		super(context);
	}

	private void bindListeners() {
		closeButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		wechatMomentsButton.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
	}

	private void configWindow() {
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.Animation_Bottom_Rising);
	}

	private void findViews() {
		closeButton = (ImageView) findViewById(R.id.close);
		sinaButton = (LinearLayout) findViewById(R.id.dialog_share_sina_button);
		qqButton = (LinearLayout) findViewById(R.id.dialog_share_qq_button);
		wechatButton = (LinearLayout) findViewById(R.id.dialog_share_wechat_button);
		wechatMomentsButton = (LinearLayout) findViewById(R.id.dialog_share_wechat_moments_button);
		qzoneButton = (LinearLayout) findViewById(R.id.dialog_share_qzone_button);
		smsButton = (LinearLayout) findViewById(R.id.dialog_share_sms_button);
	}

	/**
	 * 分享给新浪微博
	 */
	public void shareToSinaWeibo() {
		Platform sSina = ShareSDK
				.getPlatform(AppContext.instance, SinaWeibo.NAME);
		sSina.SSOSetting(true);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Weibo gets a single text: the title and text joined directly, then a space and the link.
		// For example, title "A", text "B" and link "u" give "AB u".
		sp.setText(shareTitle + shareText + " " + shareUrl);
		sp.setImageUrl(imageUrl);
		sSina.share(sp);
	}

	/**
	 * Null or empty input is ignored and the previous value is kept; setShareUrl, setShareText and
	 * setImageUrl follow the same rule.
	 */
	public void setShareTitle(String shareTitle) {
		if (!TextUtils.isEmpty(shareTitle)) {
			this.shareTitle = shareTitle;
		}
	}

	/**
	 * 分享给QQ
	 */
	public void shareToQQ() {
		Platform qqZone = ShareSDK.getPlatform(AppContext.instance, QQ.NAME);
		// When isClientValid fails, only a toast from warn_qq_not_install appears and nothing is
		// sent.
		if (qqZone.isClientValid()) {
			QQ.ShareParams qq = new QQ.ShareParams();
			qq.setTitle(shareTitle);
			qq.setTitleUrl(shareUrl); // 标题的超链接
			qq.setText(shareText);
			qq.setImageUrl(imageUrl);
			qq.setSiteUrl(shareUrl);
			// A platform that reports a valid account has that account removed before share is
			// called. The zone, WeChat, moments and SMS paths do the same.
			if (qqZone.isValid()) {
				qqZone.removeAccount();
			}
			qqZone.share(qq);
		} else {
			ToastUtils.showShortToast(AppContext.instance.getResources()
					.getString(R.string.warn_qq_not_install));
		}
	}

	public void setShareUrl(String shareUrl) {
		if (!TextUtils.isEmpty(shareUrl)) {
			this.shareUrl = shareUrl;
		}

	}

	/**
	 * 分享到QQ空间
	 */
	public void shareToQZone() {
		Platform qZone = ShareSDK.getPlatform(AppContext.instance, QZone.NAME);
		Platform.ShareParams sp = new Platform.ShareParams();
		// Zone sharing is gated on the QQ platform's client check rather than the zone platform's,
		// and it uses the generic share parameters.
		Platform qqZone = ShareSDK.getPlatform(AppContext.instance, QQ.NAME);
		if (qqZone.isClientValid()) {
			sp.setTitle(shareTitle);
			sp.setTitleUrl(shareUrl); // 标题的超链接
			sp.setText(shareText);
			sp.setImageUrl(imageUrl);
			sp.setSiteUrl(shareUrl);
			if (qZone.isValid()) {
				qZone.removeAccount();
			}
			qZone.share(sp);
		} else {
			ToastUtils.showShortToast(AppContext.instance.getResources()
					.getString(R.string.warn_qq_not_install));
		}
	}

	public void setShareText(String shareText) {
		if (!TextUtils.isEmpty(shareText)) {
			this.shareText = shareText;
		}
	}

	/**
	 * 分享给微信
	 */
	public void shareToWechat() {
		Platform weChat = ShareSDK.getPlatform(AppContext.instance,
				Wechat.NAME);
		if ((weChat.isClientValid())) {
			Platform.ShareParams wp = new Platform.ShareParams();
			// Sent as the webpage share type, so the link goes into setUrl as well as into the
			// title URL.
			wp.setShareType(Platform.SHARE_WEBPAGE);
			wp.setTitle(shareTitle);
			wp.setTitleUrl(shareUrl); // 标题的超链接
			wp.setText(shareText);
			wp.setImageUrl(imageUrl);
			wp.setUrl(shareUrl);
			if (weChat.isValid()) {
				weChat.removeAccount();
			}
			weChat.share(wp);
		} else {
			ToastUtils.showShortToast(AppContext.instance.getResources()
					.getString(R.string.warn_wechat_not_install));
		}
	}

	public void setImageUrl(String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			this.imageUrl = imageUrl;
		}
	}

	/**
	 * 分享到微信朋友圈
	 */
	public void shareToWechatMoments() {
		Platform weChatMoments = ShareSDK.getPlatform(AppContext.instance,
				WechatMoments.NAME);
		if ((weChatMoments.isClientValid())) {
			Platform.ShareParams wmp = new Platform.ShareParams();
			wmp.setShareType(Platform.SHARE_WEBPAGE);
			wmp.setTitle(shareTitle);
			wmp.setTitleUrl(shareUrl); // 标题的超链接
			wmp.setText(shareText);
			wmp.setImageUrl(imageUrl);
			wmp.setUrl(shareUrl);
			if (weChatMoments.isValid()) {
				weChatMoments.removeAccount();
			}
			weChatMoments.share(wmp);
		} else {
			ToastUtils.showShortToast(AppContext.instance.getResources()
					.getString(R.string.warn_wechat_not_install));
		}
	}

	/**
	 * 通过短信分享
	 */
	public void shareBySms() {
		// SMS has no client check; the message body joins the title and text, then a newline and
		// the link.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl); // 标题的超链接
		sp.setText(shareTitle + shareText + "\n" + shareUrl);
		sp.setSiteUrl(shareUrl);

		Platform platform = ShareSDK.getPlatform(AppContext.instance,
				ShortMessage.NAME);
		if (platform.isValid()) {
			platform.removeAccount();
		}
		platform.share(sp);
	}

	/**
	 * Each case runs one share method, and the dismiss after the switch closes the dialog for
	 * every id, including close.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.dialog_share_sina_button:
			shareToSinaWeibo();// 新浪微博
			break;

		case R.id.dialog_share_qq_button:
			shareToQQ();// qq好友
			break;

		case R.id.dialog_share_wechat_button:
			shareToWechat();// 微信好友
			break;

		case R.id.dialog_share_wechat_moments_button:
			shareToWechatMoments();// 微信朋友圈
			break;

		case R.id.dialog_share_qzone_button:
			shareToQZone();// qq空间
			break;

		case R.id.dialog_share_sms_button:
			shareBySms();// 短信分享
			break;

		case R.id.close:
			dismiss();
			break;
		}
		
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature requested after content is
		// added throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share);

		findViews();

		// Makes the background transparent, fills the screen, pins the content to the bottom and
		// sets a rising animation.
		configWindow();

		bindListeners();
	}
}
