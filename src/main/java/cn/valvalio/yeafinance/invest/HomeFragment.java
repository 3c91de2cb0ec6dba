/*
 * Drives the home tab. loadData finds views, picks a logged-in or logged-out user block, sets up
 * the banner pager and requests the home feed through homeCallback. renderHome, given a parsed
 * Home, refreshes the banners and then fills one of two blocks: the logged-in block (asset
 * figures, a pie chart of three amounts and notices) or the logged-out block (a digit display and
 * system time). Banner auto-scrolling runs on a single-thread scheduler that lifecycle callbacks,
 * the banner touch listener and renderBanners start and stop; a null bannerScheduler means it is
 * stopped. A login change swaps the block and reloads.
 */
package cn.valvalio.yeafinance.invest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.adapter.BannerPagerAdapter;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.Banner;
import cn.valvalio.yeafinance.bean.Home;
import cn.valvalio.yeafinance.bean.IndexData;
import cn.valvalio.yeafinance.bean.Notice;
import cn.valvalio.yeafinance.bean.User;
import cn.valvalio.yeafinance.bean.UserBlock;
import cn.valvalio.yeafinance.bean.UserBlockValue;
import cn.valvalio.yeafinance.ui.LoginActivity;
import cn.valvalio.yeafinance.ui.MainActivity;
import cn.valvalio.yeafinance.ui.PublicHtmlActivity;
import cn.valvalio.yeafinance.ui.RegisterActivity;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.DateUtils;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.MoneyFormatter;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.view.DigitTextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.rey.material.widget.ProgressView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HomeFragment extends StatefulFragment implements View.OnClickListener {
    private ViewPager bannerPager;
    private CircleIndicator bannerIndicator;
    private LinearLayout blockContainer;
    private ImageView bannerBackground;

    /**
     * At most one of loggedOutView and loggedInView is inflated at a time, and onLoginStateChanged
     * uses which one is non-null to decide whether to swap.
     */
    private View loggedOutView;
    private View loggedInView;

    /**
     * The views from dataLayout down to revenueButton exist only after showLoggedInBlock, so they
     * are null while the user is logged out.
     */
    private LinearLayout dataLayout;
    private PieChart pieChart;
    private LinearLayout blLegend;
    private LinearLayout houseLegend;
    private LinearLayout balanceLegend;
    private TextView totalAssetView;
    private LinearLayout noticeLayout;
    private TextView noticeView;
    private TextView noticeTimeView;
    private TextView pastEarningView;
    private TextView freezeProfitView;
    private TextView tyjProfitView;
    private LinearLayout revenueRowC;
    private LinearLayout revenueRowA;
    private LinearLayout revenueRowB;
    private LinearLayout noDataLayout;
    private Button revenueButton;
    private RelativeLayout bannerContainer;
    /**
     * loggedOutTimeView comes from the logged-out block and systemTimeView from the logged-in
     * block; both use the same id in different layouts.
     */
    private TextView loggedOutTimeView;
    private TextView systemTimeView;

    MainActivity mainActivity;
    PtrClassicFrameLayout refreshLayout;

    private ProgressView progressView;
    private LinearLayout emptyLayout;
    private TextView reloadView;

    /**
     * Null whenever auto-scroll is stopped; startAutoScroll relies on this to avoid starting a
     * second scheduler.
     */
    private ScheduledExecutorService bannerScheduler;

    private Button loginButton;
    private Button registerButton;
    /**
     * Reassigned by whichever block is inflated, so showDigits writes into the block currently
     * shown.
     */
    private LinearLayout digitsLayout;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Passed to bannerAdapter at setup; renderBanners clears and refills this same list object
     * rather than replacing it.
     */
    private List<Banner> banners = new ArrayList<>();
    IndexData.ValueEntity indexData;

    private View.OnTouchListener bannerTouchListener = new HomeBannerTouchListener(this);

    private PtrHandler refreshHandler = new HomeRefreshHandler(this);

    private RequestCallBack<String> homeCallback = new HomeResponseHandler(this);

    User user;

    ActionCallback listener = new HomeActionCallback(this);

    Handler uiHandler = new HomeUiHandler(this);

    private Runnable autoScrollTask = new AutoScrollTask(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    private void findViews() {
        // The host must be a MainActivity, or this cast fails; later steps call its menu, tab and
        // drag-layout methods.
        mainActivity = (MainActivity) getActivity();
        bannerContainer = (RelativeLayout) rootView.findViewById(R.id.banner_container);
        bannerBackground = (ImageView) rootView.findViewById(R.id.banner_background);
        blockContainer = (LinearLayout) rootView.findViewById(R.id.userBlockContainer);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh);
        bannerPager = (ViewPager) rootView.findViewById(R.id.banner);
        bannerIndicator = (CircleIndicator) rootView.findViewById(R.id.indicator);

        progressView = (ProgressView) rootView.findViewById(R.id.progressView);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.loadingLayout);
        reloadView = (TextView) rootView.findViewById(R.id.reload);

        // blockContainer is the content view for StatefulFragment's loading, content and empty
        // states.
        setStateViews(blockContainer, progressView, emptyLayout);
    }

    private void setupBannerPager() {
        bannerAdapter = new BannerPagerAdapter(getChildFragmentManager(), banners);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnTouchListener(bannerTouchListener);
        mainActivity.getDragLayout().setViewPager(bannerPager);
        bannerIndicator.setViewPager(bannerPager);
    }

    private void bindListeners() {
        bannerContainer.setOnClickListener(this);
        reloadView.setOnClickListener(this);
        // The pull-to-refresh layout ignores horizontal drags, so swiping the banner does not
        // start a refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(refreshHandler);
    }

    @Override
    protected void loadData() {
        // findViews must run first because it sets mainActivity and the containers;
        // setupBannerPager must come before loadHome because renderBanners notifies bannerAdapter.
        findViews();
        bindListeners();
        setupUserBlock();
        setupBannerPager();
        loadHome();
    }

    private void setupUserBlock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the banner background is made at least as tall as the status bar.
            bannerBackground.setMinimumHeight(AmountFormatter.getStatusBarHeight(getActivity()));
        }
        if (SessionManager.isLoggedIn()) {
            showLoggedInBlock();
        } else {
            showLoggedOutBlock();
        }
    }

    private void showLoggedInBlock() {
        loggedInView = View.inflate(getActivity(), R.layout.containter_user_block_with_data, null);
        dataLayout = (LinearLayout) loggedInView.findViewById(R.id.dataLayout);
        pieChart = (PieChart) loggedInView.findViewById(R.id.chart);
        blLegend = (LinearLayout) loggedInView.findViewById(R.id.blLegend);
        houseLegend = (LinearLayout) loggedInView.findViewById(R.id.houseLegend);
        balanceLegend = (LinearLayout) loggedInView.findViewById(R.id.balanceLegend);
        totalAssetView = (TextView) loggedInView.findViewById(R.id.totalAsset);
        noticeLayout = (LinearLayout) loggedInView.findViewById(R.id.noticeLayout);
        noticeView = (TextView) loggedInView.findViewById(R.id.notice);
        noticeTimeView = (TextView) loggedInView.findViewById(R.id.noticeTime);
        pastEarningView = (TextView) loggedInView.findViewById(R.id.pastEarning);
        freezeProfitView = (TextView) loggedInView.findViewById(R.id.freezeProfit);
        tyjProfitView = (TextView) loggedInView.findViewById(R.id.tyjProfit);
        revenueRowC = (LinearLayout) loggedInView.findViewById(R.id.revenueRowC);
        revenueRowA = (LinearLayout) loggedInView.findViewById(R.id.revenueRowA);
        revenueRowB = (LinearLayout) loggedInView.findViewById(R.id.revenueRowB);
        noDataLayout = (LinearLayout) loggedInView.findViewById(R.id.noDataLayout);
        revenueButton = (Button) loggedInView.findViewById(R.id.revenue);
        digitsLayout = (LinearLayout) loggedInView.findViewById(R.id.digitsLayout);
        systemTimeView = (TextView) loggedInView.findViewById(R.id.systemTime);
        revenueButton.setOnClickListener(this);
        revenueRowC.setOnClickListener(this);
        revenueRowA.setOnClickListener(this);
        revenueRowB.setOnClickListener(this);
        blockContainer.addView(loggedInView);
        // Layout params are read only after addView because the view was inflated without a
        // parent. addView gives it default LinearLayout params, which are then set to height 0 and
        // weight 1 so the block fills the space left in blockContainer.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loggedInView.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.weight = 1;
        loggedInView.setLayoutParams(layoutParams);
    }

    private void showLoggedOutBlock() {
        loggedOutView = View.inflate(getActivity(), R.layout.container_user_block_without_data, null);
        loginButton = (Button) loggedOutView.findViewById(R.id.login);
        registerButton = (Button) loggedOutView.findViewById(R.id.register);
        digitsLayout = (LinearLayout) loggedOutView.findViewById(R.id.digitsLayout);
        loggedOutTimeView = (TextView) loggedOutView.findViewById(R.id.systemTime);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        blockContainer.addView(loggedOutView);
        // Same ordering as in showLoggedInBlock: the params exist only once the view has been
        // added.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loggedOutView.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.weight = 1;
        loggedOutView.setLayoutParams(layoutParams);
    }

    void renderHome(Home home) {
        renderBanners(home);
        // Branches on the current session rather than on which block is inflated;
        // onLoginStateChanged keeps the two in step before reloading.
        if (SessionManager.isLoggedIn()) {
            renderUserBlock(home);
        } else {
            renderIndexData(home);
        }
        showContent();
    }

    /**
     * Adds one color per positive amount, in the same order and under the same tests as
     * fillPieEntries and countVisibleBlocks, so colors, entries and labels line up slice by slice.
     * For example, with bl and balance positive and house zero, slice 0 is blue and slice 1 light
     * grey.
     */
    private void collectSliceColors(Home home, ArrayList<Integer> colors) {
        UserBlockValue block = home.getUser_block().getValue();
        if (block.getBlAmount() > 0) {
            colors.add(ContextCompat.getColor(getActivity(), R.color.blue_500));
        }
        if (block.getHouseAmount() > 0) {
            colors.add(ContextCompat.getColor(getActivity(), R.color.amber_500));
        }
        if (block.getBalance() > 0) {
            colors.add(Color.parseColor("#dddddd"));
        }
    }

    private void showNotices(List<Notice> notices) {
        if (notices != null && notices.size() > 0) {
            noticeLayout.setVisibility(View.VISIBLE);
            // Starts at Long.MAX_VALUE and keeps the smallest parsed date, so the time shown is
            // the earliest of the notice dates.
            long latestTime = Long.MAX_VALUE;
            String noticeText = "";
            for (int i = 0; i < notices.size(); i++) {
                // All titles are joined into one string with a wide run of spaces between them and
                // shown in a single TextView.
                noticeText += notices.get(i).getTitle() + "           ";
                long t = DateUtils.parse(notices.get(i).getTime(), "yyyy-MM-dd");
                if (t < latestTime) {
                    latestTime = t;
                }
            }
            noticeView.setText(noticeText);
            noticeTimeView.setText(DateUtils.formatDate(latestTime));
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    private void showDigits(String amount) {
        // Old digit views are removed first, so a reload does not append a second copy of the
        // number.
        if (digitsLayout.getChildCount() > 0) {
            digitsLayout.removeAllViews();
        }
        int margin = AmountFormatter.dpToPx(getActivity(), 2);
        // Every character gets its own DigitTextView, including any non-digit; "1024" yields four
        // views, each with 2dp of margin on both sides.
        for (int i = 0; i < amount.length(); i++) {
            char digit = amount.charAt(i);
            DigitTextView charView = new DigitTextView(getActivity());
            charView.setText(String.valueOf(digit));
            digitsLayout.addView(charView);
            // Params are read after addView for the same reason as in showLoggedInBlock: a view
            // created in code has none until it is added.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) charView.getLayoutParams();
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            charView.setLayoutParams(layoutParams);
        }
    }

    final void loadHome() {
        // Logged-in users hit the logged-in index endpoint with a bearer token from AppContext;
        // others hit the public index endpoint. Both replies go to the same homeCallback.
        if (SessionManager.isLoggedIn()) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
            HttpClient.getInstance().get(ApiUrls.loggedInIndexUrl(), null, headers, homeCallback);
        } else {
            HttpClient.getInstance().get(ApiUrls.indexUrl(), null, homeCallback);
        }
    }

    final void nextBanner() {
        if (banners != null && banners.size() > 0) {
            // Wraps to the first banner after the last: with 3 banners, item 2 moves to (2 + 1) %
            // 3 = 0.
            bannerPager.setCurrentItem((bannerPager.getCurrentItem() + 1) % banners.size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_container:
                // Tapping the banner area opens the main activity's menu.
                mainActivity.openMenu();
                break;
            case R.id.reload:
                showLoading();
                loadHome();
                break;
            case R.id.revenue:
                mainActivity.selectTab(1);
                // Switches to tab 1 and turns off the drag layout's dragging;
                // HomeBannerTouchListener turns it back on when a banner touch ends.
                mainActivity.getDragLayout().setDrag(false);
                break;
            case R.id.revenueRowA:
            case R.id.revenueRowB:
            case R.id.revenueRowC:
                Intent intent = new Intent(getActivity(), PublicHtmlActivity.class);
                // All three revenue rows open the same web page, named by the "page" extra instead
                // of a URL.
                intent.putExtra("page", "revenue_list");
                startActivity(intent);
                break;
            case R.id.login:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "home_login");
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.register:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "home_register");
                intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
                break;

        }
    }

    private void renderBanners(Home home) {
        banners.clear();
        // A null banner list from the feed leaves banners empty, which stops auto-scroll.
        if (home.getBanner() != null) {
            banners.addAll(home.getBanner());
        }
        bannerAdapter.notifyDataSetChanged();
        // With zero or one banner there is nothing to rotate, so scrolling stops; two or more
        // start it, which does nothing if it is already running.
        if (banners == null || banners.size() <= 1) {
            stopAutoScroll();
        } else {
            startAutoScroll();
        }
    }

    /**
     * Converts the three amounts into percentages of their sum and adds an entry only for positive
     * amounts, numbering slices from 0 without gaps. For example, bl 300, house 100 and balance 0
     * give a total of 400 and entries 75 at index 0 and 25 at index 1.
     */
    private void fillPieEntries(Home home, ArrayList<Entry> entries) {
        UserBlockValue block = home.getUser_block().getValue();
        double totalAmount = block.getBlAmount() + block.getHouseAmount() + block.getBalance();
        double blPercent = (block.getBlAmount() / totalAmount) * 100;
        double housePercent = (block.getHouseAmount() / totalAmount) * 100;
        double balancePercent = (block.getBalance() / totalAmount) * 100;
        int sliceIndex = 0;
        if (block.getBlAmount() > 0) {
            entries.add(new Entry((float) blPercent, sliceIndex++));
        }
        if (block.getHouseAmount() > 0) {
            entries.add(new Entry((float) housePercent, sliceIndex++));
        }
        if (block.getBalance() > 0) {
            entries.add(new Entry((float) balancePercent, sliceIndex++));
        }
    }

    private void renderIndexData(Home home) {
        // Only a code of 0 fills the logged-out block; any other code leaves the digits and time
        // as they were.
        if (home.getIndexData().getCode() == 0) {
            indexData = home.getIndexData().getValue();
            showDigits(indexData.getTyjAmount());
            loggedOutTimeView.setText(DateUtils.formatSystemTime(indexData.getSystem_time()));
        }
    }

    private void renderUserBlock(Home home) {
        user = home.getUser_info();
        // The user from the feed is kept on the fragment and also saved to the session.
        SessionManager.saveUser(home.getUser_info());
        UserBlock block = home.getUser_block();
        // Code 1 shows the full asset view with chart and notices; any other code shows the
        // no-data view, with user_total_amount drawn digit by digit and the system time.
        if (block.getCode() == 1) {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            totalAssetView.setText(MoneyFormatter.format("" + block.getValue().getTotalAsset()));
            pastEarningView.setText(MoneyFormatter.format("" + block.getValue().getPastEarning()));
            freezeProfitView.setText(MoneyFormatter.format("" + block.getValue().getFreezeProfit()));
            // tyjProfit goes through AmountFormatter with a 元 suffix, while the other three
            // figures use MoneyFormatter.
            tyjProfitView.setText(AmountFormatter.format(block.getValue().getTyjProfit()) + "元");
            setupChart(home);
            showNotices(home.getNotice());
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
            showDigits(String.valueOf(block.getValue().getUser_total_amount()));
            systemTimeView.setText(DateUtils.formatSystemTime(block.getValue().getSystem_time()));
        }
    }

    private void setupChart(Home home) {
        pieChart.setTouchEnabled(false);
        // Percent mode is off because fillPieEntries already passes percentages; the
        // PercentFormatter set in drawChart only appends the percent sign.
        pieChart.setUsePercentValues(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColorTransparent(false);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setHoleRadius(50f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setDescription("");
        // With the chart legend off, the dataset label set in drawChart is not displayed;
        // blLegend, houseLegend and balanceLegend serve as the legend instead.
        pieChart.getLegend().setEnabled(false);
        drawChart(home);
        pieChart.animateXY(1000, 1000);
    }

    /**
     * Counts the positive amounts and makes the matching custom legend views visible; the count
     * sizes the label list in drawChart.
     */
    private int countVisibleBlocks(Home home) {
        int sliceVisibleIndex = 0;
        UserBlockValue block = home.getUser_block().getValue();
        if (block.getBlAmount() > 0) {
            sliceVisibleIndex++;
            blLegend.setVisibility(View.VISIBLE);
        }
        if (block.getHouseAmount() > 0) {
            sliceVisibleIndex++;
            houseLegend.setVisibility(View.VISIBLE);
        }
        if (block.getBalance() > 0) {
            sliceVisibleIndex++;
            balanceLegend.setVisibility(View.VISIBLE);
        }
        return sliceVisibleIndex;
    }

    private void drawChart(Home home) {
        int count = countVisibleBlocks(home);
        ArrayList<Entry> entries = new ArrayList<>();
        fillPieEntries(home, entries);
        ArrayList<String> labels = new ArrayList<>();
        // One empty label per slice, because the entries are indexed 0 to count - 1 and the chart
        // takes a label for each.
        for (int i = 0; i < count; i++) {
            labels.add("");
        }
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        collectSliceColors(home, colors);
        dataSet.setColors(colors);
        PieData data = new PieData(labels, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // Clears any highlighted slice before redrawing.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    public void startAutoScroll() {
        // Returns early with fewer than two banners or when a scheduler already exists, so
        // repeated calls from onResume, touch-up and renderBanners do not create a second
        // scheduler.
        if (banners != null && banners.size() < 2) {
            return;
        }
        if (bannerScheduler != null) {
            return;
        }
        bannerScheduler = Executors.newScheduledThreadPool(1); //每间隔4秒进行切换操作
        synchronized (bannerScheduler) {
            // The first switch waits the same delay as the period between later ones.
            bannerScheduler.scheduleAtFixedRate(autoScrollTask, 4, 4, TimeUnit.SECONDS);
        }
    }

    public void stopAutoScroll() {
        if (null != bannerScheduler) {
            synchronized (bannerScheduler) {
                // The null check is repeated inside the lock. After shutdown the field is nulled,
                // so the next startAutoScroll builds a fresh scheduler; a shut-down executor
                // accepts no new tasks.
                if (null != bannerScheduler && !bannerScheduler.isShutdown()) {
                    // 立即关闭下次的轮播请求
                    bannerScheduler.shutdown();
                    bannerScheduler = null;
                }
            }
        }
    }

    @Override
    protected void onLoginStateChanged(boolean loggedIn) {
        // The block is swapped only when the one shown does not match the new state, so a repeated
        // notification leaves the views in place; in every case the home feed is then reloaded
        // behind the loading view.
        if (loggedIn && loggedOutView != null && loggedInView == null) {
            blockContainer.removeView(loggedOutView);
            loggedOutView = null;
            showLoggedInBlock();
        }
        if (!loggedIn && loggedOutView == null && loggedInView != null) {
            blockContainer.removeView(loggedInView);
            loggedInView = null;
            indexData = null;
            showLoggedOutBlock();
        }
        showLoading();
        loadHome();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
        // noticeView exists only once the logged-in block has been inflated.
        if (noticeView != null) {
            noticeView.setSelected(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAutoScroll();
    }

}
