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
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.ui.LoginActivity;
import cn.valvalio.yeafinance.ui.MainActivity;
import cn.valvalio.yeafinance.ui.PublicHtmlActivity;
import cn.valvalio.yeafinance.view.LoadingDialog;
import cn.valvalio.yeafinance.view.RefreshCallback;
import cn.valvalio.yeafinance.view.RefreshListView;

import com.rey.material.widget.ProgressView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged product list. pageIndex and isFirstPage are shared with the refresh, load-more and
 * response callbacks. A pull refresh resets to page 0, load-more advances one page, and a failed
 * load-more steps back again.
 */
public class InvestFragment extends StatefulChildFragment
        implements View.OnClickListener {

    private RelativeLayout myInvestButton;
    private TextView recordCountText;
    PtrClassicFrameLayout refreshLayout;
    private ProductListAdapter adapter;
    private LinearLayout emptyStateLayout;
    private View rootView;
    LoadingDialog loadingDialog;

    private View headerView ;

    RefreshListView listView;
    private ProgressView progressView;
    private LinearLayout errorLayout;
    private TextView retryButton;

    /**
     * Zero-based page number sent as pageIndex. ProductListCallback decrements it when a later
     * page fails.
     */
    int pageIndex = 0;
    private int pageSize = 10;// 每页显示多少数据
    String sysTime = "";

    /**
     * True when the next response replaces the list instead of appending to it.
     */
    boolean isFirstPage = true;

    private MainActivity mainActivity;
    private ProductList.ValueEntity pageValue;

    /**
     * Backing list of the adapter. ProductItemClickListener indexes it directly by click position.
     */
    List<Product> products = new ArrayList<Product>();
    //倒计时的项目
    private List<Product> countdownProducts = new ArrayList<Product>();

    private PtrHandler refreshHandler = new InvestRefreshHandler(this);

    private AdapterView.OnItemClickListener itemClickListener = new ProductItemClickListener(this) ;

    private RefreshCallback loadMoreListener = new ProductLoadMoreListener(this);

    private RequestCallBack<String> dataCallback = new ProductListCallback(this);
    RetryCallback reloadCallback = new ReloadCallback(this);

    private RetryCallback loginRetryCallback = new LoginRetryCallback(this);

    private void findViews() {
        mainActivity = (MainActivity) getActivity();
        listView = (RefreshListView) rootView.findViewById(R.id.list_view);
        refreshLayout = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.refresh_layout);
        myInvestButton = (RelativeLayout) rootView
                .findViewById(R.id.my_invest_button);
        recordCountText = (TextView) rootView
                .findViewById(R.id.record_count_text);

        emptyStateLayout = (LinearLayout) rootView
                .findViewById(R.id.empty_state_layout);
        progressView = (ProgressView) rootView.findViewById(R.id.loading_view);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.network_error);
        retryButton = (TextView) rootView.findViewById(R.id.retry_button);

        loadingDialog = new LoadingDialog(getActivity());

        bindViews(emptyStateLayout, progressView, errorLayout);

    }

    private void bindListeners() {
        refreshLayout.setPtrHandler(refreshHandler);
        refreshLayout.disableWhenHorizontalMove(true);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnLoadListener(loadMoreListener);

        // set click listeners
        myInvestButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }


    private void setupAdapter() {
        // Must run before setAdapter, because older Android versions reject ListView headers added
        // after the adapter is set. handleProductList later removes this header or adds it back.
        listView.addHeaderView(createHeaderView(), null, false);
        adapter = new ProductListAdapter(getActivity(), products,countdownProducts);
        listView.setAdapter(adapter);
    }

    private View createHeaderView() {
        headerView = View.inflate(getActivity(), R.layout.header_product, null);
        return headerView;
    }

    final void openInvestPage() {
        Intent intent = new Intent(getActivity(), PublicHtmlActivity.class);
        intent.putExtra("page", "pa_invest");
        startActivity(intent);
    }

    //设置该项目是否为倒计时项目
    private void updateCountDown(Product project){
        // Sets the flag only when the trimmed id matches an entry in countdownProducts and this is
        // the first page. Otherwise the flag is set to false. If countdownProducts is empty the
        // loop never runs and the flag keeps its previous value.
        for(int i = 0 ; i < countdownProducts.size() ; i++){
            if(countdownProducts.get(i).getProductId().trim().equals(project.getProductId().trim()) && isFirstPage){
                project.setIsCountDown(true);
                break ;
            }
            else{
                project.setIsCountDown(false);
            }
        }
    }


    /**
     * A first page with items replaces the list, and later pages append. Only products whose
     * available value is 1 are kept.
     */
    void handleProductList(ProductList productList) {
        showContent();
        List<Product> items = productList.getValue().getList();
        sysTime = productList.getValue().getSysTime();
        adapter.setDate(sysTime);
        if (items != null && items.size() > 0) {
            if (isFirstPage)
                products.clear();

            for (int i = 0; i < items.size(); i++) {
                Product project = items.get(i);
                // parseInt throws on a null or non-numeric available value, and that stops the
                // whole list update.
                if (Integer.parseInt(project.getAvailable()) == 1) {
                    updateCountDown(project);
                    products.add(project);
                }
            }
        }

        // The empty-state header shows only while no product remains. The counts 0 and 1 assume
        // this header is the only one.
        int headerCount = listView.getHeaderViewsCount();
        if (products.size() == 0) {
            if (headerCount == 0)
                listView.addHeaderView(headerView, null, false);
        } else {
            if (headerCount == 1)
                listView.removeHeaderView(headerView);
        }

        adapter.notifyDataSetChanged();
        // Passes the raw returned count, not the number kept after filtering. For example, 10
        // returned with 3 unavailable still passes 10.
        listView.setResultSize(items != null ? items.size() : 0);
        this.pageValue = productList.getValue();
        if (SessionManager.isLoggedIn())
            recordCountText.setText(pageValue.getRecordCounter() + "笔交易");
        else
            recordCountText.setText("");
    }

    /**
     * Logged-in requests use a different URL and carry the access token as a Bearer header. Both
     * kinds send the current page and type 10, e.g. pageIndex=2&limit=10&type=10.
     */
    public void loadData() {
        if (SessionManager.isLoggedIn()) {
            String url = ApiUrls.loggedInProductListUrl() + "?pageIndex="
                    + pageIndex + "&limit=" + pageSize + "&type=" + 10;
            Map<String, String> header = new HashMap<String, String>();
            header.put("Authorization",
                    "Bearer " + AppContext.instance.token.access_token);
            HttpClient.getInstance().get(url, null, header, dataCallback);
        } else {
            String url = ApiUrls.productListUrl() + "?pageIndex=" + pageIndex
                    + "&limit=" + pageSize + "&type=" + 10;
            HttpClient.getInstance().get(url, null, null, dataCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invest, container, false);
        findViews();
        bindListeners();
        setupAdapter();
        loadData();

        return rootView;
    }

    @Override
    protected void onLoginStateChanged(boolean isLogin) {

        // Reloads from page 0 on login, or on logout when nothing is listed. A logout with
        // products shown keeps them and only blanks the record count.
        if (isLogin || products.size() == 0) {
            progressView.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            isFirstPage = true;
            pageIndex = 0;
            loadData();
        } else {
            recordCountText.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_invest_button:
                //产品－我的投资
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "investProject_myInvest");
                if (SessionManager.isLoggedIn()) {
                    // parseInt throws if the record counter is not numeric. A zero count switches
                    // to tab 3 instead of opening the page. An expired token goes through
                    // loginRetryCallback, which dismisses the dialog shown here.
                    if (pageValue != null && Integer.parseInt(pageValue.getRecordCounter()) == 0)
                        mainActivity.switchTab(3);
                    else if(SessionManager.isTokenExpired()){
                        loadingDialog.show();
                        handleResponseCode(401,false,loginRetryCallback);
                    }
                    else
                        openInvestPage();
                } else
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.retry_button:
                showLoadingView();
                loadData();
                break;
            default:
                break;
        }
    }
}
