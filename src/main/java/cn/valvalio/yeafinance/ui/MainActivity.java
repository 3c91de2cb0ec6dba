/*
 * Hosts the app's main screen, a four-tab bottom bar above a slide-out DragLayout side menu with
 * about, FAQ, contact, share, update-check and login/logout entries. initData wires everything
 * once, in a fixed order: find the views, make this activity their click listener, then load the
 * tab colours and select tab 0. Every tab change goes through selectTab, which repaints the bar
 * and asks TabSwitcher to show the matching page; switchTab also lets the menu be dragged open
 * only on the home tab. The login entry is relabelled from SessionManager on each resume, and the
 * back key must be pressed twice before the activity finishes.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.invest.HomeFragment;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.TabSwitcher;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.util.UpdateChecker;
import cn.valvalio.yeafinance.view.DragLayout;
import cn.valvalio.yeafinance.view.DragLinearLayout;
import cn.valvalio.yeafinance.view.DragListener;

public class MainActivity extends BaseActivity{

    /**
     * Static handle to this activity, set in findViews and cleared in onDestroy, so it is null
     * before initData runs and after destruction.
     */
    public static MainActivity instance;

    private ImageView homeIcon, wealthIcon, orderIcon, financeIcon;

    private TextView homeLabel , financeLabel, orderLabel,wealthLabel;

    private LinearLayout exitTab, aboutTab, faqTab, shareTab;

    private LinearLayout homeTab, financeTab, orderTab, wealthTab;

    private RelativeLayout updateTab, contactTab;

    private DragLayout dragLayout;

    private DragLinearLayout dragContainer;

    private TextView loginText;

    private ImageView vipBadge;

    private int selectedColor;//被选中的tab的颜色

    private int normalColor;//未被选中的tab的颜色

    private TabSwitcher tabController;

    private HomeFragment homeFragment;

    /**
     * Static flag that is true after a first back press; a second back press while it is still
     * true finishes the activity.
     */
    public static boolean exitPending = false;

    /**
     * One static handler shared by all instances; confirmExit posts its delayed message here.
     */
    private static Handler exitHandler = new ExitHandler();

    /**
     * Built during field initialisation with this activity, then handed to the DragLayout in
     * setListeners.
     */
    private DragListener dragListener = new DragLayoutListener(this);

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        // Order matters: setListeners and initTabs both dereference the views that findViews
        // assigns, so running either one first would throw a NullPointerException.
        findViews();
        setListeners();
        initTabs();
    }

    /**
     * Does not call super and writes nothing, so no view or fragment state goes into the bundle
     * when the system saves this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static handle so code reading MainActivity.instance sees null once this
        // activity is gone.
        instance = null;
    }
    private void findViews() {
        // From here on, other classes can reach this activity through the static field.
        instance = this;
        homeTab = (LinearLayout) findViewById(R.id.home_tab);
        financeTab = (LinearLayout) findViewById(R.id.finance_tab);
        wealthTab = (LinearLayout) findViewById(R.id.wealth_tab);
        orderTab = (LinearLayout) findViewById(R.id.order_tab);

        homeIcon = (ImageView) findViewById(R.id.home_icon);
        financeIcon = (ImageView) findViewById(R.id.finance_icon);
        wealthIcon = (ImageView) findViewById(R.id.wealth_icon);
        orderIcon = (ImageView) findViewById(R.id.order_icon);

        homeLabel = (TextView) findViewById(R.id.home_label);
        financeLabel = (TextView) findViewById(R.id.finance_label);
        wealthLabel = (TextView) findViewById(R.id.wealth_label);
        orderLabel = (TextView) findViewById(R.id.order_label);

        dragLayout = (DragLayout) findViewById(R.id.menu_layout);
        dragContainer = (DragLinearLayout) findViewById(R.id.favorite_tools);

        aboutTab = (LinearLayout) findViewById(R.id.about);
        faqTab = (LinearLayout) findViewById(R.id.faq);
        contactTab = (RelativeLayout) findViewById(R.id.contact);
        shareTab = (LinearLayout) findViewById(R.id.share);
        updateTab = (RelativeLayout) findViewById(R.id.update);
        exitTab = (LinearLayout) findViewById(R.id.exit);

        // The login/logout label and the badge image both sit in the menu's exit entry;
        // updateLoginText and updateBadge drive them.
        loginText = (TextView) findViewById(R.id.exit_label);
        vipBadge = (ImageView) findViewById(R.id.exit_vip);
    }

    private void setListeners() {
        // All ten entries share this activity's onClick, which dispatches on the view id.
        homeTab.setOnClickListener(this);
        financeTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);
        wealthTab.setOnClickListener(this);

        aboutTab.setOnClickListener(this);
        faqTab.setOnClickListener(this);
        contactTab.setOnClickListener(this);
        shareTab.setOnClickListener(this);
        updateTab.setOnClickListener(this);
        exitTab.setOnClickListener(this);

        dragLayout.setOnLayoutDragingListener(dragListener);
    }


    private void initTabs() {
        // Colours must be resolved before selectTab(0) below, because resetTabColors paints every
        // label with normalColor.
        normalColor = getResources().getColor(R.color.navigation_normal_text);
        selectedColor = getResources().getColor(R.color.navigation_selected_text);
        // The switcher is created before selectTab so its showTab call has a target, and the
        // container gets the DragLayout reference before any drag happens.
        tabController = new TabSwitcher(this);
        dragContainer.setDragLayout(dragLayout);
        selectTab(0);
    }

    private void updateLoginText() {
        // Null-checks the label, so a call before findViews has run leaves the UI untouched
        // instead of throwing.
        if(loginText != null) {
            if(SessionManager.isLoggedIn())
                loginText.setText("退出登录");
            else
                loginText.setText("登录");
        }
    }

    public void openMenu() {
        dragLayout.open();
    }

    private void toggleLogin() {
        // When logged in, it clears the session, closes the side menu and broadcasts the
        // logged-out state (false). When logged out, it opens LoginActivity; the label refresh
        // below still reads the old state, and the new label appears when onResume runs after
        // returning.
        if(SessionManager.isLoggedIn()) {
            SessionManager.clearSession();
            dragLayout.close();
            SessionManager.sendLoginBroadcast(this, false);
        }
        else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        updateLoginText();
    }


    private void resetTabColors() {
        wealthLabel.setTextColor(normalColor);
        financeLabel.setTextColor(normalColor);
        orderLabel.setTextColor(normalColor);
        homeLabel.setTextColor(normalColor);

        homeIcon.setBackgroundResource(R.drawable.ic_home_normal);
        financeIcon.setBackgroundResource(R.drawable.ic_discovery_normal);
        orderIcon.setBackgroundResource(R.drawable.ic_invest_normal);
        wealthIcon.setBackgroundResource(R.drawable.ic_wallet_normal);
    }

    public void selectTab(int index) {
        // Every tab is first reset to its normal icon and colour, so exactly one tab is
        // highlighted for indexes 0 to 3. Any other index leaves all four normal but is still
        // passed to showTab.
        resetTabColors();
        switch(index) {
            case 0:
                homeIcon.setBackgroundResource(R.drawable.ic_home_selected);
                homeLabel.setTextColor(selectedColor);
                break;
            case 1:
                financeIcon.setBackgroundResource(R.drawable.ic_discovery_selected);
                financeLabel.setTextColor(selectedColor);
                break;
            case 2:
                orderIcon.setBackgroundResource(R.drawable.ic_invest_selected);
                orderLabel.setTextColor(selectedColor);
                break;
            case 3:
                wealthIcon.setBackgroundResource(R.drawable.ic_wallet_selected);
                wealthLabel.setTextColor(selectedColor);
                break;
            default:
                break;
        }
        tabController.showTab(index);
    }

    public void switchTab(int tabIndex) {
        // The side menu can be dragged open only while tab 0 is showing; for example, switchTab(2)
        // highlights the third tab and locks the drawer.
        selectTab(tabIndex);
        switch(tabIndex) {
            case 0:
                dragLayout.setDrag(true);
                break;
            default:
                dragLayout.setDrag(false);
                break;
        }
    }
    private void checkUpdate() {
        // Passes false to checkUpdate; what that flag controls is decided inside UpdateChecker.
        UpdateChecker updateChecker  = new UpdateChecker(this);
        updateChecker.checkUpdate(false);
    }
    // 两秒内再按一次返回键才退出
    private void confirmExit() {
        // The first press sets exitPending, shows a toast and schedules message 0 on exitHandler
        // 2000 ms later. A press while exitPending is still true calls finish(). This method only
        // sets the flag and never clears it.
        if(!exitPending) {
            exitPending = true;
            ToastUtils.showShortToast("再按一次退出示例应用");
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.home_tab:
                switchTab(0);
                break;
            case R.id.finance_tab:
                switchTab(1);
                break;
            case R.id.order_tab:
                switchTab(2);
                break;
            case R.id.wealth_tab:
                // The wealth tab needs a session. Without one, LoginActivity is started with
                // toWealth=true and the tab bar stays as it was.
                if(SessionManager.isLoggedIn())
                    switchTab(3);
                else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("toWealth", true);
                    startActivity(loginIntent);
                }
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.faq:
                // Each menu entry logs a MobclickAgent event with a fixed key before acting, so
                // every tap is counted.
                MobclickAgent.onEvent(this, "menu_commonProblem");
                Intent faqIntent = new Intent(this, PublicHtmlActivity.class);
                faqIntent.putExtra("page", "faq");
                startActivity(faqIntent);
                break;
            case R.id.contact:
                MobclickAgent.onEvent(this, "menu_contactService");
                PhoneUtil.callService(this);
                break;
            case R.id.share:
                MobclickAgent.onEvent(this, "menu_share");
                startActivity(new Intent(this, ShareActivity.class));
                break;
            case R.id.update:
                MobclickAgent.onEvent(this, "versionUpdate");
                checkUpdate();
                break;
            case R.id.exit:
                MobclickAgent.onEvent(this, "exit");
                // The exit entry toggles login rather than leaving the app.
                toggleLogin();
                break;
        }
    }

    void notifyHomeFragment(boolean visible) {
        // Looks up the home fragment by the tag FRAGMENT_HOME on first use and caches it for later
        // calls. true starts its auto-scroll and false stops it.
        if(homeFragment == null)
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_HOME");
        if(visible)
            homeFragment.startAutoScroll();
        else
            homeFragment.stopAutoScroll();
    }

    public DragLayout getDragLayout() {
        return dragLayout;
    }


    public void updateBadge() {
        // Changes visibility only when it disagrees with AppContext.instance.updateAvailable: GONE
        // becomes VISIBLE when an update is available, and VISIBLE becomes GONE when not. An
        // INVISIBLE badge is left as is.
        if(AppContext.instance.updateAvailable && vipBadge.getVisibility() == View.GONE) {
            vipBadge.setVisibility(View.VISIBLE);
        }else if(!AppContext.instance.updateAvailable && vipBadge.getVisibility() == View.VISIBLE){
            vipBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to confirmExit and super is skipped, so Activity.onKeyDown's own handling
        // does not run for this key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        // Refreshes the login label each time the screen returns, which picks up a login completed
        // in LoginActivity.
        updateLoginText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }
}
