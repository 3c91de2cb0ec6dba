/*
 * Shows a paged, pull-to-refresh list of type 11 products. loadProducts builds each request from
 * pageIndex and pageSize. Logged-in users get their own endpoint with a Bearer header, others the
 * public one, and every response goes to dataCallback. handleProductList merges a parsed page: it
 * replaces the rows on the first page and appends on later pages, keeps only available products,
 * and flags those already in countdownProducts. Pull-to-refresh and login changes reset to page 0
 * before reloading, while loading further pages is handed to LoadMoreListener.
 */
package cn.valvalio.yeafinance.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.adapter.ProductListAdapter;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.Product;
import cn.valvalio.yeafinance.bean.ProductList;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.ui.LoginActivity;
import cn.valvalio.yeafinance.ui.MainActivity;
import cn.valvalio.yeafinance.ui.ProjectDetailActivity;
import cn.valvalio.yeafinance.ui.PublicHtmlActivity;
import cn.valvalio.yeafinance.util.DateUtils;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.view.LoadingDialog;
import cn.valvalio.yeafinance.view.RefreshListView;

import com.rey.material.widget.ProgressView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品第二页：优享计划（type=11）列表，结构同 InvestFragment（国宝计划）
 */
public class ProductListFragment extends StatefulChildFragment implements View.OnClickListener {

    private View rootView;
    private View headerView;
    private RelativeLayout myInvestButton;
    private TextView recordCountText;
    private LinearLayout emptyStateLayout;
    private ProgressView progressView;
    private LinearLayout errorLayout;
    private TextView retryButton;

    PtrClassicFrameLayout refreshLayout;
    RefreshListView listView;
    LoadingDialog loadingDialog;
    private ProductListAdapter adapter;
    private MainActivity mainActivity;

    /**
     * Page number sent as pageIndex, starting at 0. Every full reload resets it to 0 together with
     * isFirstPage.
     */
    int pageIndex = 0;
    private int pageSize = 10;// 每页显示多少数据
    /**
     * Server time from the last response. It is passed to the adapter and used as the start date
     * for actualDay, and stays empty until the first page arrives.
     */
    private String sysTime = "";
    /**
     * While true, handleProductList clears products before adding and may set countdown flags.
     * When false, new items are appended and never flagged.
     */
    boolean isFirstPage = true;
    /**
     * Value from the last response. onClick reads its record count from it, and it stays null
     * until a page has loaded.
     */
    private ProductList.ValueEntity pageValue;

    /**
     * Backing list shared with the adapter. It is changed in place so that notifyDataSetChanged
     * picks up the edits.
     */
    List<Product> products = new ArrayList<Product>();
    //倒计时的项目
    private List<Product> countdownProducts = new ArrayList<Product>();

    /**
     * One callback instance, reused for every page request.
     */
    private RequestCallBack<String> dataCallback = new ProductListResponseHandler(this);
    RetryCallback reloadCallback = new RefreshListener(this);
    /**
     * Retry callback given to handleResponseCode on the expired-token path in onClick.
     */
    private RetryCallback loginRetryCallback = new InvestPageRetryCallback(this);

    /**
     * Pull-to-refresh starts again from page 0 and marks it as the first page, so the old rows are
     * replaced rather than appended to.
     */
    private PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            isFirstPage = true;
            pageIndex = 0;
            loadProducts();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes products directly. This works because handleProductList removes
            // the header whenever products is non-empty, and while the header is shown it is added
            // as not selectable.
            Product proj = products.get(position);
            Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
            intent.putExtra("productId", proj.getProductId());
            intent.putExtra("curRate", proj.getCurRate());
            intent.putExtra("dayCount", "" + proj.getInvestDayCounter());
            // Remaining days from the last server time to the asset end date.
            intent.putExtra("actualDay", DateUtils.getDayDiff(sysTime, proj.getAssetEndDate()));
            intent.putExtra("title", "优享计划 " + proj.getNo() + "期");
            intent.putExtra("productType", 11);
            startActivity(intent);
        }
    };

    /**
     * Inflates the shared invest layout and wires the refresh, item-click, load-more and button
     * listeners. It then installs the header and the adapter and starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invest, container, false);
        mainActivity = (MainActivity) getActivity();
        listView = (RefreshListView) rootView.findViewById(R.id.list_view);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
        myInvestButton = (RelativeLayout) rootView.findViewById(R.id.my_invest_button);
        recordCountText = (TextView) rootView.findViewById(R.id.record_count_text);
        emptyStateLayout = (LinearLayout) rootView.findViewById(R.id.empty_state_layout);
        progressView = (ProgressView) rootView.findViewById(R.id.loading_view);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.network_error);
        retryButton = (TextView) rootView.findViewById(R.id.retry_button);
        loadingDialog = new LoadingDialog(getActivity());
        // Hands the empty-state, loading and error views to StatefulChildFragment before any
        // request is sent.
        bindViews(emptyStateLayout, progressView, errorLayout);

        refreshLayout.setPtrHandler(refreshHandler);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnLoadListener(new LoadMoreListener(this));
        myInvestButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        headerView = View.inflate(getActivity(), R.layout.header_product, null);
        // The header starts attached and not selectable. handleProductList removes it once
        // products exist and adds it back when the list is empty.
        listView.addHeaderView(headerView, null, false);
        // The adapter holds these same two list objects, so later in-place edits reach it without
        // being set again.
        adapter = new ProductListAdapter(getActivity(), products, countdownProducts);
        listView.setAdapter(adapter);

        // The first load uses the starting values of isFirstPage (true) and pageIndex (0).
        loadProducts();
        return rootView;
    }

    /**
     * Requests page pageIndex with limit pageSize and type 11. For example, pageIndex 2 adds
     * ?pageIndex=2&limit=10&type=11. The logged-in branch calls another URL and adds an
     * Authorization header of Bearer plus the stored access token.
     */
    final void loadProducts() {
        if (SessionManager.isLoggedIn()) {
            String url = ApiUrls.loggedInProductListUrl() + "?pageIndex=" + pageIndex
                    + "&limit=" + pageSize + "&type=" + 11;
            Map<String, String> header = new HashMap<String, String>();
            header.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
            HttpClient.getInstance().get(url, null, header, dataCallback);
        } else {
            String url = ApiUrls.productListUrl() + "?pageIndex=" + pageIndex
                    + "&limit=" + pageSize + "&type=" + 11;
            HttpClient.getInstance().get(url, null, null, dataCallback);
        }
    }

    /**
     * 打开“我的投资”页面（优享计划）
     */
    final void openInvestPage() {
        Intent intent = new Intent(getActivity(), PublicHtmlActivity.class);
        intent.putExtra("page", "houseloan_invest");
        startActivity(intent);
    }

    /**
     * Static, and takes the fragment explicitly. productList.getValue() must be non-null, because
     * it is read before any check.
     */
    static void handleProductList(ProductListFragment fragment, ProductList productList) {
        fragment.showContent();
        List<Product> items = productList.getValue().getList();
        // The server time is stored and pushed to the adapter even when the page has no items.
        fragment.sysTime = productList.getValue().getSysTime();
        fragment.adapter.setDate(fragment.sysTime);
        // A null or empty page leaves products as they are. So a first-page refresh that returns
        // nothing keeps the old rows.
        if (items != null && items.size() > 0) {
            if (fragment.isFirstPage)
                fragment.products.clear();

            for (Product project : items) {
                // Items whose available value parses to anything other than 1 are dropped. A
                // non-numeric value throws NumberFormatException.
                if (Integer.parseInt(project.getAvailable()) == 1) {
                    //设置该项目是否为倒计时项目
                    project.setIsCountDown(false);
                    // A product is flagged only on the first page, and only if its trimmed
                    // productId matches one already in countdownProducts. On later pages every
                    // product gets false.
                    for (Product counting : fragment.countdownProducts) {
                        if (counting.getProductId().trim().equals(project.getProductId().trim()) && fragment.isFirstPage) {
                            project.setIsCountDown(true);
                            break;
                        }
                    }
                    fragment.products.add(project);
                }
            }
        }

        // The header acts as an empty-state row: it is shown only when products is empty. The
        // header count check stops it from being added or removed twice.
        int headerCount = fragment.listView.getHeaderViewsCount();
        if (fragment.products.size() == 0) {
            if (headerCount == 0)
                fragment.listView.addHeaderView(fragment.headerView, null, false);
        } else {
            if (headerCount == 1)
                fragment.listView.removeHeaderView(fragment.headerView);
        }

        fragment.adapter.notifyDataSetChanged();
        // Passes the raw size of this page, before the available filter, or 0 when the page had no
        // list.
        fragment.listView.setResultSize(items != null ? items.size() : 0);
        // Saved for the record-count check in onClick.
        fragment.pageValue = productList.getValue();
        // The record count is shown only to logged-in users. For example, recordCounter 3 shows
        // 3笔交易.
        if (SessionManager.isLoggedIn())
            fragment.recordCountText.setText(fragment.pageValue.getRecordCounter() + "笔交易");
        else
            fragment.recordCountText.setText("");
    }

    /**
     * On login, or on logout while the list is empty, shows the loading indicator and reloads from
     * page 0. A logout while rows are shown only clears the record count text.
     */
    @Override
    protected void onLoginStateChanged(boolean isLogin) {
        if (isLogin || products.size() == 0) {
            progressView.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            isFirstPage = true;
            pageIndex = 0;
            loadProducts();
        } else {
            recordCountText.setText("");
        }
    }

    /**
     * My investments: a logged-out user goes to login, and a record count of 0 switches to tab 3.
     * An expired token shows the loading dialog and goes through handleResponseCode with 401 and
     * loginRetryCallback. Otherwise the invest page opens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_invest_button:
                if (SessionManager.isLoggedIn()) {
                    // Skipped while pageValue is null, that is before any page has loaded. A
                    // non-numeric record count throws NumberFormatException.
                    if (pageValue != null && Integer.parseInt(pageValue.getRecordCounter()) == 0)
                        mainActivity.switchTab(3);
                    else if (SessionManager.isTokenExpired()) {
                        loadingDialog.show();
                        handleResponseCode(401, false, loginRetryCallback);
                    } else
                        openInvestPage();
                } else
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.retry_button:
                // Retries the current pageIndex without resetting isFirstPage.
                showLoadingView();
                loadProducts();
                break;
            default:
                break;
        }
    }
}
