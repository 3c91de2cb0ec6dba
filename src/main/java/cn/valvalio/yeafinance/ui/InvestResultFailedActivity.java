/*
 * Shows why an investment failed, using the detail extra as the text. One button calls the service
 * line through PhoneUtil. The other finishes this screen and any open product detail screen, then
 * moves a live MainActivity to tab 1.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;

/**
 * 投资结果失败界面
 */
public class InvestResultFailedActivity extends BaseActivity {

    private TextView detailView;
    /**
     * Bound to btn_next; clicking it calls PhoneUtil.callService.
     */
    private Button retryButton;
    private Button homeButton;
    private String detail;

    private void initViews() {
        detailView = (TextView) findViewById(R.id.tv_result_detail);
        retryButton = (Button) findViewById(R.id.btn_next);
        homeButton = (Button) findViewById(R.id.btn_to_first);
    }

    private void setListeners() {
        retryButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
        // A missing extra gives null, which setText shows as empty text.
        detail = getIntent().getStringExtra("detail");
    }

    private void showDetail() {
        detailView.setText(detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invest_result;
    }

    @Override
    protected String getTitleText() {
        return "投资结果";
    }

    @Override
    protected void initData() {
        // Views are found before the listeners are attached and before the detail is shown.
        initViews();
        setListeners();
        readIntentExtras();
        showDetail();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 客服电话
            case R.id.btn_next:
                PhoneUtil.callService(this);
                break;
            // 首页
            case R.id.btn_to_first:
                finish();
                // 返回首页
                if (ProjectDetailActivity.instance != null) {
                    ProjectDetailActivity.instance.finish();
                }
                if (MainActivity.instance != null) {
                    MainActivity.instance.switchTab(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }

}
