/*
 * Shows the outcome of a deposit that RechargeActivity passes in as extras. Success shows the
 * current balance and a button to go investing; failure shows the server detail, a call-support
 * button and a retry button. On success the main button closes any web page and recharge screen
 * still open through their static instance fields, switches the main screen to tab 1 and closes
 * itself. On failure the same button starts a support call.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;

public class RechargeResultActivityNew extends BaseActivity {

    //widget
    private ImageView statusIcon;
    private TextView statusText;
    private Button actionButton;
    private TextView detailText;
    private Button secondaryButton;
    // other variable
    private boolean isSuccess;
    private String detail;
    private boolean fromHtml;

    private void initViews() {


        statusIcon = (ImageView) findViewById(R.id.iv_rechare_status);
        statusText = (TextView) findViewById(R.id.tv_rechare_status);
        actionButton = (Button) findViewById(R.id.btn_rechare);
        detailText = (TextView) findViewById(R.id.tv_rechare_detail);
        secondaryButton = (Button) findViewById(R.id.btn_rechare_again);

    }

    private void readExtras() {
        Intent intent = getIntent();

        // Defaults to false when the extra is absent, so the failure view is shown.
        this.isSuccess = intent.getBooleanExtra("isSuccess", false);
        this.detail = intent.getStringExtra("detail");
        this.fromHtml = intent.getBooleanExtra("isFromHtml", false);
    }

    private void showResult() {
        hideHeader();
        if (isSuccess) {
            statusIcon.setBackgroundResource(R.drawable.ic_success);
            statusText.setText(getString(R.string.success_recharge));
            // The balance is read from AppContext's user when the page is drawn, after
            // RechargeActivity has saved the updated user.
            detailText.setText("当前账户余额：" + AmountFormatter.format(AppContext.instance.user.getUserMoney().getLeftAmount()) + "元");
            actionButton.setText("去投资");
            secondaryButton.setVisibility(View.GONE);
        } else {
            statusText.setText(getString(R.string.failed_recharge_text));
            statusIcon.setBackgroundResource(R.drawable.ic_failure);
            detailText.setText(detail);
            actionButton.setText("联系客服：4000-123-456");
            // The retry button appears only on failure.
            secondaryButton.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {

        actionButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rechare_loading_page;
    }

    @Override
    protected String getTitleText() {
        return "充值结果";
    }

    @Override
    protected void initData() {
        initViews();
        readExtras();
        showResult();
        setListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_rechare_again:
                // Retry just closes this screen; after a failure RechargeActivity was not
                // finished, so it shows again with its inputs.
                finish();
                com.umeng.analytics.MobclickAgent.onEvent(this, "rechargeResult_again");
                break;
            case R.id.btn_rechare:
                com.umeng.analytics.MobclickAgent.onEvent(this, "rechargeResult_toInvest");
                if (isSuccess) {
                    // Each static instance is null once its activity is destroyed, so the checks
                    // skip screens that are already closed.
                    if (PublicHtmlActivity.instance != null) {
                        PublicHtmlActivity.instance.finish();
                    }
                    if (RechargeActivity.instance != null) {
                        RechargeActivity.instance.finish();
                    }
                    if (MainActivity.instance != null) {
                        MainActivity.instance.switchTab(1);
                    }
                    finish();
                } else {
                    PhoneUtil.callService(this);
                    com.umeng.analytics.MobclickAgent.onEvent(this, "rechargeResult_contactService");
                }
                break;
        }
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
