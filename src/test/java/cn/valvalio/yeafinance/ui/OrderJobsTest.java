/*
 * Drives the order screens end to end against the test backend. Each test first builds a funded
 * user with richUser, which binds CARD, sets PAY as the trading password and deposits 5000. It
 * then either creates an order through the product detail screen with createOrder, or places one
 * directly with unpaidOrder, and works the payment dialog. Outcomes are checked on screen, in the
 * cached SessionManager balance, and by asking the backend for the order status with status. The
 * after-hook restores the image base URL, which openProduct changes on the way to the order
 * screen.
 */
package cn.valvalio.yeafinance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.MyWealth;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.view.ConfirmDialog;
import cn.valvalio.yeafinance.view.PaymentDialog;

/** Creating an order and paying it, and paying or cancelling an unpaid order, against the backend stand-in. */
public class OrderJobsTest extends BackendTestCase {

    /**
     * CARD is the card richUser binds; its last four digits are what the card payment row shows.
     * PAY is the six-digit trading password typed into the payment dialogs.
     */
    static final String CARD = "6222020000005678", PAY = "123456";

    @After
    public void resetPictures() {
        // createOrder goes through ProductDetailJobsTest.openProduct, which points
        // ApiUrls.imageBaseUrl at the backend. Putting IMAGE_HOST back keeps that static from
        // carrying over into later tests.
        ApiUrls.imageBaseUrl = ProductDetailJobsTest.IMAGE_HOST;
    }

    /** A signed-in user with 5000.00 on the balance, a bound card and the trading password PAY (set up through the backend routes). */
    static Map<String, String> richUser(String mobile) {
        // The steps must run in this order. The token from signing in authorises every later call,
        // and the card must be bound before the deposit names it as bankNo.
        signIn(mobile, "abc12345");
        Map<String, String> auth = new HashMap<>();
        auth.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        request(false, ApiUrls.smsAddBankCardUrl() + "mobile=" + mobile, auth);
        // The verification code is read back from the backend for this mobile after the SMS
        // request above, so the bind succeeds without a real message.
        request(false, ApiUrls.addCardUrl() + "?userName=ZhangSan&ic=110101199001011234&mobile=" + mobile + "&cardNo=" + CARD
                + "&checkVerify=" + backend.smsCode(mobile, "addBankCard"), auth);
        request(false, ApiUrls.setPayPwdUrl() + "?newPasswd=" + AmountFormatter.encodePassword(PAY), auth);
        request(false, ApiUrls.depositUrl() + "?amount=5000&bankNo=" + CARD + "&passwd=" + AmountFormatter.encodePassword(PAY), auth);
        // Caches the user info read back from the finance route, so SessionManager.getLeftAmount
        // starts at the 5000 just deposited; the tests compare against it after paying.
        SessionManager.saveUser(new Gson().fromJson(request(false, ApiUrls.financeUrl(), auth), MyWealth.class).getUser_info());
        return auth;
    }

    /** An unpaid order placed through order/add for the first product of the given type; its order number. */
    static String unpaidOrder(Map<String, String> auth, int type, int amount) throws Exception {
        // Takes the productId of element 0 of value.list. An empty list makes getJSONObject(0)
        // throw and fails the test.
        String productId = new JSONObject(request(false, ApiUrls.productListUrl() + "?type=" + type, null))
                .getJSONObject("value").getJSONArray("list").getJSONObject(0).getString("productId");
        // The order is created but not paid, which is where the pay, cancel and expiry tests
        // start.
        return new JSONObject(request(false, ApiUrls.addOrderUrl() + "?cycle=-1&productId=" + productId + "&amount=" + amount, auth))
                .getJSONObject("createOrder").getJSONObject("value").getString("orderNo");
    }

    static void typePassword(PaymentDialog dialog, String digits) {
        typePassword(dialog.getPasswordView(), digits);
    }

    static PaymentDialog paymentDialog() {
        // Polls instead of checking once, since the dialog does not have to be up when the click
        // returns.
        waitFor("the payment dialog", () -> latestDialog() instanceof PaymentDialog && latestDialog().isShowing());
        return (PaymentDialog) latestDialog();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Only peeks at the started intent and leaves it in place, so startedActivity can still
        // take it and build the activity of the expected type.
        waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return startedActivity(from, type);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the status of the first entry of order_info from the order's pay route. The tests
     * expect "2" once paid, "0" while unpaid, "-1" after cancelling and "-2" after expiry.
     */
    static String status(Map<String, String> auth, String orderNo) throws Exception {
        return new JSONObject(request(false, ApiUrls.orderUrl() + orderNo + "/pay", auth)).getJSONArray("order_info")
                .getJSONObject(0).getString("status");
    }

    /**
     * Opens the first product and ticks the agreement, without which the invest button only shows
     * a prompt. It then returns the order screen the click starts.
     */
    static CreateOrderActivity createOrder() {
        ProjectDetailActivity detail = ProductDetailJobsTest.openProduct(0);
        ((CheckBox) detail.findViewById(R.id.agree_checkbox)).setChecked(true);
        detail.findViewById(R.id.invest_button).performClick();
        return startedActivity(detail, CreateOrderActivity.class);
    }

    @Test
    public void createsAnOrderAndPaysItByBalance() {
        richUser("13910010001");
        CreateOrderActivity order = createOrder();
        EditText amount = order.findViewById(R.id.amount_input);

        // 50 is not a multiple of 100, so submitting shows the toast and must not open the payment
        // dialog.
        amount.setText("50");
        order.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入100的整数倍金额", ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialog() instanceof PaymentDialog);

        amount.setText("1000");
        // The expected profit follows the typed amount, so for 1000 it must no longer read 0元.
        assertFalse(text(order, R.id.profit).equals("0元"));
        order.findViewById(R.id.submit_btn).performClick();
        PaymentDialog pay = paymentDialog();
        String dialog = visibleTexts(pay.getWindow().getDecorView()).toString();
        // The dialog shows the amount with two decimals and offers the 5000.0 balance, which
        // covers 1000.
        assertTrue(dialog, dialog.contains("1000.00元") && dialog.contains("余额(剩余￥5000.0)"));
        typePassword(pay, PAY);

        InvestResultActivityNew result = next(order, InvestResultActivityNew.class);
        assertEquals("投资金额1000.00元", text(result, R.id.tv_amount));
        assertTrue(text(result, R.id.tv_profit), text(result, R.id.tv_profit).startsWith("本息收益10"));
        // 5000 deposited minus 1000 paid leaves 4000 in the cached balance.
        assertEquals(4000.0, SessionManager.getLeftAmount(), 0.001);
    }

    @Test
    public void paysByCardWhenTheBalanceIsShortAndShowsProcessingWhileTheTradeSettles() {
        richUser("13910010002");
        // A 60-second settle delay keeps the card trade pending, which leads to the processing
        // screen. The finally block sets the delay back to 0 even when an assertion fails.
        backend.setSettleDelay(60000);
        try {
            CreateOrderActivity order = createOrder();
            ((EditText) order.findViewById(R.id.amount_input)).setText("6000");
            order.findViewById(R.id.submit_btn).performClick();
            PaymentDialog pay = paymentDialog();
            // 6000 exceeds the 5000 balance, so the dialog offers the bound card, shown by its
            // last four digits.
            assertEquals("银行卡尾号(5678)", ((TextView) pay.findViewById(R.id.dialog_pay_method)).getText().toString());
            typePassword(pay, PAY);
            next(order, InvestResultProcessingActivity.class);
            // The card pays here, so the balance stays at 5000.
            assertEquals(5000.0, SessionManager.getLeftAmount(), 0.001);
        } finally {
            backend.setSettleDelay(0);
        }
    }

    @Test
    public void paysAnUnpaidOrderFromTheWealthTabAfterAWrongPassword() throws Exception {
        Map<String, String> auth = richUser("13910010003");
        String orderNo = unpaidOrder(auth, 1, 1000);
        // A fresh leaveTime stops the main screen from asking for the gesture lock.
        AppPreferences.getInstance().putLong("leaveTime", System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.wealth_tab).performClick();
        // A one-element array lets the polling lambda hand the banner out. The wealth fragment and
        // its view may not exist yet on a given poll, hence the null checks.
        View[] banner = new View[1];
        waitFor("the unpaid-order banner", () -> {
            Fragment wealth = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_WEALTH");
            banner[0] = wealth == null || wealth.getView() == null ? null : wealth.getView().findViewById(R.id.order_banner);
            return banner[0] != null && banner[0].getVisibility() == View.VISIBLE;
        });
        banner[0].performClick();
        OrderActivity order = startedActivity(main, OrderActivity.class);
        waitFor("the order", () -> text(order, R.id.amount).length() > 0);
        assertEquals("活期 1000.00元", text(order, R.id.product_type) + " " + text(order, R.id.amount));

        order.findViewById(R.id.pay_button).performClick();
        // 654321 differs from PAY, so the payment is rejected and a ConfirmDialog with the
        // wrong-password text follows.
        typePassword(paymentDialog(), "654321");
        waitFor("the wrong-password dialog", () -> latestDialog() instanceof ConfirmDialog);
        assertTrue(visibleTexts(latestDialog().getWindow().getDecorView()).contains("交易密码错误，请重试"));
        // cancel_view on that dialog brings the payment dialog back, and paymentDialog waits for
        // it before the right password is typed.
        latestDialog().findViewById(R.id.cancel_view).performClick();
        typePassword(paymentDialog(), PAY);

        // 活期: the result screen gets the amount and the profit it reads
        InvestResultActivityNew result = next(order, InvestResultActivityNew.class);
        assertEquals("投资金额1000.00元", text(result, R.id.tv_amount));
        // The regex accepts principal plus interest from 1000.00 up to 1009.99, written with two
        // decimals.
        assertTrue(text(result, R.id.tv_profit), text(result, R.id.tv_profit).matches("本息收益100\\d\\.\\d\\d元"));
        assertEquals("2", status(auth, orderNo));
    }

    @Test
    public void aCardPaymentAboveTheBanksSingleLimitFailsAndLeavesTheOrderUnpaid() throws Exception {
        Map<String, String> auth = richUser("13910010005");
        CreateOrderActivity order = createOrder();
        ((EditText) order.findViewById(R.id.amount_input)).setText("60000");
        order.findViewById(R.id.submit_btn).performClick();
        typePassword(paymentDialog(), PAY);   // the balance is short: the ICBC card (5万 a payment)

        // 60000 is over the 5000 balance, so the card is charged, and the card's single-payment
        // limit refuses it; the failed screen gives that reason.
        InvestResultFailedActivity failed = next(order, InvestResultFailedActivity.class);
        assertEquals("超过银行单笔限额", text(failed, R.id.tv_result_detail));
        // The order number comes from AppContext, where the create-order flow keeps the order it
        // made.
        JSONObject o = new JSONObject(request(false, ApiUrls.orderUrl() + AppContext.instance.order.getOrderNo() + "/pay", auth));
        assertEquals("0", o.getJSONArray("order_info").getJSONObject(0).getString("status"));
        // Neither the order nor the balance changed: the status is "0" and 5000 is left.
        assertEquals(5000.0, o.getJSONObject("user_info").getJSONObject("value").getJSONObject("userMoney").getDouble("leftAmount"), 0.001);
    }

    @Test
    public void aPaymentTheBackendFailsClosesThePayDialogOnBothOrderScreens() throws Exception {
        Map<String, String> auth = richUser("13910010006");
        CreateOrderActivity order = createOrder();
        ((EditText) order.findViewById(R.id.amount_input)).setText("1000");
        order.findViewById(R.id.submit_btn).performClick();
        PaymentDialog pay = paymentDialog();
        // The order number is read before paying because answerNext must name this order's exact
        // pay route.
        String orderNo = AppContext.instance.order.getOrderNo();
        // Makes the next call to this order's pay route answer with code -1 and this message,
        // which the app must show as a toast.
        backend.answerNext("/order/" + orderNo + "/pay", -1, "支付失败，请稍后再试");
        typePassword(pay, PAY);
        waitFor("the failure told", () -> "支付失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the payment dialog nor the loading dialog may be left showing after the failure.
        assertFalse(pay.isShowing() || order.loadingDialog.isShowing());

        // the unpaid order, paid again from its own screen
        OrderActivity unpaid = openOrder(orderNo);
        unpaid.findViewById(R.id.pay_button).performClick();
        PaymentDialog again = paymentDialog();
        backend.answerNext("/order/" + orderNo + "/pay", -1, "支付失败");
        typePassword(again, PAY);
        waitFor("the failure told", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isShowing() || unpaid.loadingDialog.isShowing());
        // Both failed payments leave the order unpaid.
        assertEquals("0", status(auth, orderNo));
    }

    static OrderActivity openOrder(String orderNo) {
        // Starts the order screen straight from the orderNo extra. A filled amount field shows
        // that the order has loaded.
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("orderNo", orderNo)).setup().get();
        waitFor("the order", () -> text(order, R.id.amount).length() > 0);
        return order;
    }

    @Test
    public void cancelsOneUnpaidOrderAndLetsAnotherExpire() throws Exception {
        Map<String, String> auth = richUser("13910010004");
        // Type 10 with an amount of 100 gives the small order used for the cancel and expiry
        // checks.
        String first = unpaidOrder(auth, 10, 100);
        OrderActivity order = openOrder(first);
        order.findViewById(R.id.cancel_button).performClick();
        // The screen finishes itself once the cancellation succeeds.
        waitFor("the cancellation", order::isFinishing);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", status(auth, first));

        String second = unpaidOrder(auth, 10, 100);
        OrderActivity expiring = openOrder(second);
        // The countdown starts at 15 minutes; 14 is allowed in case a second has already passed
        // before the check.
        assertTrue(text(expiring, R.id.minute).matches("1[45]"));
        // Two clocks are moved. The backend's clock moves so the backend expires the order, and
        // the main looper's so the screen's countdown runs down to 00:00 and reacts.
        backend.advanceTime(15 * 60 * 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals("订单已失效 00:00", ShadowToast.getTextOfLatestToast() + " " + text(expiring, R.id.minute) + ":" + text(expiring, R.id.second));
        // An expired order can be neither paid nor cancelled.
        assertFalse(expiring.payButton.isEnabled() || expiring.cancelButton.isEnabled());
        assertEquals("-2", status(auth, second));
    }
}
