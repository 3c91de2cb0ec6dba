/*
 * Lists the signed-in user's trades. initData binds the list, progress and content views and
 * registers them with the base class. It then attaches an adapter over a local list and sends an
 * authorized GET, whose callback delivers the results to onTradesLoaded. The retry link calls
 * showLoading and repeats the same request.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.adapter.TradeAdapter;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.bean.Trade;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.PageStatistics;

import com.rey.material.widget.ProgressView;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易记录
 */

public class TradeRecordActivity extends BaseActivity {

	private ListView listView;
	private TradeAdapter adapter;
	private ProgressView progressView;
	private LinearLayout contentLayout;
	/**
	 * The adapter holds this same list, so adding to it and notifying the adapter refreshes the
	 * screen without building a new adapter.
	 */
	private List<Trade> trades = new ArrayList<>();

	private RequestCallBack<String> tradeCallback = new TradeRecordCallback(this);

	RefreshListener tradeListener = new TradeRecordRefreshListener(this);
	private TextView tvRetry;
	private ImageView ivEmpty;

	void onTradesLoaded(List<Trade> src) {
		showContent();
		// A null or empty result hides the list, progress and content views and shows the empty
		// image instead. Non-empty results are appended to the existing entries rather than
		// replacing them.
		if (src != null && src.size() > 0) {
			trades.addAll(src);
			adapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			ivEmpty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ui_trade_record;
	}

	@Override
	protected String getTitleText() {
		return "交易明细";
	}

	@Override
	protected void initData() {
		initViews();
		setListeners();
		initAdapter();
		loadTrades();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list_view);
		progressView = (ProgressView) findViewById(R.id.progress_view);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		tvRetry = (TextView) findViewById(R.id.tv_retry);
		ivEmpty = (ImageView) findViewById(R.id.iv_empty);
		// Registers the list, progress and content views with the base class before showContent or
		// showLoading is called.
		setStateViews(listView, progressView, contentLayout);
	}

	private void setListeners() {
		tvRetry.setOnClickListener(this);
	}

	private void initAdapter() {
		adapter = new TradeAdapter(this, trades);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_retry:
				showLoading();
				loadTrades();
				break;
		}
	}

	final void loadTrades() {
		Map<String, String> headers = new HashMap<String, String>();
		// Requires AppContext.instance.token to be set; the access token is sent as a Bearer
		// Authorization header.
		String authorization = "Bearer " + AppContext.instance.token.access_token;
		headers.put("Authorization", authorization);
		HttpClient.getInstance().get(ApiUrls.tradeListUrl(),
				null, headers, tradeCallback);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatistics.onResume(this);
	}
}
