/*
 * Withdrawal screen. initData binds the views, shows the cached balance and the last cached bank
 * card from AppContext, then attaches listeners and leaves the withdraw button disabled. Tapping
 * withdraw hides the keyboard and shows an AmountDialog built with a WithdrawPasswordListener.
 * submitWithdraw posts the encoded password, bank number, amount and a terminal value with a
 * bearer token, and its response is sent to WithdrawCallback. The helper listeners are built with
 * this activity and share its package-visible fields amount, password, bankNo, leftAmount, the
 * dialogs and the handler.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.bean.BankCard;
import cn.valvalio.yeafinance.bean.RechargeResult;
import cn.valvalio.yeafinance.bean.UserMoney;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.KeyboardUtils;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.util.ViewUtil;
import cn.valvalio.yeafinance.view.AmountDialog;
import cn.valvalio.yeafinance.view.CardSelectDialog;
import cn.valvalio.yeafinance.view.CardSelectCallback;
import cn.valvalio.yeafinance.view.ConfirmDialog;
import cn.valvalio.yeafinance.view.DialogCallback;
import cn.valvalio.yeafinance.view.LoadingDialog;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 提现页
 */
public class WithdrawActivity extends BaseActivity {
    /**
     * Static reference set in bindViews and cleared in onDestroy, so WithdrawResultActivityNew can
     * finish this screen after a successful withdrawal.
     */
    public static WithdrawActivity instance;

    // 余额
    private TextView balanceText;

    // 输入框
    EditText amountInput;

    // 提现按钮
    Button withdrawButton;

    // 选择银行卡
    private TextView cardSelectView;

    // 银行卡
    TextView bankCardText;


    /**
     * 2.输入金额和密码的dialog
     */
    AmountDialog amountDialog;

    /**
     * 2.选择银行卡
     */
    private CardSelectDialog cardSelectDialog;

    // 加载窗
    LoadingDialog loadingDialog;

    // 用户选中的银行卡
    String bankNo;
    // 提现金额
    String amount;
    // 可提现的金额
    double leftAmount;
    // 提现密码
    String password;

    /**
     * 3.交易密码确认弹窗
     */
    ConfirmDialog confirmDialog;

    /**
     * Attached to amountInput in bindListeners.
     */
    private TextWatcher amountWatcher = new WithdrawAmountWatcher(this);

    //提现回调
    private RequestCallBack<String> requestCallback = new WithdrawCallback(this);
    RefreshListener refreshListener = new WithdrawRefreshListener(this);

    /**
     * Created with the activity on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    Handler handler = new Handler();

    /**
     * 确认弹窗回调
     */
    private DialogCallback dialogCallback = new WithdrawKeyboardListener(this);

    /**
     * Set as the cancel listener of the ConfirmDialog that is shown for response code -113.
     */
    private View.OnClickListener withdrawClickListener = new WithdrawClickListener(this);

    /**
     * 回调
     */
    private CardSelectCallback cardSelectCallback = new WithdrawCardSelectListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_v3_4_0;
    }

    @Override
    protected String getTitleText() {
        return "提现";
    }

    @Override
    protected void initData() {
        // bindViews must come first, because loadBalance and loadBankCard write to the text views
        // it looks up.
        bindViews();
        loadBalance();
        bindListeners();
    }

    /**
     * 解析json,处理提现结果
     */
    void handleWithdrawResponse(String result) throws JSONException {
        // Parsed with org.json first to read code and detail; a missing key throws JSONException
        // to the caller. Gson maps the full body only in the success branch.
        JSONObject object = new JSONObject(result);
        int code = object.getInt("code");
        String detail = object.getString("detail");
        // Code 0 means success: the new money info is saved and the result page opens with
        // isSuccess true and the server's detail.
        if (code == 0) {
            amountDialog.dismiss();
            Gson gson = new Gson();
            // Gson is used only here, because only a success body is read as a RechargeResult.
            RechargeResult rechargeResult = gson.fromJson(result, RechargeResult.class);
            UserMoney userMoney = rechargeResult.value.userMoney;
            SessionManager.saveUserMoney(userMoney);
            Intent intent = new Intent(WithdrawActivity.this, WithdrawResultActivityNew.class);
            intent.putExtra("isSuccess", true);
            intent.putExtra("detail", detail);
            startActivity(intent);
        } else if (code == -101) {
            amountDialog.dismiss();
            Intent intent = new Intent(WithdrawActivity.this, WithdrawResultActivityNew.class);
            intent.putExtra("isSuccess", false);
            intent.putExtra("detail", detail);
            startActivity(intent);
        } else if (code == -113) {
            amountDialog.dismiss();
            confirmDialog = new ConfirmDialog(WithdrawActivity.this);
            confirmDialog.show();
            confirmDialog.setCancelListener(withdrawClickListener);
            confirmDialog.setForgotListener(dialogCallback);
        } else if (code == -111) {
            amountDialog.dismiss();
            SessionManager.showLoginDialog(WithdrawActivity.this);
        } else {
            // Any other code keeps the amount dialog open and clears only its password, so the
            // user can retry at once.
            amountDialog.getPasswordView().clearPassword();
            ToastUtils.showShortToast(detail);
        }
    }

    private void bindViews() {
        // Set here and kept until onDestroy clears it.
        instance = this;
        balanceText = (TextView) findViewById(R.id.hint_text);
        titleView = (TextView) findViewById(R.id.title);
        withdrawButton = (Button) findViewById(R.id.bt_withdraw);
        amountInput = (EditText) findViewById(R.id.amount);
        bankCardText = (TextView) findViewById(R.id.bankCard);
        cardSelectView = (TextView) findViewById(R.id.showDialog);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.lock();
    }

    /**
     * 加载余额
     */
    private void loadBalance() {
        // The card is loaded before the null checks below, so it is shown even when no user money
        // is cached.
        loadBankCard();

        if (AppContext.instance.user == null || AppContext.instance.user.getUserMoney() == null) {
            // Without a user or user money, leftAmount stays 0 and the balance text keeps its
            // layout value.
            return;
        }
        // leftAmount holds the same value that is formatted into the balance text on the next
        // line.
        leftAmount = AppContext.instance.user.getUserMoney().getLeftAmount();
        balanceText.setText("可提现金额" + AmountFormatter.format(AppContext.instance.user.getUserMoney().getLeftAmount()) + "元");
    }

    /**
     * 加载多个银行卡
     */
    private void loadBankCard() {
        List<BankCard> bankCards = AppContext.instance.bankCards;
        // With a null or empty card list, bankNo keeps any earlier value and only the card text is
        // blanked.
        if ((bankCards != null) && (bankCards.size() > 0)) {
            int cardSize = bankCards.size();
            // 取最后一张银行卡的卡号
            bankNo = bankCards.get(cardSize - 1).getCardNo();
            bankCardText.setText("银行卡尾号(" + AmountFormatter.getCardTail(bankCards.get(cardSize - 1).getCardNo()) + ")");
        } else {
            bankCardText.setText("");
        }
    }

    private void bindListeners() {
        withdrawButton.setOnClickListener(this);
        amountInput.addTextChangedListener(amountWatcher);

        bankCardText.setOnClickListener(this);
        cardSelectView.setOnClickListener(this);

        // The button starts disabled after the listeners are attached, and nothing in this class
        // enables it again.
        ViewUtil.disable(withdrawButton);
    }

    /**
     * 提交提现请求
     */
    final void submitWithdraw() {
        Map<String, String> params = new HashMap<String, String>();
        // Reads password, amount and bankNo at call time, so they must already hold the user's
        // current entry. The encoded password is trimmed before it is sent.
        params.put("passwd", AmountFormatter.encodePassword(password).trim());
        params.put("bankNo", bankNo);
        params.put("amount", amount);
        // Fixed terminal value sent with every withdrawal request.
        params.put("terminal", "6");

        Map<String, String> headers = new HashMap<String, String>();
        // The access token is read from AppContext each time a request is sent.
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        HttpClient.getInstance().post(ApiUrls.withdrawUrl(), params, headers, requestCallback);
    }

    /**
     * 2.弹出对话框
     */
    final void requestPassword() {
        // The dialog is built once and reused; later calls only refresh the amount it shows.
        if (amountDialog == null) {
            amountDialog = new AmountDialog(this, 3, new WithdrawPasswordListener(this));
        }
        amountDialog.showAmount(amount);
    }

    /**
     * 2.弹出选择银行卡对话框
     */
    private void showCardSelectDialog() {
        // Hides the keyboard and drops focus from amountInput, then builds a fresh
        // CardSelectDialog on every call.
        KeyboardUtils.hideKeyboardAndUnfocus(amountInput);
        cardSelectDialog = new CardSelectDialog(this, cardSelectCallback);
        cardSelectDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7 with result code 7 and non-null data reloads the card; any other
        // result leaves the current selection.
        if ((requestCode == 7) && (resultCode == 7) && (data != null)) {
            // 设置文字
            loadBankCard();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_withdraw:
                // 友盟统计
                com.umeng.analytics.MobclickAgent.onEvent(this, "withdraw_confirm");
                // 提交
                KeyboardUtils.hideKeyboard(amountInput);
                // The amount dialog opens after the keyboard is hidden.
                requestPassword();
                break;
            // Both the card text and the select link open the same card dialog.
            case R.id.bankCard:
            case R.id.showDialog:
                showCardSelectDialog();
                break;
            default:
                break;
        }
    }

    /**
     * onDestroy回调 释放内存
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep a destroyed activity reachable.
        instance = null;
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
