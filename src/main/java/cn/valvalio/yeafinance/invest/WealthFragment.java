/*
 * Shows the signed-in user's wealth page: three amount cards in a paged banner, a greeting with
 * the masked phone number, an unpaid-order banner and entry rows that open other screens. loadData
 * sets it up in a fixed order: it finds views and hands the state views to the base class, binds
 * listeners, creates the pager adapter, then requests finance data. Pull-to-refresh, the reload
 * button and a login broadcast each request the data again. A successful response stores the user
 * and orders and fills the views; a failure goes to the base class's handleResponseCode with
 * reloadCallback. Entries that need a fresh token record a numbered pendingAction, force a 401
 * path, and open their page from navigateCallback.
 */
package cn.valvalio.yeafinance.invest;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.adapter.WealthPagerAdapter;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.bean.MyWealth;
import cn.valvalio.yeafinance.bean.OrderUnpay;
import cn.valvalio.yeafinance.bean.User;
import cn.valvalio.yeafinance.bean.UserMoney;
import cn.valvalio.yeafinance.bean.WealthPagerInfo;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.MoneyFormatter;
import cn.valvalio.yeafinance.util.PhoneUtil;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.ui.BankCardManagementActivity;
import cn.valvalio.yeafinance.ui.ChangePasswordActivity;
import cn.valvalio.yeafinance.ui.OrderActivity;
import cn.valvalio.yeafinance.ui.PublicHtmlActivity;
import cn.valvalio.yeafinance.ui.RechargeActivity;
import cn.valvalio.yeafinance.ui.RegisterActivity;
import cn.valvalio.yeafinance.ui.WithdrawActivity;
import cn.valvalio.yeafinance.view.LoadingDialog;

import com.google.gson.Gson;
import com.rey.material.widget.ProgressView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 我的财富
 */
public class WealthFragment extends StatefulFragment implements View.OnClickListener {

    private TextView greetingText;

    private TextView mobileText;

    /**
     * Unpaid orders from the last successful load; the order banner opens the first one.
     */
    private List<OrderUnpay> unpaidOrders;

    private TextView withdrawButton;

    private TextView rechargeButton;

    private LinearLayout headerLayout;

    private ViewPager bannerPager;

    private RelativeLayout goldEntry;

    private RelativeLayout tradeEntry;

    private RelativeLayout bankCardEntry;

    private RelativeLayout changePasswordEntry;

    private RelativeLayout projectEntry;

    private RelativeLayout extraEntry;

    private RelativeLayout houseEntry;

    private RelativeLayout enterpriseEntry;

    PtrClassicFrameLayout refreshLayout;

    private LinearLayout contentLayout;

    private ProgressView progressView;

    private TextView reloadButton;

    private RelativeLayout orderBanner;

    private WealthPagerAdapter wealthAdapter;

    private CircleIndicator pageIndicator;

    private LinearLayout emptyLayout;

    /**
     * Passed to the adapter in setupPager; showUserInfo clears and refills this same list, then
     * calls notifyDataSetChanged.
     */
    private List<WealthPagerInfo> wealthItems = new ArrayList<WealthPagerInfo>();

    /**
     * Null until the first successful load. Whether it is null becomes the retry flag on request
     * failure, and it supplies the greeting name and phone.
     */
    User currentUser;

    /**
     * Shown while a forced token refresh runs for a navigation entry; navigateCallback dismisses
     * it.
     */
    LoadingDialog loadingDialog;

    // 当前的操作事件：用于登录检测
    int pendingAction = 0;

    /**
     * 获取用户金额
     */
    private void showUserInfo() {
        // The amounts come from the global AppContext user, while the greeting and phone below
        // come from currentUser.
        User user = AppContext.instance.user;

        // With no user or money data yet, every view keeps its previous contents.
        if (user == null || user.getUserMoney() == null) {
            return;
        }

        UserMoney userMoney = user.getUserMoney();
        double leftAmount = userMoney.getLeftAmount();
        double freezeProfit = userMoney.getFreezeProfit();
        double freezeInvest = userMoney.getFreezeInvest();

        try {
            // The pages appear in this order: amount invested, available balance, expected total
            // profit.
            wealthItems.clear();
            wealthItems.add(new WealthPagerInfo("在投金额(元)", MoneyFormatter.format("" + freezeInvest)));
            wealthItems.add(new WealthPagerInfo("可用余额(元)", "" + MoneyFormatter.format(MoneyFormatter.format(leftAmount))));
            wealthItems.add(new WealthPagerInfo("预期总收益(元)", MoneyFormatter.format("" + freezeProfit)));
            wealthAdapter.notifyDataSetChanged();

            // Any exception in this block is ignored. For example, while currentUser is still null
            // the pages are already updated, but the greeting and phone keep their old text.
            String mobile = currentUser.getMobile();
            String name = currentUser.getName();
            // 个人中心：顶部问候语
            String start = "";
            // A null name gives the plain greeting; otherwise the name is placed before it with a
            // full-width comma.
            if (name == null) {
                start = "您好";
            } else {
                start = name + "，您好";
            }
            greetingText.setText(start);
            mobileText.setText(PhoneUtil.maskMobile(mobile));
        } catch (Exception e) {
        }
    }

    /**
     * 根据是否有未支付的订单显示订单入口
     */
    private void updateOrderBanner() {

        // The null check lets this run before findViews has bound the banner.
        if (orderBanner != null) {
            if (AppContext.instance.hasUnpaidOrder) {
                orderBanner.setVisibility(View.VISIBLE);
            } else {
                orderBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据页面Id绑定资源文件
     */
    private void findViews() {
        // Every lookup goes through rootView, so the layout must already be inflated.
        headerLayout = (LinearLayout) rootView.findViewById(R.id.header_layout);

        tradeEntry = (RelativeLayout) rootView.findViewById(R.id.trade_entry);
        bankCardEntry = (RelativeLayout) rootView.findViewById(R.id.bankcard_entry);
        projectEntry = (RelativeLayout) rootView.findViewById(R.id.project_entry);
        houseEntry = (RelativeLayout) rootView.findViewById(R.id.house_entry);
        extraEntry = (RelativeLayout) rootView.findViewById(R.id.extra_entry);
        changePasswordEntry = (RelativeLayout) rootView.findViewById(R.id.change_password_entry);
        orderBanner = (RelativeLayout) rootView.findViewById(R.id.order_banner);

        bannerPager = (ViewPager) rootView.findViewById(R.id.banner_pager);

        pageIndicator = (CircleIndicator) rootView.findViewById(R.id.indicator);

        goldEntry = (RelativeLayout) rootView.findViewById(R.id.gold_entry);

        withdrawButton = (TextView) rootView.findViewById(R.id.withdraw_button);
        rechargeButton = (TextView) rootView.findViewById(R.id.recharge_button);

        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);

        greetingText = (TextView) rootView.findViewById(R.id.greeting_text);
        mobileText = (TextView) rootView.findViewById(R.id.mobile);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        progressView = (ProgressView) rootView.findViewById(R.id.progress);

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty);
        reloadButton = (TextView) rootView.findViewById(R.id.reload_button);

        enterpriseEntry = (RelativeLayout) rootView.findViewById(R.id.enterprise_entry);

        loadingDialog = new LoadingDialog(getActivity());

        // Hands the content, progress and empty views to the base class before any request can
        // complete.
        setStateViews(contentLayout, progressView, emptyLayout);
    }

    /**
     * 设置监听事件
     */
    private void bindListeners() {
        // Each of these views shares this fragment's onClick, which branches on the view id.
        tradeEntry.setOnClickListener(this);
        bankCardEntry.setOnClickListener(this);
        changePasswordEntry.setOnClickListener(this);
        extraEntry.setOnClickListener(this);
        projectEntry.setOnClickListener(this);
        houseEntry.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        headerLayout.setOnClickListener(this);

        refreshLayout.setPtrHandler(ptrHandler);
        // Horizontal swipes, such as paging the amount banner, do not start a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);

        goldEntry.setOnClickListener(this);
        orderBanner.setOnClickListener(this);
        reloadButton.setOnClickListener(this);

        enterpriseEntry.setOnClickListener(this);
    }

    private void setupPager() {
        // The adapter must exist before loadWealthData, because the success path reaches
        // showUserInfo, which notifies it.
        wealthAdapter = new WealthPagerAdapter(getChildFragmentManager(), wealthItems);
        bannerPager.setAdapter(wealthAdapter);
        pageIndicator.setViewPager(bannerPager);

        // When logged out, the spinner and content are hidden; loadWealthData then sends nothing.
        if (!SessionManager.isLoggedIn()) {
            progressView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 下拉进行刷新数据
     */
    private in.srain.cube.views.ptr.PtrHandler ptrHandler = new in.srain.cube.views.ptr.PtrHandler() {
        @Override
        public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
            // Each pull starts a new finance request; both callbacks call refreshComplete to end
            // the pull.
            loadWealthData();
        }

        @Override
        public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
            // A pull is allowed only while the content can be pulled down, that is, while it is
            // scrolled to its top.
            return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
    };

    /**
     * 获取我的财富数据
     */
    final void loadWealthData() {

        // Without a session, nothing is sent and neither callback runs.
        if (SessionManager.isLoggedIn()) {
            Map<String, String> headers = new HashMap<String, String>();
            // The access token goes in a Bearer Authorization header; the request has null
            // parameters.
            headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
            HttpClient.getInstance().get(ApiUrls.financeUrl(), null, headers, userInfoCallback);
        }

    }

    /**
     * 当前进行的请求、重新登陆、显示空页面
     */
    private RequestCallBack<String> userInfoCallback = new RequestCallBack<String>() {

        @Override
        public void onFailure(HttpException error, String s) {
            // The response can arrive after the activity is gone, and then no view is touched.
            if (isActivityGone()) {
                return;
            }

            refreshLayout.refreshComplete();
            // currentUser == null serves as the retry flag: true until a load has succeeded, false
            // afterwards. reloadCallback repeats the load after a token refresh.
            handleResponseCode(error.getExceptionCode(), currentUser == null, reloadCallback);
        }

        @Override
        public void onSuccess(ResponseInfo<String> response) {
            if (isActivityGone()) {
                return;
            }

            refreshLayout.refreshComplete();
            Gson gson = new Gson();
            MyWealth wealth = gson.fromJson(response.result, MyWealth.class);
            SessionManager.saveUser(wealth.getUser_info());
            handleWealthData(wealth);
        }
    };

    private void handleWealthData(MyWealth wealth) {
        // currentUser must be set before showUserInfo, which reads its name and mobile.
        showContent();
        this.currentUser = wealth.getUser_info();
        SessionManager.saveUser(currentUser);

        showUserInfo();

        this.unpaidOrders = wealth.getOrder_unpay();
        // A null or empty list clears the stored flag and hides the banner. For example, two
        // unpaid orders set the flag, show the banner, and a tap opens the first order.
        if (unpaidOrders != null && unpaidOrders.size() > 0) {
            SessionManager.setHasUnpaidOrder(true);
            orderBanner.setVisibility(View.VISIBLE);
        } else {
            SessionManager.setHasUnpaidOrder(false);
            orderBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Passed as the callback for a failed finance request, so a successful token refresh reloads
     * the page.
     */
    ActionCallback reloadCallback = new ActionCallback() {
        @Override
        public void onAction() {
            loadWealthData();
        }
    };

    /**
     * 打开提货列表页面
     */
    final void openTicketList() {
        // Each open method starts PublicHtmlActivity with a "page" extra naming the page to
        // display.
        Intent intent = new Intent(getActivity(), PublicHtmlActivity.class);
        intent.putExtra("page", "ticket_list");
        startActivity(intent);
    }

    /**
     * 打开债权
     */
    final void openInvestPage() {
        Intent intent = new Intent(getActivity(), PublicHtmlActivity.class);
        intent.putExtra("page", "pa_invest");
        startActivity(intent);
    }

    /**
     * 打开房贷列表
     */
    final void openHouseLoan() {
        Intent intent = new Intent(getActivity(), PublicHtmlActivity.class);
        intent.putExtra("page", "houseloan_invest");
        startActivity(intent);
    }

    /**
     * 打开收益列表
     */
    final void openRevenueList() {
        Intent intent = new Intent(getActivity(), PublicHtmlActivity.class);
        intent.putExtra("page", "revenue_list");
        startActivity(intent);
    }

    /**
     * 打开企业认证页面
     */
    private void openEnterpriseVerification() {
        Intent intent = new Intent(getActivity(), PublicHtmlActivity.class);
        intent.putExtra("page", "enterprise_verification");
        startActivity(intent);
    }

    @Override
    protected void loadData() {

        // The order matters: views must be found before listeners and the pager use them, and the
        // adapter must exist before a response can notify it.
        findViews();
        bindListeners();
        setupPager();
        loadWealthData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wealth;
    }

    @Override
    protected void onLoginStateChanged(boolean isLogin) {
        // When logged in, only the spinner shows and the data is reloaded; when logged out, all
        // three state views are hidden and nothing is sent.
        if (isLogin) {
            progressView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);

            loadWealthData();
        } else {
            progressView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the amounts and the order banner from global state each time the page resumes,
        // without a network request.
        showUserInfo();
        updateOrderBanner();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.register_button:
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
                break;

            case R.id.bankcard_entry: // 银行卡
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "wealth_bankcard");
                intent = new Intent(getActivity(), BankCardManagementActivity.class);
                startActivity(intent);
                break;

            case R.id.withdraw_button:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "wealth_withdraw");
                if (checkAccountSetup()) {
                    intent = new Intent(getActivity(), WithdrawActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.recharge_button:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "wealth_recharge");
                if (checkAccountSetup()) {
                    intent = new Intent(getActivity(), RechargeActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.trade_entry:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "wealth_trade");
                // With an expired token, the target is remembered as 4, the loading dialog is
                // shown and a 401 is passed to handleResponseCode with navigateCallback; otherwise
                // the revenue list opens directly.
                if (SessionManager.isTokenExpired()) {
                    pendingAction = 4;
                    loadingDialog.show();
                    handleResponseCode(401, false, navigateCallback);
                } else {
                    openRevenueList();
                }
                break;
            case R.id.change_password_entry:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "wealth_change_password");
                intent = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.gold_entry:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "wealth_gold");
                // Same pattern with target 3; the dialog and pendingAction are both set before the
                // call, so their order does not matter.
                if (SessionManager.isTokenExpired()) {
                    loadingDialog.show();
                    pendingAction = 3;
                    handleResponseCode(401, false, navigateCallback);
                } else {
                    openTicketList();
                }
                break;
            case R.id.order_banner:
                // Prefers the first unpaid order from the last load, then falls back to the global
                // AppContext order; with neither, nothing opens.
                if (unpaidOrders != null && unpaidOrders.size() > 0) {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("orderNo", unpaidOrders.get(0).orderNo);
                    startActivity(intent);
                } else if (AppContext.instance.order != null) {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("orderNo", AppContext.instance.order.getOrderNo());
                    startActivity(intent);
                }
                break;
            case R.id.project_entry:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "wealth_project");
                // Same expired-token pattern with target 1 for the investment page.
                if (SessionManager.isTokenExpired()) {
                    pendingAction = 1;
                    loadingDialog.show();
                    handleResponseCode(401, false, navigateCallback);
                } else {
                    openInvestPage();
                }

                break;
            case R.id.house_entry:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "wealth_house");
                // Same expired-token pattern with target 2 for the house-loan list.
                if (SessionManager.isTokenExpired()) {
                    pendingAction = 2;
                    loadingDialog.show();
                    handleResponseCode(401, false, navigateCallback);
                } else {
                    openHouseLoan();
                }
                break;
            case R.id.reload_button:
                // Switches to the loading state, then requests the data again.
                showLoading();
                loadWealthData();
                break;
            case R.id.enterprise_entry:
                // Same expired-token pattern with target 5; this case continues into default,
                // which does nothing.
                if (SessionManager.isTokenExpired()) {
                    pendingAction = 5;
                    loadingDialog.show();
                    handleResponseCode(401, false, navigateCallback);
                } else {
                    openEnterpriseVerification();
                }
            default:
                break;
        }
    }

    private ActionCallback navigateCallback = new ActionCallback() {
        @Override
        public void onAction() {
            // The dialog is dismissed first; then pendingAction picks the page: 1 investment, 2
            // house loan, 3 ticket list, 4 revenue list, 5 enterprise verification. The value is
            // not reset afterwards, and 0 opens nothing.
            loadingDialog.dismiss();
            switch (pendingAction) {
                case 1:
                    openInvestPage();
                    break;
                case 2:
                    openHouseLoan();
                    break;
                case 3:
                    openTicketList();
                    break;
                case 4:
                    openRevenueList();
                    break;
                case 5:
                    openEnterpriseVerification();
                    break;
                default:
                    break;
            }
        }
    };

}
