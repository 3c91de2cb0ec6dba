/*
 * Runs a deposit. The user types an amount, picks a bank card and confirms in an AmountDialog; the
 * activity then posts the deposit and polls the trade status until it settles. The listener and
 * callback objects built in the field initializers are each given this activity, and the
 * package-private fields and methods are what they can reach. A deposit reply with code 0 stores
 * the order id and starts polling. Each status reply goes through handleTradeResult, which either
 * opens a result screen or schedules another poll two seconds later through handler and pollTask.
 * The static instance lets the result screen close this page.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.BankCard;
import cn.valvalio.yeafinance.bean.TradeResult;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.KeyboardUtils;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.util.ViewUtil;
import cn.valvalio.yeafinance.view.AgreementDialog;
import cn.valvalio.yeafinance.view.AmountDialog;
import cn.valvalio.yeafinance.view.CardSelectCallback;
import cn.valvalio.yeafinance.view.ConfirmDialog;
import cn.valvalio.yeafinance.view.DialogCallback;
import cn.valvalio.yeafinance.view.LoadingDialog;
import cn.valvalio.yeafinance.view.CardSelectDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class RechargeActivity extends BaseActivity {

    public static RechargeActivity instance;

    EditText amountInput;
    private TextView pickerView;  //选择银行卡
    TextView cardTailText;  //银行卡尾号
    Button confirmButton;

    /**
     * Created with the activity and used only to delay pollTask; onDestroy removes any pending
     * run.
     */
    Handler handler = new Handler();

    private CardSelectDialog cardSelectDialog;
    /**
     * Full number of the chosen card, sent as-is in the deposit request.
     */
    String bankNo;
    AmountDialog amountDialog;
    LoadingDialog progressDialog;  //加载进度
    String amount;
    String password;
    private String orderId;

    private TextWatcher amountWatcher = new RechargeAmountWatcher(this);
    private RequestCallBack<String> payCallback = new RechargeStatusCallback(this);
    RefreshListener refreshListener = new RechargeActionListener(this);

    private boolean isFromHtml;

    private DialogCallback dialogCallback = new RechargeDelayedListener(this);

    ConfirmDialog confirmDialog;
    private View.OnClickListener confirmCancelListener = new RechargeDialogDismissListener(this);
    private RequestCallBack<String> statusCallback = new RechargeTradeCallback(this);

    RefreshListener retryListener = new RechargeRetryListener(this);
    /**
     * Status requests sent for the current order; reset to 0 when a deposit is accepted and when
     * polling gives up.
     */
    private int pollCount = 0;
    private Runnable pollTask = new RechargeRefreshRunnable(this);
    private CardSelectCallback cardSelectCallback = new BankCardSelectListener(this);

    private void processTradeResult(TradeResult result) {

        handleTradeResult(result);
    }

    /**
     * Parses the deposit reply. getInt and getString throw JSONException when "code" or "detail"
     * is missing, and the exception is left to the caller. Code 0 keeps the loading dialog up
     * because polling follows. Code -2 changes nothing. Any other unlisted code clears the typed
     * password and shows the detail as a toast.
     */
    void handleRechargeResponse(String response) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.getInt("code");
        String detail = jsonObject.getString("detail");

        if (code == 0) {
            amountDialog.dismiss();
            orderId = jsonObject.getString("value");
            // Reset before the first poll so that request counts as 1.
            pollCount = 0;
            pollRechargeStatus();

        } else if (code == -113) {
            progressDialog.dismiss();
            amountDialog.dismiss();

            // Code -113 swaps the password dialog for a confirm dialog whose forgot action goes to
            // dialogCallback.
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.show();
            confirmDialog.setCancelListener(confirmCancelListener);
            confirmDialog.setForgotListener(dialogCallback);
        } else if (code == -111) {
            progressDialog.dismiss();
            // 让密码框消失
            amountDialog.dismiss();
            // Code -111 closes both dialogs before asking the user to log in again.
            SessionManager.showLoginDialog(this);
        } else if (code != -2) {
            progressDialog.dismiss();
            amountDialog.getPasswordView().clearPassword();
            ToastUtils.showShortToast(detail);
        }
    }

    /**
     * Handles one status reply: -1 opens the failure screen, -3 polls again, 1 opens the success
     * screen, and any other code stops polling with the loading dialog still shown.
     */
    void handleTradeResult(TradeResult result) {

        Intent intent;
        switch (result.getCode()) {
            //充值失败
            case -1:
                progressDialog.dismiss();
                intent = new Intent(this, RechargeResultActivityNew.class);
                intent.putExtra("isSuccess", false);
                intent.putExtra("detail", result.getDetail());
                startActivity(intent);
                break;

            // The transaction is processing
            case -3:
                // pollRechargeStatus increments before each request, so this hits 5 on the fifth
                // "processing" reply. With four 2-second gaps that is about 8 seconds plus network
                // time after the first request, and the user is then sent to the processing
                // screen.
                if (pollCount == 5) {
                    pollCount = 0;
                    progressDialog.dismiss();
                    intent = new Intent(this, InvestResultProcessingActivity.class);
                    intent.putExtra("rechargeTitle", "充值结果");
                    startActivity(intent);
                } else {
                    handler.postDelayed(pollTask, DateUtils.SECOND_IN_MILLIS * 2);
                }
                break;

            // The transaction is successful    
            case 1:
                progressDialog.dismiss();
                // Stored before the result screen starts, since that screen reads the balance from
                // AppContext's user.
                SessionManager.saveUser(result.getValue().getUser());
                intent = new Intent(this, RechargeResultActivityNew.class);
                intent.putExtra("isSuccess", true);
                intent.putExtra("detail", result.getDetail());
                intent.putExtra("isFromHtml", isFromHtml);
                startActivity(intent);
                // finish only schedules the close, so the broadcast below is still sent;
                // PublicHtmlActivity's receiver listens for this action.
                finish();
                //发送广播
                Intent messageIntent = new Intent("htmlMessage");
                messageIntent.putExtra("resultCode", 203);
                sendBroadcast(messageIntent);
                break;
            default:

                break;
        }
    }

    private void initViews() {
        instance = this;
        // pickerView is bound to tv_cardtail and cardTailText to tv_select_bank; the card-tail
        // label is written into the latter.
        pickerView = (TextView) findViewById(R.id.tv_cardtail);
        cardTailText = (TextView) findViewById(R.id.tv_select_bank);
        confirmButton = (Button) findViewById(R.id.btn_rechare);
        amountInput = (EditText) findViewById(R.id.et_rechare);
        // Created eagerly; showAmountDialog only builds a new one if this field is null.
        amountDialog = new AmountDialog(this, 2, new RechargePasswordListener(this));
        progressDialog = new LoadingDialog(this);
        progressDialog.lock();
    }

    /**
     * Defaults to the last card in AppContext's list. With no cards the label is cleared, but
     * bankNo keeps any earlier value (null on first load). Also re-run when onActivityResult gets
     * request and result code 7.
     */
    private void loadBankCard() {
        isFromHtml = getIntent().getBooleanExtra("isFromHtml", false);
        List<BankCard> bankCards = AppContext.instance.bankCards;
        if (bankCards != null && bankCards.size() > 0) {
            //有银行卡，显示最后一张银行卡
            int indexLast = bankCards.size() - 1;
            bankNo = bankCards.get(indexLast).getCardNo();
            // AmountFormatter.getCardTail supplies the part shown inside the parentheses of the
            // label.
            cardTailText.setText("银行卡尾号(" + AmountFormatter.getCardTail(bankCards.get(indexLast).getCardNo()) + ")");
        } else {
            cardTailText.setText("");
        }
    }

    private void setListeners() {
        pickerView.setOnClickListener(this);
        cardTailText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        amountInput.addTextChangedListener(amountWatcher);
        // Confirm starts disabled after all listeners are attached.
        ViewUtil.disable(confirmButton);
    }

    final void showAmountDialog() {
        //设置充值金额
        if (amountDialog == null)
            amountDialog = new AmountDialog(this, 2, new RechargePasswordListener(this));
        amountDialog.showAmount(amount);
    }

    final void submitRecharge() {
        Map<String, String> dataMap = new HashMap<String, String>();

        // The password is trimmed, then encoded, and the encoded result is trimmed again before
        // sending.
        dataMap.put("passwd", AmountFormatter.encodePassword(password.trim()).trim());
        dataMap.put("bankNo", bankNo);
        dataMap.put("amount", amount);
        dataMap.put("terminal", "6");

        Map<String, String> headToken = new HashMap<>();
        // Built from the token at call time, so a token refreshed since the page opened is used.
        headToken.put("Authorization", "Bearer " + AppContext.instance.token.access_token);

        HttpClient.getInstance().post(ApiUrls.depositUrl(), dataMap, headToken, payCallback);
    }

    final void pollRechargeStatus() {
        pollCount += 1;
        Map<String, String> headToken = new HashMap<>();
        headToken.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        // The order id goes straight after the trade base URL, followed by an empty type
        // parameter; the reply goes to statusCallback and then handleTradeResult.
        HttpClient.getInstance().get(ApiUrls.tradeUrl() + orderId + "?type=", null, headToken, statusCallback);
    }

    final void showNetworkError() {
        AgreementDialog alertDialog = new AgreementDialog(this);
        alertDialog.show();
        alertDialog.setMessageText("网络不给力哦~");
        // RechargeDialogCloseListener is given both this activity and the dialog.
        alertDialog.setPositiveButton("确定", new RechargeDialogCloseListener(this, alertDialog));
    }

    private void showCardSelectDialog() {

        // Hides the keyboard and clears focus from the amount input before the card dialog opens.
        KeyboardUtils.hideKeyboardAndUnfocus(amountInput);
        cardSelectDialog = new CardSelectDialog(this, cardSelectCallback);
        cardSelectDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rechare;
    }

    @Override
    protected String getTitleText() {
        return "充值";
    }

    @Override
    protected void initData() {
        initViews();
        loadBankCard();
        setListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == 7 && data != null) {
            loadBankCard();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //选择银行卡
            case R.id.tv_cardtail:
            case R.id.tv_select_bank:
                showCardSelectDialog();
                break;
            //充值
            case R.id.btn_rechare:
                com.umeng.analytics.MobclickAgent.onEvent(this, "rechare_confirm");
                // The amount text is parsed as a double, so 99.99 is refused with a toast and 100
                // goes on to the password dialog.
                if (Double.parseDouble(amount) < 100) {
                    ToastUtils.showShortToast("请充值100以上金额");
                    return;
                }
                KeyboardUtils.hideKeyboard(amountInput);
                showAmountDialog();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a poll still waiting in the handler, so no status request starts after the page is
        // gone.
        handler.removeCallbacks(pollTask);
        instance = null;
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
