/*
 * Shown while an investment result is still being processed. The title can be replaced from the
 * rechargeTitle extra. One button calls the service line. The other closes whichever
 * CreateOrderActivity, ProjectDetailActivity, OrderActivity and RechargeActivity screens are still
 * open, then moves MainActivity to tab 3.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;

/**
 * 投资结果处理中的界面, 显示客服电话和跳转首页的Button
 */
public class InvestResultProcessingActivity extends BaseActivity {

    private Button primaryButton;
    private Button homeButton;

    private void showIntentTitle() {
        Intent intent = getIntent();
        // The extra replaces the title only when it is present and titleView exists; otherwise
        // titleView is left untouched.
        if (intent.hasExtra("rechargeTitle") && titleView != null) {
            String title = intent.getStringExtra("rechargeTitle");
            titleView.setText(title);
        }
    }

    private void findViews() {
        primaryButton = (Button) findViewById(R.id.btn_next);
        homeButton = (Button) findViewById(R.id.btn_to_first);
    }

    private void setListeners() {
        primaryButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invest_result_processing;
    }

    @Override
    protected String getTitleText() {
        return "投资结果";
    }

    @Override
    protected void initData() {
        findViews();
        // Runs after findViews, so the title is set during initData.
        showIntentTitle();
        setListeners();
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
                // This screen finishes first, and each other screen is finished only if its static
                // instance is still set.
                finish();
                if (CreateOrderActivity.instance != null) {
                    CreateOrderActivity.instance.finish();
                }
                if (ProjectDetailActivity.instance != null) {
                    ProjectDetailActivity.instance.finish();
                }
                if (OrderActivity.instance != null) {
                    OrderActivity.instance.finish();
                }
                if (RechargeActivity.instance != null) {
                    RechargeActivity.instance.finish();
                }
                // 返回理财tab
                if (MainActivity.instance != null) {
                    MainActivity.instance.switchTab(3);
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
