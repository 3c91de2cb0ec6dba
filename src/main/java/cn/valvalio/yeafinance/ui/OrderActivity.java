/*
 * Shows one unpaid order and drives its payment or cancellation. initData reads the order number
 * from the intent and fetches the order. showOrderDetail then fills the labels, saves the returned
 * user and starts an expiry countdown from server times. Paying goes through PaymentDialog:
 * submitPayment posts the bank, encoded password and pay type, handlePayResult stores the returned
 * pay token, and pollInvestStatus queries the trade every 2 s via handleTradeResult until a final
 * code arrives or the fifth request is made. Every request carries the Bearer access token from
 * AppContext, and the callback, retry and dialog listeners are separate objects bound to this
 * activity.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.CancelOrder;
import cn.valvalio.yeafinance.bean.Invest;
import cn.valvalio.yeafinance.bean.Order;
import cn.valvalio.yeafinance.bean.OrderDetail;
import cn.valvalio.yeafinance.bean.TradeResult;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.DateUtils;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.util.ViewUtil;
import cn.valvalio.yeafinance.view.AgreementDialog;
import cn.valvalio.yeafinance.view.ConfirmDialog;
import cn.valvalio.yeafinance.view.DialogCallback;
import cn.valvalio.yeafinance.view.LoadingDialog;
import cn.valvalio.yeafinance.view.PaymentDialog;

import com.google.gson.Gson;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class OrderActivity extends BaseActivity{

    /**
     * Static handle set in initViews. onDestroy clears it only if it still refers to this
     * activity, so destroying an older OrderActivity does not unset a newer one.
     */
    public static OrderActivity instance;

    private TextView productTypeText, amountText, rateText,dateText;

    LoadingDialog loadingDialog;
    ConfirmDialog passwordErrorDialog;

    Button payButton, cancelButton;

    PaymentDialog paymentDialog;

    /**
     * payToken comes from a successful handlePayResult and is required by pollInvestStatus;
     * orderNo comes from the intent extra orderNo.
     */
    private String payToken, orderNo;

    private int productType, rateType;

    private double rateFloat, rateCurrent;

    private OrderExpiryTimer countDownTimer;

    private Order order;

    private LinearLayout contentLayout, loadingLayout, footerLayout;

    private ProgressView progressView;

    TextView minuteText, secondText;

    /**
     * Holds the payment password. submitPayment trims and encodes it, so it must be set before
     * that call.
     */
    String password;

    /**
     * Used only to schedule pollRunnable; onDestroy removes any pending post.
     */
    Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected String getTitleText() {
        return "订单";
    }

    @Override
    protected void initData() {
        initViews();
        // orderNo must be read before loadOrderDetail, which appends it to the request URL.
        readOrderNo();
        setListeners();
        loadOrderDetail();
    }

    private void initViews() {
        instance = this;
        cancelButton = (Button) findViewById(R.id.cancel_button);
        payButton = (Button) findViewById(R.id.pay_button);

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        progressView = (ProgressView) findViewById(R.id.progressView);

        productTypeText = (TextView) findViewById(R.id.product_type);
        amountText = (TextView) findViewById(R.id.amount);
        rateText = (TextView) findViewById(R.id.text_value);
        dateText = (TextView) findViewById(R.id.date);

        minuteText = (TextView) findViewById(R.id.minute);
        secondText = (TextView) findViewById(R.id.second);

        footerLayout = (LinearLayout) findViewById(R.id.footer_layout);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.lock();

        setStateViews(loadingLayout, progressView, footerLayout);
    }

    private void readOrderNo() {
        orderNo = getIntent().getStringExtra("orderNo");
    }

    private void setListeners() {
        cancelButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    final void loadOrderDetail() {
		/* 获取订单详情 */
        Map<String,String> headers = new HashMap<String, String>();
        headers.put("Authorization","Bearer "+AppContext.instance.token.access_token);
        // The reply goes to orderDetailCallback, an OrderDetailCallback bound to this activity.
        HttpClient.getInstance().get(ApiUrls.orderUrl()  + orderNo+"/pay", null, headers, orderDetailCallback);
    }

    private RequestCallBack<String> orderDetailCallback = new OrderDetailCallback(this);

    void showOrderDetail(OrderDetail orderDetail) {
        List<Order> orderInfo = orderDetail.getOrder_info();
        // Only the first entry of order_info is shown. A null or empty list leaves the screen
        // unfilled, and no countdown starts.
        if(orderInfo != null && orderInfo.size() > 0) {
            order = orderInfo.get(0);
            productType = Integer.parseInt(order.getProductType());
            double productRate= Double.parseDouble(order.getProductCurRate());

            // Product types other than 1, 10 and 11 leave the product label as the layout defines
            // it.
            if(productType == 1)
                productTypeText.setText("活期");
            else if(productType == 10)
                productTypeText.setText("国宝计划");
            else if(productType == 11)
                productTypeText.setText("优享计划");

            amountText.setText(AmountFormatter.format(order.getAmount()) + "元");

            // showRate below overwrites this text whenever rateType is 1 to 4.
            rateText.setText(AmountFormatter.format(productRate) + "%");

            dateText.setText(DateUtils.convert(order.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

            SessionManager.saveUser(orderDetail.getUser_info().getValue());

            showRate(order);

            startCountDown();
        }
    }
    private void showRate(Order order) {
        double curRate= Double.parseDouble(order.getProductCurRate());
        try {
            // Parsed inside a try, so a missing or malformed field keeps the previous values (0 on
            // first use). Because rateType is parsed first, a bad rateFloat still leaves the new
            // rateType set.
            rateType = Integer.parseInt(order.getRateType());
            rateFloat = AmountFormatter.round(Double.parseDouble(order.getRateFloat()));
            rateCurrent = AmountFormatter.round(Double.parseDouble(order.getRateCurrent()));

        } catch (Exception e) {
        }
        String strCurRate = "" + AmountFormatter.round(curRate);
        // With curRate 5.0 and rateFloat 1.5, and assuming round leaves both unchanged: type 1
        // shows the formatted rate plus %, type 2 shows 5.0~6.5%, type 3 shows 3.5~6.5% and type 4
        // shows 5.0+1.5%. Any other type keeps the text set in showOrderDetail.
        switch (rateType) {
            case 1:
                rateText.setText(AmountFormatter.format(curRate) + "%");
                break;
            case 2:
                rateText.setText(strCurRate + "~" + AmountFormatter.round(curRate + rateFloat) + "%");
                break;
            case 3:
                double minRate = AmountFormatter.round(curRate - rateFloat);
                double maxRate = AmountFormatter.round(curRate + rateFloat);
                rateText.setText( minRate + "~" + maxRate + "%");
                break;
            case 4:
                rateText.setText( strCurRate + "+" + rateFloat + "%");
                break;

        }
    }
    private void startCountDown() {
        // Both times come from the order's sysTime and endTime, so the remaining time does not
        // depend on the device clock. For example, 10:00:00 to 10:15:00 gives 900000 ms, counted
        // down in 1000 ms steps.
        long currentTime = DateUtils.toMillis(order.getSysTime());
        long endTime = DateUtils.toMillis(order.getEndTime());

        // A zero or negative remainder means the order has lapsed: the minute and second fields
        // read 00 and the pay button is disabled.
        if((endTime - currentTime) > 0) {
            countDownTimer = new OrderExpiryTimer(this, (endTime - currentTime), 1000);
            countDownTimer.start();
        } else {
            ToastUtils.showShortToast("订单已失效");
            minuteText.setText("00");
            secondText.setText("00");
            ViewUtil.disable(payButton);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.cancel_button:
                loadingDialog.show();
                cancelOrder();
                break;
            case R.id.pay_button:
                showPaymentDialog();
                break;
        }
    }
    final void showPaymentDialog() {
        // Each tap builds a new PaymentDialog with an OrderPasswordListener bound to this activity
        // and shows it with the order amount.
        paymentDialog = new PaymentDialog(this,new OrderPasswordListener(this));
        paymentDialog.showWithAmount(String.valueOf(order.getAmount()));
    }

    RefreshListener orderDetailRetryListener = new OrderDetailRetryListener(this);

    final void submitPayment() {
        // No coupons are sent: Gson serialises the empty list to [] for the tickets field.
        List<Object> redeemList = new ArrayList<Object>();
        String redeemPickerData = new Gson().toJson(redeemList);
        Map<String, String> params = new HashMap<String, String>();
        params.put("bankNo", paymentDialog.getBankNo());
        // The password is trimmed, encoded by AmountFormatter.encodePassword, then trimmed again.
        params.put("passwd", AmountFormatter.encodePassword(password.trim()).trim());
        params.put("tickets", redeemPickerData);
        params.put("terminal", "6");
        params.put("payType", paymentDialog.getPayType() + "");
        Map<String,String> headers = new HashMap<String, String>();
        headers.put("Authorization","Bearer "+AppContext.instance.token.access_token);
        // Posts to orderRootUrl() plus the order's own number plus /pay, whereas loadOrderDetail
        // uses orderUrl() with the intent's orderNo. The response reaches passwordCallback.
        HttpClient.getInstance().post(ApiUrls.orderRootUrl()+order.getOrderNo()+"/pay",
                params, headers, passwordCallback);
    }
    private RequestCallBack<String> passwordCallback = new OrderStatusCallback(this);
    RefreshListener passwordDialogListener = new OrderRetryListener(this);

    // 处理提交支付后的返回结果
    void handlePayResult(String response) throws JSONException {
        // Throws JSONException if code or detail is absent, or if value is absent when code is 0,
        // so callers must handle it.
        JSONObject object = new JSONObject(response);
        int code = object.getInt("code");
        String detail = object.getString("detail");
        // On code 0 it keeps the pay token, closes the payment dialog and starts polling, leaving
        // the loading dialog up.
        if(code == 0) {
            payToken = object.getString("value");
            paymentDialog.close();
            pollInvestStatus();
        } else if(code == -113) {
            loadingDialog.dismiss();
            paymentDialog.close();
            passwordErrorDialog = new ConfirmDialog(this);
            passwordErrorDialog.show();
            passwordErrorDialog.setCancelListener(dismissListener);
            passwordErrorDialog.setForgotListener(dialogListener);
        } else if(code == -111) {
            loadingDialog.dismiss();
            paymentDialog.close();
            SessionManager.showLoginDialog(this);
        } else if(code != -1) {
            if(code == -2) {
                loadingDialog.dismiss();
                paymentDialog.close();
                ToastUtils.showShortToast(detail);
            } else if(code == -3) {
                loadingDialog.dismiss();
                paymentDialog.close();
                ToastUtils.showShortToast(detail);
            } else {
                ToastUtils.showShortToast(detail);
                loadingDialog.dismiss();
                paymentDialog.getPasswordView().clearPassword();
            }
        } else {
            loadingDialog.dismiss();
            paymentDialog.close();
            ToastUtils.showShortToast(detail);
        }
    }

    final void pollInvestStatus() {
        // The count is raised before the request, so the first call from handlePayResult makes
        // pollCount 1.
        pollCount++;
        Map<String,String> headers = new HashMap<String, String>();
        headers.put("Authorization","Bearer "+AppContext.instance.token.access_token);
        // Polls tradeUrl() plus payToken, with the product type as the query; investCallback
        // handles the reply.
        HttpClient.getInstance().get(ApiUrls.tradeUrl() + payToken + "?type=" + productType, null, headers, investCallback);
    }

    private DialogCallback dialogListener = new DelayedActionListener(this);

    private View.OnClickListener dismissListener = new OrderDialogDismissListener(this);

    private RequestCallBack<String> investCallback = new TradeResultCallback(this);

    private int pollCount = 0;

    private void onTradeResult(TradeResult result) {
        handleTradeResult(result);
    }

    private Runnable pollRunnable = new OrderRefreshRunnable(this);

    void handleTradeResult(TradeResult result) {
        switch(result.getCode()) {
            case -3:
                // 交易处理中：每2秒查询一次，第5次后转到处理中页面
                if(pollCount == 5) {
                    pollCount = 0;
                    loadingDialog.dismiss();
                    Intent resultIntent = new Intent(this, InvestResultProcessingActivity.class);
                    startActivity(resultIntent);
                } else {
                    handler.postDelayed(pollRunnable, 2000);
                }
                break;
            // -1 is final: the failure screen receives the server's detail and this activity
            // finishes.
            case -1:
                loadingDialog.dismiss();
                Intent resultIntent = new Intent(this, InvestResultFailedActivity.class);
                resultIntent.putExtra("detail", result.getDetail());
                startActivity(resultIntent);

                finish();
                break;
            case 1:
                loadingDialog.dismiss();
                // Success clears the cached order and the unpaid flag and stores the returned user
                // before navigating.
                AppContext.instance.order = null;
                SessionManager.setHasUnpaidOrder(false);
                SessionManager.saveUser(result.getValue().getUser());

                List<Invest> investList = result.getValue().getInvest();
                // Without an invest entry, nothing is started and the activity stays open with the
                // loading dialog dismissed.
                if(investList != null && investList.size() != 0) {
                    Invest invest = investList.get(0);
                    double amount = Double.parseDouble(invest.getAmount());
                    String originProfit = invest.getOriginProfit();
                    String currentProfit = invest.getCurrentProfit();
                    String startDate = invest.getCreateTime();
                    String endDate = invest.getEndDate();

                    Intent successIntent = new Intent(this, InvestResultActivityNew.class);
                    // Plan products (types 10 and 11) also get the type and the start and end
                    // dates; the start date is the invest's createTime.
                    if(productType == 10 || productType == 11) {
                        successIntent.putExtra("productType", productType);
                        successIntent.putExtra("amount", AmountFormatter.format(amount));
                        successIntent.putExtra("profit", currentProfit);
                        successIntent.putExtra("startDate", startDate);
                        successIntent.putExtra("endDate", endDate);
                    } else {
                        // 活期(1)：结果页同样要读取金额和收益
                        successIntent.putExtra("amount", AmountFormatter.format(amount));
                        successIntent.putExtra("profit", currentProfit);
                    }
                    startActivity(successIntent);
                    finish();
                }
                break;
        }
    }

    final void showNetworkError() {
        // Shows a single-button dialog with a network message; OrderDialogCloseListener receives
        // both this activity and the dialog.
        AgreementDialog agreementDialog = new AgreementDialog(this);
        agreementDialog.show();
        agreementDialog.setMessageText("网络不给力哦~");
        agreementDialog.setPositiveButton("确定", new OrderDialogCloseListener(this, agreementDialog));
    }

    private void cancelOrder() {

        Map<String,String> headers = new HashMap<String, String>();
        headers.put("Authorization","Bearer "+AppContext.instance.token.access_token);

        // Cancellation is a GET to cancelOrderUrl() plus orderNo, answered through orderCallback.
        HttpClient.getInstance().get(ApiUrls.cancelOrderUrl() + orderNo, null, headers, orderCallback);
    }

    private RequestCallBack<String> orderCallback = new CancelOrderCallback(this);

    RefreshListener investStatusRetryListener = new InvestStatusRetryListener(this);

    void onCancelResult(CancelOrder cancelOrder) {
        int resultCode = cancelOrder.getCode();
        // Both 0 and -4 count as cancelled: the cached order and the unpaid flag are cleared and
        // the screen closes. Any other code only shows the server's detail.
        if(resultCode == 0 || resultCode ==-4) {
            AppContext.instance.order = null;
            SessionManager.setHasUnpaidOrder(false);
            ToastUtils.showShortToast("订单取消成功");
            finish();
        } else {
            ToastUtils.showShortToast(cancelOrder.getDetail());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and removes any pending poll, so neither runs against a destroyed
        // activity.
        if(countDownTimer != null)
            countDownTimer.cancel();
        handler.removeCallbacks(pollRunnable);
        if(instance == this)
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
        // If both the payment dialog and its card chooser exist, the chooser reloads its cards
        // each time the activity resumes.
        if(paymentDialog != null && paymentDialog.getBankCardSelectDialog() != null) {
            paymentDialog.getBankCardSelectDialog().refreshCards();
        }
    }
}
