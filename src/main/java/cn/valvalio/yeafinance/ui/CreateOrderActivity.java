/*
 * Runs the purchase flow for one product: the user types an amount, sees estimated profit, submits
 * an order, pays in a payment dialog and waits for the trade result. Product data arrives through
 * intent extras read in initValues. The requests run in a chain that shares state through fields:
 * createOrder posts the order, and handleCreateOrder keeps orderNo and opens the payment dialog.
 * payOrder then posts to that order's pay URL, handlePayResponse keeps orderId and calls
 * queryOrder, and dispatchTradeResult opens a result screen or schedules another check.
 * loadingDialog is shown at submit and dismissed by the result handlers.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.bean.Invest;
import cn.valvalio.yeafinance.bean.MakeOrder;
import cn.valvalio.yeafinance.bean.OrderInfo;
import cn.valvalio.yeafinance.bean.TradeResult;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.KeyboardUtils;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.view.AgreementDialog;
import cn.valvalio.yeafinance.view.ConfirmDialog;
import cn.valvalio.yeafinance.view.DialogCallback;
import cn.valvalio.yeafinance.view.LoadingDialog;
import cn.valvalio.yeafinance.view.OrderDialog;
import cn.valvalio.yeafinance.view.PaymentDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 提交订单界面
 */
public class CreateOrderActivity extends BaseActivity {

    private int productType;
    private String productId;
    private String dayCount;
    private String rate;
    private String profitRange;
    private String profitAmount;
    private TextView dayCountText;
    private TextView rateText;
    private TextView profitText;
    private TextView profitAmountText;
    TextView balanceText;
    private String rateShow;
    private Button submitButton;
    Handler handler = new Handler();
    /**
     * Counts queryOrder calls; dispatchTradeResult compares it with 5 and resets it to 0 there.
     */
    private int retryCount = 0;
    private TextWatcher amountWatcher = new AmountTextWatcher(this);
    private int actualDay;
    private int rateType;
    private double rateFloat;
    private String orderNo;
    private String orderId;
    String password;
    private double rateCurrent;
    private double rateValue;
    private RequestCallBack<String> createOrderCallback = new CreateOrderCallback(this);
    RefreshListener createOrderRetryListener = new CreateOrderRetryListener(this);
    private RequestCallBack<String> payCallback = new PayCallback(this);
    RefreshListener payRetryListener = new PayRetryListener(this);
    private DialogCallback dialogCallback = new DialogCallbackImpl(this);
    LoadingDialog loadingDialog;
    PaymentDialog userPayDialog;
    String amount;
    private View.OnClickListener confirmClickListener = new ConfirmClickListener(this);
    EditText amountInput;
    private RequestCallBack<String> queryCallback = new QueryCallback(this);
    RefreshListener queryRetryListener = new QueryRetryListener(this);
    private Runnable retryTask = new RetryOrderTask(this);
    private OrderDialog orderFailedDialog;

    /**
     * Static handle to the live screen, set in initViews and cleared in onDestroy.
     */
    public static CreateOrderActivity instance;

    @Override
    protected String getTitleText() {
        return "提交订单";
    }

    @Override
    protected void initData() {
        initViews();
        initValues();
        showProductInfo();
        setListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit_btn:
                // Nothing happens unless checkLoginStatus returns true; an empty amount stops with
                // a toast before any parsing.
                if (checkLoginStatus()) {
                    if (TextUtils.isEmpty(amount)) {
                        ToastUtils.showShortToast("请输入100的整数倍金额");
                        return;
                    }
                    double amt = Double.parseDouble(amount);
                    // Only whole hundreds above zero pass. 300 gives 300 % 100 == 0 and goes on,
                    // while 250 leaves 50 and 100.5 leaves 0.5, so both get the toast. 0 passes
                    // the modulo test but fails amt != 0.
                    if ((amt % 100 == 0) && (amt != 0)) {
                        KeyboardUtils.hideKeyboard(amountInput);
                        // The loading dialog goes up before the request; the response handlers
                        // dismiss it.
                        loadingDialog.show();
                        createOrder();
                    } else {
                        ToastUtils.showShortToast("请输入100的整数倍金额");
                        return;

                    }
                }

                break;
        }
    }

    private void initViews() {
        instance = this;
        submitButton = (Button) findViewById(R.id.submit_btn);
        dayCountText = (TextView) findViewById(R.id.day_count);
        rateText = (TextView) findViewById(R.id.rate);
        profitText = (TextView) findViewById(R.id.profit);
        profitAmountText = (TextView) findViewById(
                R.id.profit_amount);
        amountInput = (EditText) findViewById(R.id.amount_input);
        balanceText = (TextView) findViewById(R.id.balance);
        productNameText = (TextView) findViewById(R.id.product_name);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.lock();
    }

    private void initValues() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        productType = intent.getIntExtra("productType", 0);
        dayCount = intent.getStringExtra("dayCount");
        rate = intent.getStringExtra("rate");
        actualDay = intent.getIntExtra("actualDay", 0);
        rateType = intent.getIntExtra("rateType", 0);
        rateFloat = intent.getDoubleExtra("rateFloat", 0D);
        rateCurrent = intent.getDoubleExtra("rateCurrent", 0D);
        rateShow = intent.getStringExtra("rateShow");
        // The rate extra must be a numeric string, since Double.parseDouble throws on null or
        // text.
        rateValue = Double.parseDouble(rate);
    }

    private void showProductInfo() {
        dayCountText.setText(dayCount + "天");
        if (!TextUtils.isEmpty(rateShow)) {
            rateText.setText(rateShow);
        }
        // Only product types 10 and 11 set a name; any other type leaves the layout's text as is.
        switch (productType) {
            case 10 :
                productNameText.setText("示例金融国宝计划");
                break;
            case 11 :
                productNameText.setText("示例金融优享计划");
                break;
        }
    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
        amountInput.addTextChangedListener(amountWatcher);
    }

    final void updateProfit() {
        // Both profit fields read 0元 while amount is empty.
        if (TextUtils.isEmpty(amount)) {
            profitText.setText("0元");
            profitAmountText.setText("0元");
        } else {
            double amt = Double.parseDouble(amount);
            // Each case passes actualDay - 1 as the day count, and rateType picks the rate bounds.
            // Type 1 uses rate alone, type 2 spans rateValue to rateValue + rateFloat, type 3
            // spans rateValue - rateFloat to rateValue + rateFloat, and type 4 uses rateValue +
            // rateFloat alone. For example, with rateValue 6 and rateFloat 1, type 3 shows the
            // profits at 5 and 7 as a range. A rateType outside 1 to 4 leaves the previous texts.
            switch (rateType) {
                case 1 :
                    profitRange = AmountFormatter.calculateProfit(amt, actualDay - 1,
                            Double.parseDouble(rate));
                    profitAmount = AmountFormatter.calculateBaseProfit(amt, actualDay - 1);
                    profitText.setText(profitRange + "元");
                    profitAmountText.setText(profitAmount + "元");
                    break;
                case 2 :
                    profitRange = AmountFormatter.calculateProfit(amt, actualDay - 1,
                            rateValue);
                    String maxProfitRange = AmountFormatter.calculateProfit(amt, actualDay - 1,
                            rateValue + rateFloat);
                    profitAmount = AmountFormatter.calculateBaseProfit(amt, actualDay - 1);
                    profitText.setText(profitRange + "元~"
                            + maxProfitRange + "元");
                    profitAmountText.setText(profitAmount + "元");
                    break;
                case 3 :
                    String minProfitRange = AmountFormatter.calculateProfit(amt, actualDay - 1,
                            rateValue - rateFloat);
                    maxProfitRange = AmountFormatter.calculateProfit(amt, actualDay - 1,
                            rateValue + rateFloat);
                    profitAmount = AmountFormatter.calculateBaseProfit(amt, actualDay - 1);
                    profitText.setText(minProfitRange + "元~"
                            + maxProfitRange + "元");
                    profitAmountText.setText(profitAmount + "元");
                    break;
                case 4 :

                    profitRange = AmountFormatter.calculateProfit(amt, actualDay - 1,
                            rateValue + rateFloat);
                    profitAmount = AmountFormatter.calculateBaseProfit(amt, actualDay - 1);
                    profitText.setText(profitRange + "元");
                    profitAmountText.setText(profitAmount + "元");
                    break;
            }
        }
    }

    final void showPayDialog() {
        userPayDialog = new PaymentDialog(this, new PaymentDialogCallback(this));
        userPayDialog.showWithAmount(amount);
    }


    final void createOrder() {
        // cycle is "-1" for type 10 and "-8" for type 11, and stays empty for any other type.
        String cycle = "";
        switch (productType) {
            case 10 :
                cycle = "-1";
                break;
            case 11 :
                cycle = "-8";
                break;
        }
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("amount", amount);
        params.put("cycle", cycle);

        Map<String, String> headers = new HashMap<String, String>();
        // Each request in this class sends the access token from AppContext as a Bearer
        // Authorization header.
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        HttpClient.getInstance().post(ApiUrls.addOrderUrl(), params, headers, createOrderCallback);
    }

    final void payOrder() {
        List<String> tickets = new ArrayList<>();

        // No tickets are chosen, so Gson sends the empty list as [].
        String ticks = new Gson().toJson(tickets);
        Map<String, String> params = new HashMap<>();
        params.put("bankNo", userPayDialog.getBankNo());
        // password must be set before this runs; it is trimmed, encoded by
        // AmountFormatter.encodePassword, and the result is trimmed again.
        params.put("passwd", AmountFormatter.encodePassword(password.trim())
                .trim());
        params.put("tickets", ticks);
        params.put("terminal", "6");
        params.put("payType", userPayDialog.getPayType() + "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        // The pay path is built from orderNo, so handleCreateOrder must have stored it first.
        HttpClient.getInstance().post(ApiUrls.orderRootUrl() + orderNo + "/pay", params, headers, payCallback);
    }

    final void queryOrder() {
        // Incremented before the request is sent, so the count includes the attempt in flight.
        retryCount++;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        // Uses orderId from a successful pay response, with productType as the type query
        // parameter.
        HttpClient.getInstance().get(ApiUrls.tradeUrl() + orderId + "?type=" + productType, null, headers, queryCallback);
    }

    final void showNetworkError() {
        AgreementDialog networkDialog = new AgreementDialog(this);
        networkDialog.show();
        networkDialog.setMessageText("网络不给力哦~");
        networkDialog.setPositiveButton("确定", new DialogOkListener(this, networkDialog));
    }

    void handleTradeResult(TradeResult result) {
        dispatchTradeResult(result);

    }

    void handleCreateOrder(String response) {
        // parseCreateOrder shows any error itself, and only a zero code leads to the second parse
        // into MakeOrder. That parse keeps orderNo for payOrder, stores the order in AppContext,
        // marks an unpaid order and saves the returned user before the payment dialog opens.
        if (parseCreateOrder(response)) {
            MakeOrder createOrderInfo = new Gson().fromJson(response, MakeOrder.class);
            OrderInfo orderInfo = createOrderInfo.getCreateOrder();
            orderNo = orderInfo.getValue().getOrderNo();
            AppContext.instance.order = orderInfo.getValue();
            SessionManager.setHasUnpaidOrder(true);
            SessionManager.saveUser(createOrderInfo.getUser_info().getValue());
            showPayDialog();
        }
    }

    private void dispatchTradeResult(TradeResult result) {
        // Code 1 is success, -1 is failure and -3 is still pending; any other code takes no action
        // here.
        switch (result.getCode()) {
            case 1 :
                loadingDialog.dismiss();
                AppContext.instance.order = null;
                SessionManager.setHasUnpaidOrder(false);
                SessionManager.saveUser(result.getValue().getUser());
                List<Invest> investList = result.getValue().getInvest();
                // A success with an empty or null invest list dismisses the dialog and clears the
                // order, but opens no result screen and keeps this activity.
                if ((investList != null) && (investList.size() != 0)) {
                    Invest invest = investList.get(0);
                    double amount = Double.parseDouble(invest.getAmount());
                    invest.getOriginProfit();
                    String currentProfit = invest.getCurrentProfit();
                    String startDate = invest.getCreateTime();
                    String endDate = invest.getEndDate();
                    Intent intent = new Intent(CreateOrderActivity.this,
                            InvestResultActivityNew.class);

                    // Types 10 and 11 put the same extras from the first invest entry; any other
                    // type starts the result screen without them.
                    switch (productType) {
                        case 10 :
                            double rate = Double.parseDouble(invest.getCurRate());
                            intent.putExtra("productType", productType);
                            intent.putExtra("amount", AmountFormatter.format(amount));
                            intent.putExtra("profit", currentProfit);
                            intent.putExtra("startDate", startDate);
                            intent.putExtra("endDate", endDate);
                            break;
                        case 11 :
                            Double.parseDouble(invest.getCurRate());
                            intent.putExtra("productType", productType);
                            intent.putExtra("amount", AmountFormatter.format(amount));
                            intent.putExtra("profit", currentProfit);
                            intent.putExtra("startDate", startDate);
                            intent.putExtra("endDate", endDate);
                            break;
                    }
                    startActivity(intent);
                    CreateOrderActivity.this.finish();
                }
                break;

            case -1 :
                loadingDialog.dismiss();
                Intent intent = new Intent(CreateOrderActivity.this,
                        InvestResultFailedActivity.class);
                intent.putExtra("detail", result.getDetail());
                startActivity(intent);
                CreateOrderActivity.this.finish();
                break;

            case -3 :
                // While the trade is pending, retryTask is posted to run 2000 ms later. When the
                // pending reply comes with retryCount at exactly 5, the count goes back to 0 and
                // the processing screen opens instead, with this activity left open.
                if (retryCount == 5) {
                    retryCount = 0;
                    loadingDialog.dismiss();
                    Intent processingIntent = new Intent(CreateOrderActivity.this,
                            InvestResultProcessingActivity.class);
                    startActivity(processingIntent);
                } else {
                    handler.postDelayed(retryTask, 2 * 1000);
                }
                break;
        }
    }

    /**
     * Throws JSONException when code or detail is missing. Code 0 closes the payment dialog and
     * queries the trade with the returned orderId while the loading dialog stays up. -113 opens a
     * ConfirmDialog with the confirm and forgot handlers, -111 asks for login, and -1, -2 and -3
     * close the dialog and toast detail. Any other code keeps the payment dialog open, clears the
     * typed password and toasts detail.
     */
    void handlePayResponse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.getInt("code");
        String detail = jsonObject.getString("detail");
        if (code == 0) {
            userPayDialog.close();
            orderId = jsonObject.getString("value");
            queryOrder();
        } else if (code == -113) {
            loadingDialog.dismiss();
            userPayDialog.close();
            passwordErrorDialog = new ConfirmDialog(CreateOrderActivity.this);
            passwordErrorDialog.show();
            passwordErrorDialog.setCancelListener(confirmClickListener);
            passwordErrorDialog.setForgotListener(dialogCallback);
        } else if (code == -111) {
            loadingDialog.dismiss();
            userPayDialog.close();
            SessionManager.showLoginDialog(CreateOrderActivity.this);
        } else if (code == -1) {
            loadingDialog.dismiss();
            userPayDialog.close();
            ToastUtils.showShortToast(detail);
        } else if (code == -2) {
            loadingDialog.dismiss();
            userPayDialog.close();
            ToastUtils.showShortToast(detail);
        } else if (code == -3) {
            loadingDialog.dismiss();
            userPayDialog.close();
            ToastUtils.showShortToast(detail);
        } else {
            loadingDialog.dismiss();
            userPayDialog.getPasswordView().clearPassword();
            ToastUtils.showShortToast(detail);
        }
    }

    /**
     * Reads the nested createOrder object and returns true only for code 0. Code -1 opens an
     * OrderDialog with value.orderNo, which optString turns into an empty string when absent.
     * Other codes toast detail, and a JSON error is printed and yields false.
     */
    private boolean parseCreateOrder(String response) {
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(response)
                    .getJSONObject("createOrder");
            int code = jsonObject.getInt("code");
            String detail = jsonObject.getString("detail");
            if (code == 0) {
                isSuccess = true;
            } else if (code == -1) {
                JSONObject valueJson = jsonObject.getJSONObject("value");
                String orderNo = valueJson.optString("orderNo");
                orderFailedDialog = new OrderDialog(this,
                        orderNo);
                orderFailedDialog.show();
            } else {
                ToastUtils.showShortToast(detail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    ConfirmDialog passwordErrorDialog;
    private TextView productNameText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a queued trade check so it cannot run after the screen is gone.
        handler.removeCallbacks(retryTask);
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
        // Each time the screen comes back to the front, refreshes the card list of a card picker
        // that has already been built.
        if (userPayDialog != null && userPayDialog.getBankCardSelectDialog() != null) {
            userPayDialog.getBankCardSelectDialog().refreshCards();
        }
    }
}
