/*
 * Shows the outcome of a withdrawal request. initData binds the views, reads isSuccess and detail
 * from the intent, fills the views for the success or failure case, then wires both buttons to
 * onClick. On success it shows the current balance taken from AppContext.instance.user, and the
 * action button finishes both this page and any live WithdrawActivity. On failure it shows the
 * reason, relabels the action button to call customer service, and reveals a contact button that
 * closes only this page.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;

/**
 * 提现结果.
 */
public class WithdrawResultActivityNew extends BaseActivity {
    // 是否成功
    private boolean isSuccess;
    // 未通过的详细描述
    private String detail;

    // 可用来显示成功和失败的按钮
    private Button actionButton;
    private TextView statusText;
    private TextView detailText;
    private TextView extraText;
    private ImageView statusIcon;

    // 失败时显示，点击关闭页面
    private Button contactButton;

    /**
     * 绑定页面具体View
     */
    private void bindViews() {
        statusIcon = (ImageView) findViewById(R.id.icon_status);
        statusText = (TextView) findViewById(R.id.status_text);
        actionButton = (Button) findViewById(R.id.bt_withdraw);
        detailText = (TextView) findViewById(R.id.detail);
        extraText = (TextView) findViewById(R.id.extraText);
        contactButton = (Button) findViewById(R.id.contactButton);
    }

    /**
     * 读取Intent参数
     */
    private void readExtras() {
        Intent intent = getIntent();
        // A missing extra defaults to false, so an intent without isSuccess is shown as a failure.
        isSuccess = intent.getBooleanExtra("isSuccess", false);
        // May be null; showResult checks it with TextUtils.isEmpty before using it.
        detail = intent.getStringExtra("detail");
    }

    /**
     * 显示提现结果
     */
    private void showResult() {
        if (isSuccess) {
            statusIcon.setBackgroundResource(R.drawable.icon_withdraw_success);
            statusText.setText(getString(R.string.withdraw_successful));
            // The balance is read from the cached user's money at display time, so it needs
            // AppContext.instance.user and its money to be set.
            detailText.setText("当前余额：" + AmountFormatter.format(AppContext.instance.user.getUserMoney().getLeftAmount()) + "元");
            // Views not switched here keep the visibility they have in the layout, so extraText
            // appears only on success.
            extraText.setVisibility(View.VISIBLE);
            actionButton.setText("回到首页");
        } else {
            statusIcon.setBackgroundResource(R.drawable.icon_withdraw_fail);
            statusText.setText(getString(R.string.withdraw_failed));
            // An empty or missing detail shows nothing; otherwise it gets a prefix, so the detail
            // 余额不足 becomes 原因：余额不足.
            detailText.setText(TextUtils.isEmpty(detail) ? "" : "原因：" + detail);
            actionButton.setText("联系客服：4000-000-000");
            // The contact button is made visible only in the failure case.
            contactButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 2.绑定监听器
     */
    private void bindListeners() {
        actionButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_result_v3_4_0;
    }

    @Override
    protected String getTitleText() {
        return "提现申请结果";
    }

    @Override
    protected void initData() {
        // Views are bound first, and readExtras sets the flag that showResult branches on, so this
        // order must stay.
        bindViews();
        readExtras();
        showResult();
        bindListeners();

    }

    /**
     * 点击事件响应
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_withdraw:
                // The same button acts by outcome: on success it finishes both screens, on failure
                // it calls customer service through PhoneUtil.
                if (isSuccess) {
                    // WithdrawActivity may already be destroyed, so its static instance is checked
                    // for null first.
                    if (WithdrawActivity.instance != null) {
                        WithdrawActivity.instance.finish();
                    }
                    finish();
                } else {
                    PhoneUtil.callService(this);
                }
                break;
            case R.id.contactButton:
                // Closes only this page and leaves WithdrawActivity running.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * onResume回调 统计页面Session
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics are paired with the onPause call below.
        PageStatistics.onResume(this);
    }

    /**
     * onPause回调 统计页面Session
     */
    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }
}
