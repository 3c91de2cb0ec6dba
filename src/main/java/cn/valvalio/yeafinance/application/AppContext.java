/*
 * Application subclass that keeps process-wide session state in public fields: token, user, order,
 * bank cards and limits, gesture helper and image options. Other code reaches it through the
 * static instance. On creation it loads the saved token and initialises ShareSDK, the image
 * options, the gesture pattern helper and JPush.
 */
package cn.valvalio.yeafinance.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.valvalio.yeafinance.bean.BankCard;
import cn.valvalio.yeafinance.bean.BankLimit;
import cn.valvalio.yeafinance.bean.Order;
import cn.valvalio.yeafinance.bean.StartInfo;
import cn.valvalio.yeafinance.bean.StartPageEntity;
import cn.valvalio.yeafinance.bean.Token;
import cn.valvalio.yeafinance.bean.User;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.config.DomainSwitch;
import cn.valvalio.yeafinance.util.GesturePatternUtils;
import cn.valvalio.yeafinance.util.ImageOptions;
import cn.valvalio.yeafinance.util.SessionManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AppContext extends Application {
    /**
     * Process-wide flags kept in memory only. They are not loaded or saved by anything in this
     * class.
     */
    public boolean hasUnpaidOrder = false;
    public boolean updateAvailable;
    public boolean reLoginDialogShown = false;

    public Order order;
    public List<BankCard> bankCards;

    public List<BankLimit> bankLimits;
    public GesturePatternUtils gesturePatternUtils;
    private StartPageEntity startPage;
    public Token token;

    public User user;

    public DisplayImageOptions imageOptions;
    public DisplayImageOptions imageOptionsSmall;
    public DisplayImageOptions imageOptionsLarge;

    /**
     * Assigned in initComponents, so it stays null until onCreate has run.
     */
    public static AppContext instance;

    public AppContext() {
        super();
    }

    /**
     * Each branch sets the API base URL, whether the domain is fixed, and the analytics debug
     * mode. The non-production branches also point StartInfo.defaultDomain at their own server.
     */
    public void switchEnvironment() {
        // The selector is fixed to 0, so the production settings are always used
        switch(0) {
            case 0: {
                ApiUrls.currentBaseUrl = ApiUrls.restBaseUrl;
                DomainSwitch.useFixedDomain = false;
                com.umeng.analytics.MobclickAgent.setDebugMode(false);
                return;
            }
            case 1: {
                ApiUrls.currentBaseUrl = ApiUrls.trestBaseUrl;
                DomainSwitch.useFixedDomain = true;
                com.umeng.analytics.MobclickAgent.setDebugMode(true);
                StartInfo.defaultDomain = ApiUrls.trestBaseUrl;
                return;
            }
            case 2: {
                ApiUrls.currentBaseUrl = ApiUrls.testServerUrl;
                DomainSwitch.useFixedDomain = true;
                com.umeng.analytics.MobclickAgent.setDebugMode(true);
                StartInfo.defaultDomain = ApiUrls.testServerUrl;
                return;
            }
            case 3: {
                ApiUrls.currentBaseUrl = ApiUrls.devServerUrl;
                DomainSwitch.useFixedDomain = true;
                com.umeng.analytics.MobclickAgent.setDebugMode(true);
                StartInfo.defaultDomain = ApiUrls.devServerUrl;
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.initComponents();
    }

    /**
     * When nothing is cached, SessionManager.loadStartInfo is called and the field is checked
     * again. If it is still null, a default built from a new StartInfo is returned without being
     * cached, so each such call creates a new object.
     */
    public StartPageEntity getStartPage() {
        if(this.startPage == null) {
            SessionManager.loadStartInfo();
        }

        if(this.startPage != null) {
            return this.startPage;
        }

        return new StartPageEntity(new StartInfo());
    }

    private void initComponents() {
        // Set before any SDK or helper setup, so code run during that setup sees a non-null
        // instance.
        AppContext.instance = this;
        this.token = SessionManager.loadToken();
        ShareSDK.initSDK(this.getApplicationContext());
        ImageOptions.init();
        this.gesturePatternUtils = new GesturePatternUtils(this);
        JPushInterface.init(this);
    }

    public void setStartPage(StartPageEntity startPage) {
        this.startPage = startPage;
    }
}
