/*
 * Shows the outcome of a successful investment from intent extras: the amount, principal plus
 * profit, and start and end dates. productType decides how the dates and the profit line are
 * shown. Both buttons close this screen together with any product detail and order screens still
 * open, and one of them also moves MainActivity to tab 3.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.DateUtils;
import cn.valvalio.yeafinance.util.PageStatistics;

/**
 * 投资结果
 */
public class InvestResultActivityNew extends BaseActivity {

    /**
     * 起投日期
     */
    private TextView startDateView;

    /**
     * 投资金额
     */
    private TextView amountView;

    /**
     * 预期结束时间
     */
    private TextView endDateView;

    /**
     * 本息收益
     */
    private TextView profitView;

    private Button goToWealthButton;
    private Button closeButton;
    private String profitAmount;
    private String startDate;
    private String endDate;
    private String amount;
    /**
     * Read with a default of 0, which matches no case in showResult.
     */
    private int productType;

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        goToWealthButton.setOnClickListener(this);
    }

    /**
     * Every value except productType arrives as a string. The amount and profit extras must be
     * decimal strings, because showResult parses them with Double.parseDouble.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        profitAmount = intent.getStringExtra("profit");
        startDate = intent.getStringExtra("startDate");
        endDate = intent.getStringExtra("endDate");
        amount = intent.getStringExtra("amount");
        productType = intent.getIntExtra(
                "productType", 0);
    }

    private void showResult() {
        // Example: amount "1000" and profit "50" give 本息收益, then the formatted 1050, then 元.
        amountView.setText("投资金额" + amount + "元");
        profitView.setText("本息收益"
                + AmountFormatter.format(Double.parseDouble(amount)
                + Double.parseDouble(profitAmount)) + "元");
        // Type 3 replaces the profit line with the profit alone and derives the end date by
        // shifting startDate by 5 through DateUtils.shiftDate. Types 10 and 11 reformat the
        // endDate extra. Any other type leaves both date views as the layout has them.
        switch (productType) {
            case 3:
                // startDate arrives as yyyy-MM-dd HH:mm:ss and is shown as yyyy年MM月dd日.
                String beginDate = DateUtils.convert(
                        startDate, "yyyy-MM-dd HH:mm:ss",
                        "yyyy年MM月dd日");
                startDateView.setText(beginDate);
                // The shifted date is parsed with the pattern yyyy-MM-dd before being reformatted,
                // and the result overwrites the endDate field.
                endDate = DateUtils.convert(
                        DateUtils.shiftDate(startDate, 5),
                        "yyyy-MM-dd", "yyyy年MM月dd日");
                endDateView.setText(endDate);
                profitView.setText("收益"
                        + AmountFormatter.format(Double
                        .parseDouble(profitAmount))
                        + "元");
                break;
            case 10:
            case 11:
                String stratDate = DateUtils.convert(
                        startDate, "yyyy-MM-dd HH:mm:ss",
                        "yyyy年MM月dd日");
                startDateView.setText(stratDate);
                // In this branch endDate is parsed as yyyy-MM-dd, without the time part that
                // startDate carries.
                endDate = DateUtils.convert(
                        endDate, "yyyy-MM-dd",
                        "yyyy年MM月dd日");
                endDateView.setText(endDate);
                break;
        }
    }

    /**
     * 初始化view
     */
    private void findViews() {
        startDateView = (TextView) findViewById(R.id.tv_start_date);
        amountView = (TextView) findViewById(R.id.tv_amount);
        endDateView = (TextView) findViewById(R.id.tv_end_date);
        profitView = (TextView) findViewById(R.id.tv_profit);
        goToWealthButton = (Button) findViewById(R.id.btn_interest);
        closeButton = (Button) findViewById(R.id.btn_close);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invest_result_newbegin;
    }

    @Override
    protected String getTitleText() {
        return "投资结果";
    }

    @Override
    protected void initData() {
        findViews();
        readIntentExtras();
        showResult();
        setClickListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 完成
            case R.id.btn_close:
                closeInvestPages();
                break;
            // 立即计息
            case R.id.btn_interest:
                // The investment screens are finished first, then a live MainActivity is moved to
                // tab 3.
                closeInvestPages();
                if (MainActivity.instance != null){
                    MainActivity.instance.switchTab(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each static instance is checked for null, because those screens may already be gone.
     */
    private void closeInvestPages() {
        finish();
        if (ProjectDetailActivity.instance != null) {
            ProjectDetailActivity.instance.finish();
        }
        if (CreateOrderActivity.instance != null) {
            CreateOrderActivity.instance.finish();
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
