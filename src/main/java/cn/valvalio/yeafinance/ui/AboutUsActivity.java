/*
 * Shows the About Us screen: it fills in the version label and routes taps on its rows. Five rows
 * open PublicHtmlActivity with a "page" key naming the content. The phone row logs an analytics
 * event and calls the service line. The WeChat row logs an event and shows a reusable
 * AgreementDialog whose buttons get listener objects holding this activity. openWechat launches
 * the WeChat client directly when ShareSDK reports it installed, and otherwise shows a toast.
 */
package cn.valvalio.yeafinance.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.view.AgreementDialog;

public class AboutUsActivity extends BaseActivity {
    private LinearLayout wechatServiceLayout;
    private LinearLayout phoneServiceLayout;
    private RelativeLayout introduceLayout;
    private RelativeLayout advantageLayout;
    private RelativeLayout securityLayout;
    private RelativeLayout partnerLayout;
    private TextView versionText;
    /**
     * Package-visible; created on the first tap and reused for later taps.
     */
    AgreementDialog wechatDialog;
    private RelativeLayout cultureLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.AboutUs_titleText);
    }

    @Override
    protected void initData() {
        initViews();
        showVersion();
        setListeners();
    }

    private void initViews() {
        introduceLayout = (RelativeLayout) findViewById(R.id.introduLayout);
        advantageLayout = (RelativeLayout) findViewById(R.id.advantageLayout);
        partnerLayout = (RelativeLayout) findViewById(R.id.partnerLayout);
        securityLayout = (RelativeLayout) findViewById(R.id.securityLayout);
        phoneServiceLayout = (LinearLayout) findViewById(R.id.phoneServiceLayout);
        wechatServiceLayout = (LinearLayout) findViewById(R.id.wechatServiceLayout);
        versionText = (TextView) findViewById(R.id.versionText);
        cultureLayout = (RelativeLayout) findViewById(R.id.cultureLayout);
    }

    private void showVersion() {
        versionText.setText("版本号v" + AmountFormatter.getVersionName());
    }

    private void setListeners() {
        // The activity itself listens on all seven rows, so every tap arrives in onClick.
        introduceLayout.setOnClickListener(this);
        advantageLayout.setOnClickListener(this);
        partnerLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        phoneServiceLayout.setOnClickListener(this);
        wechatServiceLayout.setOnClickListener(this);
        cultureLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base-class handling runs first; ids not matched below fall through to default and do
        // nothing.
        super.onClick(v);
        switch (v.getId()) {
            // Each content row passes PublicHtmlActivity one "page" key; note that the culture
            // row's key is "yeaculture", not "culture".
            case R.id.introduLayout:
                Intent introduceIntent = new Intent(this, PublicHtmlActivity.class);
                introduceIntent.putExtra("page", "introduce");
                startActivity(introduceIntent);
                break;
            case R.id.advantageLayout:
                Intent advantageIntent = new Intent(this, PublicHtmlActivity.class);
                advantageIntent.putExtra("page", "advantage");
                startActivity(advantageIntent);
                break;
            case R.id.securityLayout:
                Intent securityIntent = new Intent(this, PublicHtmlActivity.class);
                securityIntent.putExtra("page", "security");
                startActivity(securityIntent);
                break;
            case R.id.partnerLayout:
                Intent partnerIntent = new Intent(this, PublicHtmlActivity.class);
                partnerIntent.putExtra("page", "partner");
                startActivity(partnerIntent);
                break;
            case R.id.cultureLayout:
                Intent cultureIntent = new Intent(this, PublicHtmlActivity.class);
                cultureIntent.putExtra("page", "yeaculture");
                startActivity(cultureIntent);
                break;
            case R.id.phoneServiceLayout:
                // MobclickAgent.onEvent records a named analytics event before the action runs.
                com.umeng.analytics.MobclickAgent.onEvent(this, "aboutUs_phoneService");
                PhoneUtil.callService(this);
                break;
            case R.id.wechatServiceLayout:
                com.umeng.analytics.MobclickAgent.onEvent(this, "aboutUs_wechatService");
                showWechatDialog();
                break;
            default:
                break;
        }
    }

    final void openWechat() {

        // ShareSDK's isClientValid reports whether the WeChat client is available; without it, an
        // explicit launch of an absent app would throw ActivityNotFoundException.
        if (ShareSDK.getPlatform(AppContext.instance, Wechat.NAME).isClientValid()) {
            Intent intent = new Intent();
            // An explicit component for the client's launcher activity, sent as a MAIN/LAUNCHER
            // intent in a new task, starts the client as the home screen would.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
        } else {
            ToastUtils.showShortToast("您未安装微信");
        }
    }

    private void showWechatDialog() {
        if (wechatDialog == null) {
            wechatDialog = new AgreementDialog(this);
        }
        // The message and buttons are set on every call, after show(), so a reused dialog always
        // gets the current text and fresh listeners.
        wechatDialog.show();
        wechatDialog.setMessageText("微信-添加朋友-输入\u201c示例金融\u201d-关注公众号，\n可在线咨询客服,实时获取最新优惠信息");
        wechatDialog.setPositiveButton("打开微信", new AboutUsDismissListener(this));
        wechatDialog.setNegativeButton("取消", new AboutUsCancelListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with PageStatistics.onPause below; both receive this activity.
        PageStatistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }
}
