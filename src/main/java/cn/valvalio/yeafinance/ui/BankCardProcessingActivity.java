/*
 * Result page shown after binding a bank card. Its confirm button closes this page and a set of
 * earlier screens, then switches the main screen's tab. Its second button calls customer service
 * through PhoneUtil.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.widget.Button;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;

/**
 * 绑定银行卡结果页面
 */
public class BankCardProcessingActivity extends BaseActivity {

    // 确认按钮
    private Button confirmButton;

    // 客服电话按钮
    private Button detailButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_processing;
    }

    @Override
    protected String getTitleText() {
        return "绑卡结果";
    }

    @Override
    protected void initData() {
        initViews();
        setListeners();
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        detailButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        detailButton = (Button) findViewById(R.id.btn_detail);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_confirm:
                // This page finishes first. Each listed screen is then finished only if its static
                // instance is non-null, so screens that are not alive are skipped.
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
                if (BankCardManagementActivity.instance != null) {
                    BankCardManagementActivity.instance.finish();
                }
                if (MainActivity.instance != null) {
                    // MainActivity is kept open and switched to tab index 3 rather than finished.
                    MainActivity.instance.switchTab(3);
                }
                break;
            case R.id.btn_detail:
                // Starts the customer-service call through PhoneUtil with this activity as
                // context.
                PhoneUtil.callService(this);
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Page statistics are paired with the onResume call below.
        PageStatistics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }
}
