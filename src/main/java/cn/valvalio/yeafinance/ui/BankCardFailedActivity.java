/*
 * Shows why a bank-card binding failed. It displays the "detail" text passed by
 * BankCardBindingActivity; one button calls the service line and the other closes the screen. Page
 * statistics are recorded in onResume and onPause.
 */
package cn.valvalio.yeafinance.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;

public class BankCardFailedActivity extends BaseActivity {
    private TextView detailText;
    private Button serviceButton;
    private Button closeButton;
    private String detail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bankcard_failed;
    }

    @Override
    protected String getTitleText() {
        return "绑卡结果";
    }

    @Override
    protected void initData() {
        // Views are looked up and the extra is read before showDetail, which needs both.
        initViews();
        initValues();
        showDetail();
        setListeners();
    }

    private void setListeners() {
        // The activity is the listener for both buttons, so taps arrive in onClick.
        closeButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
    }

    private void showDetail() {
        detailText.setText(detail);
    }

    private void initValues() {
        // A missing "detail" extra leaves this null, and the text view then shows empty text.
        detail = getIntent().getStringExtra("detail");
    }

    private void initViews() {
        detailText = (TextView) findViewById(R.id.resultDetailText);
        serviceButton = (Button) findViewById(R.id.serviceButton);
        closeButton = (Button) findViewById(R.id.closeButton);
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first; ids not matched below do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.serviceButton:
                PhoneUtil.callService(this);
                break;
            case R.id.closeButton:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with PageStatistics.onPause below; both receive this activity.
        PageStatistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }
}
