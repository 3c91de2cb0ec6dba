/*
 * Shares one fixed promotional message, image and guide link to Sina Weibo, QQ, QZone, WeChat,
 * WeChat Moments or SMS through ShareSDK, looking up each Platform with the application context.
 * Each method builds the share parameters its platform takes. For QQ, QZone and WeChat it first
 * checks that the client app is installed and shows a toast otherwise. Every method except the
 * Weibo one removes any existing valid authorization before sharing. No action listener is set, so
 * share results are not observed here.
 */
package cn.valvalio.yeafinance.util;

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

public class ShareHelper {

    public static void shareToSinaWeibo() {

        Platform sina = ShareSDK.getPlatform(AppContext.instance, SinaWeibo.NAME);
        sina.SSOSetting(true);
        // Weibo parameters carry only text and an image, so the guide link is put inside the text
        // itself. No installed-client check is made before sharing.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText("送6666元理财金，我已领取了，你还不来！10秒钟领走6666元，速戳！开橙子领现金！ https://rest.invest-app.example/guide");
        sp.setImageUrl("http://ww2.sinaimg.cn/large/006fbnMsgw1ewzjx4myxqj303c03cq2u.jpg");
        sina.share(sp);

    }

    public static void shareToQQ() {

        Platform qq = ShareSDK.getPlatform(AppContext.instance, QQ.NAME);

        // When the QQ app is not installed, the string resource warning is toasted and nothing is
        // shared.
        if(qq.isClientValid()){

            // QQ-specific parameters link the title to the guide page and pass the same link again
            // as the site URL.
            Platform.ShareParams sp = new QQ.ShareParams();
            sp.setTitle("送6666元理财金，我已领取了，你还不来！");
            sp.setTitleUrl("https://rest.invest-app.example/guide");
            sp.setText("10秒钟领走6666元，速戳！开橙子领现金！");
            sp.setImageUrl("http://ww2.sinaimg.cn/large/006fbnMsgw1ewzjx4myxqj303c03cq2u.jpg");
            sp.setSiteUrl("https://rest.invest-app.example/guide");

            if(qq.isValid()){
                qq.removeAccount();//清除以授权数据
            }
            qq.share(sp);

        }else{
            ToastUtils.showShortToast(AppContext.instance.getResources().getString(R.string.warn_qq_not_install));
        }

    }

    public static void shareToQZone() {

        Platform qZone = ShareSDK.getPlatform(AppContext.instance, QZone.NAME);

        // The installed-client check uses the QQ platform, while the authorization removal and the
        // share itself go through the QZone platform.
        Platform qq = ShareSDK.getPlatform(AppContext.instance, QQ.NAME);

        if(qq.isClientValid()){

            // Generic ShareParams are used here, unlike the QQ-specific ones in shareToQQ, with
            // the same title, text, image and links.
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle("送6666元理财金，我已领取了，你还不来！");
            sp.setTitleUrl("https://rest.invest-app.example/guide");
            sp.setText("10秒钟领走6666元，速戳！开橙子领现金！");
            sp.setImageUrl("http://ww2.sinaimg.cn/large/006fbnMsgw1ewzjx4myxqj303c03cq2u.jpg");
            sp.setSiteUrl("https://rest.invest-app.example/guide");

            if(qZone.isValid()){
                qZone.removeAccount();//清除以授权数据
            }
            qZone.share(sp);

        }else{
            ToastUtils.showShortToast(AppContext.instance.getResources().getString(R.string.warn_qq_not_install));
        }

    }

    public static void shareToWechat() {

        Platform wechat = ShareSDK.getPlatform(AppContext.instance, Wechat.NAME);

        if(wechat.isClientValid()){
            Platform.ShareParams sp = new Platform.ShareParams();
            // SHARE_WEBPAGE sends a link card, and setUrl supplies the page it opens.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle("送6666元理财金，我已领取了，你还不来！");
            sp.setTitleUrl("https://rest.invest-app.example/guide");
            sp.setText("10秒钟领走6666元，速戳！开橙子领现金！");
            sp.setImageUrl("http://ww2.sinaimg.cn/large/006fbnMsgw1ewzjx4myxqj303c03cq2u.jpg");
            sp.setUrl("https://rest.invest-app.example/guide");
            if(wechat.isValid()){
                wechat.removeAccount();//清除以授权数据
            }
            wechat.share(sp);
        }else{
            ToastUtils.showShortToast(AppContext.instance.getResources().getString(R.string.warn_wechat_not_install));
        }
    }

    public static void shareToWechatMoments() {

        Platform wechatMoments = ShareSDK.getPlatform(AppContext.instance, WechatMoments.NAME);

        if(wechatMoments.isClientValid()){
            Platform.ShareParams sp = new Platform.ShareParams();
            // Same link card and content as shareToWechat, sent through the Moments platform; the
            // missing-client toast reuses the WeChat warning string.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle("送6666元理财金，我已领取了，你还不来！");
            sp.setTitleUrl("https://rest.invest-app.example/guide");
            sp.setText("10秒钟领走6666元，速戳！开橙子领现金！");
            sp.setImageUrl("http://ww2.sinaimg.cn/large/006fbnMsgw1ewzjx4myxqj303c03cq2u.jpg");
            sp.setUrl("https://rest.invest-app.example/guide");
            if(wechatMoments.isValid()){
                wechatMoments.removeAccount();//清除以授权数据
            }
            wechatMoments.share(sp);
        }else{
            ToastUtils.showShortToast(AppContext.instance.getResources().getString(R.string.warn_wechat_not_install));
        }

    }

    public static void shareToSms() {

        // The SMS text carries the whole message with the link on its own line. No
        // installed-client check is made for this platform.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("送6666元理财金，我已领取了，你还不来！");
        sp.setTitleUrl("https://rest.invest-app.example/guide");
        sp.setText("送6666元理财金，我已领取了，你还不来！10秒钟领走6666元，速戳！开橙子领现金！\nhttps://rest.invest-app.example/guide");
        sp.setSiteUrl("https://rest.invest-app.example/guide");
        Platform sms = ShareSDK.getPlatform(AppContext.instance, ShortMessage.NAME);
        if(sms.isValid()){
            sms.removeAccount();//清除以授权数据
        }
        sms.share(sp);
    }

}
