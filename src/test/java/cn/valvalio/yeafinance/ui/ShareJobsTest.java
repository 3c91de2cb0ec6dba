/*
 * Clicks share buttons, then reads back from ShareSDK's platform objects the parameters the app
 * handed to each platform, or the toast shown when a platform's client is missing. Wechat's client
 * is marked valid only for the one share that needs it. uninstallWechat runs after every test and
 * marks it invalid again, so later tests find it missing.
 */
package cn.valvalio.yeafinance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;

/** Sharing a page through the share dialog, and the app through the menu's share screen. */
public class ShareJobsTest extends BackendTestCase {

    static Map<String, Object> shared(String platform) {
        // Returns, as a map, the parameters the named platform holds from the last share made
        // through it.
        return ShareSDK.getPlatform(null, platform).getSharedParams().toMap();
    }

    @After
    public void uninstallWechat() {
        ShareSDK.getPlatform(null, Wechat.NAME).setClientValid(false);
    }

    @Test
    public void aPageIsSharedToTheChosenPlatform() {
        PublicHtmlActivity page = WebPageJobsTest.bannerPage(WebPageJobsTest.mainScreen());
        page.findViewById(R.id.share_btn_layout).performClick();
        Dialog dialog = latestDialog();
        // Marked valid after the dialog opens but before the click, which is when the app checks
        // for the client.
        ShareSDK.getPlatform(null, Wechat.NAME).setClientValid(true);
        dialog.findViewById(R.id.dialog_share_wechat_button).performClick();
        assertFalse(dialog.isShowing());
        Map<String, Object> sent = shared(Wechat.NAME);
        assertEquals("椰子理财新手福利", sent.get("title"));
        assertEquals("注册即送6666元体验金", sent.get("text"));
        // The link and image are built on the backend's URL, so they come from the page data the
        // backend served.
        assertEquals(backend.url() + "/page/banner1", sent.get("url"));
        assertEquals(backend.url() + "/img/share.png", sent.get("imageUrl"));
        assertEquals(Platform.SHARE_WEBPAGE, sent.get("shareType"));

        // 没装 QQ：提示，不分享
        page.findViewById(R.id.share_btn_layout).performClick();
        // QQ is never marked valid, so the app only shows a toast and shares nothing.
        latestDialog().findViewById(R.id.dialog_share_qq_button).performClick();
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuSharesTheAppLink() {
        MainActivity main = WebPageJobsTest.mainScreen();
        main.findViewById(R.id.share).performClick();
        ShareActivity share = startedActivity(main, ShareActivity.class);
        // The Weibo text is the invitation sentence followed by the guide link.
        share.findViewById(R.id.ll_weibo).performClick();
        assertEquals("送6666元理财金，我已领取了，你还不来！10秒钟领走6666元，速戳！开橙子领现金！ https://rest.invest-app.example/guide",
                shared(SinaWeibo.NAME).get("text"));
        share.findViewById(R.id.ll_copy_link).performClick();
        // Copying the link goes through the ShortMessage platform, with the link as its siteUrl.
        assertEquals("https://rest.invest-app.example/guide", shared(ShortMessage.NAME).get("siteUrl"));

        // Wechat is invalid here, so the app shows the toast instead of sharing.
        share.findViewById(R.id.ll_wechat).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }
}
