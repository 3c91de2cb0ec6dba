/*
 * Robolectric tests that drive the bank-card flows against the backend: binding a card from the
 * wealth tab or from the card list, unbinding one with the trading password, and picking the card
 * that pays an order. userWithCard sets an account up directly over HTTP: it signs in, binds cards
 * through addcard, optionally sets the trading password, then saves the returned money info
 * through SessionManager so the screens open in that state. pickBank must run before fillBinding,
 * because the card field only shows once a bank is chosen, and fillBinding ends by typing the SMS
 * code the backend issued. Tests that open the bank picker first run SplashActivity and wait for
 * bankLimits, since the picker lists banks from start_info. Every asynchronous step is awaited
 * with waitFor before its result is asserted.
 */
package cn.valvalio.yeafinance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.MyWealth;
import cn.valvalio.yeafinance.bean.UserMoneyInfo;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.view.AmountDialog;
import cn.valvalio.yeafinance.view.BankCardSelectDialog;
import cn.valvalio.yeafinance.view.PaymentDialog;

import com.google.gson.Gson;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Binding a bank card and managing the bound cards, from the wealth tab, against the backend stand-in. */
public class BankCardJobsTest extends BackendTestCase {
    /**
     * The holder, identity number and card number bound by default; CARD ends in 3445, the tail
     * that card rows and payment labels show.
     */
    static final String NAME = "张三", IC = "11010519491231002X", CARD = "6222020200112233445";

    /** The wealth tab of the main screen (the user signed in and used the app just now: no gesture unlock). */
    static View wealthTab() {
        // A leaveTime of now makes the main screen treat the user as just back, so it opens
        // without the unlock screen; GestureLockJobsTest moves this value back past five minutes
        // to get the opposite.
        AppPreferences.getInstance().putLong("leaveTime", System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.wealth_tab).performClick();
        // The fragment only exists once the tab click has been handled, so its view is read after
        // the FRAGMENT_WEALTH tag resolves.
        waitFor("the wealth tab", () -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_WEALTH") != null);
        return main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_WEALTH").getView();
    }

    /** Waits until the activity starts another one. */
    static void awaitNext(Activity activity) {
        // peekNextStartedActivity leaves the intent queued, so a following startedActivity can
        // still take it.
        waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A POST with the signed-in user's token, through the app's HttpClient. */
    static String post(String url, String... kv) {
        // kv alternates keys and values, so it must have an even length; "a", "1", "b", "2" gives
        // the params a=1 and b=2.
        Map<String, String> params = new HashMap<>(), headers = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        // A one-element array lets the anonymous callback hand the body back, since it can only
        // capture effectively final locals.
        String[] body = new String[1];
        HttpClient.getInstance().post(url, params, headers, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> response) {
                body[0] = response.result;
            }

            public void onFailure(HttpException error, String msg) {
                // A failure also leaves a non-null body, "HTTP " plus the error code, so the wait
                // below ends and callers see the code instead of hanging.
                body[0] = "HTTP " + error.getExceptionCode();
            }
        });
        // Blocks until one of the two callbacks has filled body[0].
        waitFor(url, () -> body[0] != null);
        return body[0];
    }

    /** The user's trading password as the backend holds it (Base64, as the app encodes it). */
    static String backendPayPassword() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        // Reads payPasswd from the user_info of the finance endpoint's JSON, so a test can compare
        // the stored value with what the app sent.
        return new Gson().fromJson(request(false, ApiUrls.financeUrl(), headers), MyWealth.class)
                .getUser_info().getUserMoney().getPayPasswd();
    }

    /** A signed-in user with the cards bound through addcard and, unless null, the trading password set. */
    static void userWithCard(String mobile, String payPassword, String... cardNos) {
        // Every account created here has the login password abc12345.
        signIn(mobile, "abc12345");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        String body = null;
        // With no card numbers given only CARD is bound; otherwise each one is bound in order,
        // each after its own SMS request, because addcard checks checkVerify against the code
        // issued for that mobile.
        for (String cardNo : cardNos.length == 0 ? new String[]{CARD} : cardNos) {
            // Asks the backend to issue an addBankCard SMS code for this mobile; backend.smsCode
            // then returns that code for checkVerify.
            request(false, ApiUrls.smsAddBankCardUrl() + "mobile=" + mobile, headers);
            body = post(ApiUrls.addCardUrl(), "userName", NAME, "ic", IC, "mobile", mobile, "cardNo", cardNo,
                    "checkVerify", backend.smsCode(mobile, "addBankCard"));
        }
        // body ends up as the last response: the setPayPwd reply when a password is given, else
        // the last addcard reply; either one is parsed as UserMoneyInfo below.
        if (payPassword != null) {
            body = post(ApiUrls.setPayPwdUrl(), "newPasswd", AmountFormatter.encodePassword(payPassword));
        }
        // Saving the money info makes the session hold the bound cards and the password state
        // before any screen opens.
        SessionManager.saveUserMoney(new Gson().fromJson(body, UserMoneyInfo.class).getValue());
    }

    /** Fills the binding form (bank already chosen): holder, card, mobile, and the SMS code it asks for. */
    static void fillBinding(BankCardBindingActivity bind, String name, String ic, String cardNo, String mobile) {
        type(bind, R.id.bankCardEdit, cardNo);
        type(bind, R.id.nameEdit, name);
        type(bind, R.id.idNumberEdit, ic);
        type(bind, R.id.mobileEdit, mobile);
        // A code that was sent starts a 60-second countdown, so the label with 59 seconds left and
        // the disabled button show that the request succeeded.
        bind.findViewById(R.id.sendCodeButton).performClick();
        waitFor("the SMS code and its countdown", () -> text(bind, R.id.sendCodeButton).equals("重新获取(59)"));
        assertFalse(bind.sendCodeButton.isEnabled());
        // The backend's code for this mobile and the addBankCard purpose, so the submit passes the
        // SMS check.
        type(bind, R.id.verifyCodeEdit, backend.smsCode(mobile, "addBankCard"));
    }

    /** The bank picked in the picker (position in start_info's list). */
    static void pickBank(BankCardBindingActivity bind, int position) {
        // Precondition: the card number field is still hidden, so no bank has been chosen yet.
        assertFalse(bind.findViewById(R.id.bankCardEdit).isShown());
        bind.findViewById(R.id.bankNameText).performClick();
        AlertDialog picker = (AlertDialog) latestDialog();
        // The picker's custom view holds the NumberPicker as its first child; its values are
        // start_info's banks, each with its limit.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("[招商银行    5万, 工商银行    5万, 建设银行    5万, 农业银行    2万, 中国银行    5万, 民生银行    5万]",
                Arrays.toString(wheel.getDisplayedValues()));
        // position indexes the list asserted above: 0 is the first bank, 3 the fourth, the only
        // one with the 2万 limit.
        wheel.setValue(position);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Choosing a bank shows the card field, which is what fillBinding types into next.
        waitFor("the bank chosen", () -> bind.findViewById(R.id.bankCardEdit).isShown());
    }

    @Test
    public void bindsACardFromTheWealthTab() {
        // start_info's bank list reaches the app through the splash screen
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The binding screen's picker needs bankLimits, which the splash screen loads from
        // start_info.
        waitFor("start_info", () -> AppContext.instance.bankLimits != null);
        signIn("13800008001", "abc12345");
        // The account has no card yet, so the wealth tab's recharge button leads to the binding
        // screen.
        wealthTab().findViewById(R.id.recharge_button).performClick();
        BankCardBindingActivity bind = startedActivity(MainActivity.instance, BankCardBindingActivity.class);

        pickBank(bind, 3);
        // getCreatedFromResId shows which drawable the logo came from, so choosing position 3 is
        // what set R.drawable.abc.
        assertEquals(R.drawable.abc, shadowOf(bind.findViewById(R.id.bankLogo).getBackground()).getCreatedFromResId());
        // This identity number differs from IC only in its last character, and the form refuses it
        // below.
        fillBinding(bind, NAME, "110105194912310021", CARD, "13800008001");
        // Sixty seconds of main-looper time take the countdown from 59 to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));   // the countdown runs out: a new code may be asked for
        assertTrue(text(bind, R.id.sendCodeButton).equals("获取验证码") && bind.sendCodeButton.isEnabled());
        bind.submitButton.performClick();
        // Asserted right after the click without waiting: the form shows id_code_error for that
        // number.
        assertEquals(bind.getString(R.string.id_code_error), text(bind, R.id.tipText));

        // The lowercase form of IC is accepted, so the check does not depend on the case of its
        // last letter.
        type(bind, R.id.idNumberEdit, IC.toLowerCase());
        bind.submitButton.performClick();
        // The binding screen finishes only once the backend has accepted the card.
        waitFor("the card bound", bind::isFinishing);
        assertEquals(CARD, AppContext.instance.bankCards.get(0).getCardNo());
        // no trading password yet: its setting comes next
        startedActivity(bind, TradingPasswordSettingActivity.class);
    }

    @Test
    public void addsACardFromTheCardListAndShowsWhenABindingFailsOrIsPending() {
        // A trading password is set here, so a successful binding opens no password-setting screen
        // afterwards.
        userWithCard("13800008002", "246810");
        // The picker on the binding screen needs start_info's bank list.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("start_info", () -> AppContext.instance.bankLimits != null);
        wealthTab().findViewById(R.id.bankcard_entry).performClick();
        BankCardManagementActivity cards = startedActivity(MainActivity.instance, BankCardManagementActivity.class);
        cards.findViewById(R.id.layout_add_bank_card).performClick();
        BankCardBindingActivity bind = startedActivity(cards, BankCardBindingActivity.class);

        // another holder than the bound card's: the backend refuses, the failure screen says why
        pickBank(bind, 0);
        // A holder and ID other than the bound card's, with a new card and a valid SMS code.
        fillBinding(bind, "李四", "440304199001011233", "6225880112345678", "13800008002");
        bind.submitButton.performClick();
        awaitNext(bind);
        BankCardFailedActivity failed = startedActivity(bind, BankCardFailedActivity.class);
        assertEquals("持卡人信息与已绑定的不一致", text(failed, R.id.resultDetailText));
        // Closing returns to the binding form with the card and code still filled, so only the
        // holder fields are typed again.
        failed.findViewById(R.id.closeButton).performClick();

        type(bind, R.id.nameEdit, NAME);
        type(bind, R.id.idNumberEdit, IC);
        // The SMS code from before the refusal is reused, and the backend accepts it.
        bind.submitButton.performClick();
        waitFor("the card bound", bind::isFinishing);
        assertNull(shadowOf(bind).getNextStartedActivity());   // the trading password is set already
        // CARD from userWithCard and the card just bound.
        assertEquals(2, AppContext.instance.bankCards.size());

        // the bank still busy (a 5xx): the processing screen; its 确定 goes back to the wealth tab
        cards.findViewById(R.id.layout_add_bank_card).performClick();
        BankCardBindingActivity again = startedActivity(cards, BankCardBindingActivity.class);
        pickBank(again, 1);
        fillBinding(again, NAME, IC, "6212260200001234567", "13800008002");
        // Only the next addcard call gets the 503; the calls after it reach the backend as usual.
        backend.answerNext("/account/addcard", 503);
        again.submitButton.performClick();
        awaitNext(again);
        BankCardProcessingActivity processing = startedActivity(again, BankCardProcessingActivity.class);
        processing.findViewById(R.id.btn_confirm).performClick();
        // The processing screen's confirm finishes both the binding screen and the card list,
        // leaving the wealth tab.
        assertTrue(again.isFinishing() && cards.isFinishing());
        // The card that got the 503 is not added.
        assertEquals(2, AppContext.instance.bankCards.size());
    }

    @Test
    public void unbindsACardWithTheTradingPassword() {
        userWithCard("13800008003", "246810");
        wealthTab().findViewById(R.id.bankcard_entry).performClick();
        BankCardManagementActivity cards = startedActivity(MainActivity.instance, BankCardManagementActivity.class);
        ListView list = (ListView) cards.findViewById(R.id.list_bank_card);
        // Each row names the card by the last four digits of its number, 3445 for CARD.
        assertTrue(visibleTexts(list).contains("银行卡尾号(3445)"));

        // the row's swipe menu asks for the trading password
        ArrayList<View> unbind = new ArrayList<>();
        // Collects every view whose text is the unbind label; with one card bound the first match
        // is that row's menu button.
        list.findViewsWithText(unbind, "解绑", View.FIND_VIEWS_WITH_TEXT);
        unbind.get(0).performClick();
        AmountDialog dialog = cards.passwordDialog;
        assertEquals("解绑银行卡需验证交易密码", ((TextView) dialog.findViewById(R.id.dialog_top_title)).getText().toString());

        // a wrong one: the prompt offers to retry (or to find the password)
        typePassword(dialog.getPasswordView(), "135790");
        waitFor("the wrong-password prompt", () -> cards.promptDialog != null && cards.promptDialog.isShowing());
        // Cancelling the prompt keeps the password dialog open for another try, as the next
        // assertion checks.
        cards.promptDialog.findViewById(R.id.cancel_view).performClick();
        assertTrue(dialog.isShowing());
        // The input ends in 246810, the password set by userWithCard, and the dialog closes once
        // the card is unbound.
        typePassword(dialog.getPasswordView(), "xxxxxx246810");
        waitFor("the card unbound", () -> !dialog.isShowing());
        // With the only card gone, the empty layout replaces the list and the session reports no
        // cards.
        assertTrue(cards.findViewById(R.id.layout_empty).isShown());
        assertFalse(list.isShown());
        assertFalse(SessionManager.hasBankCards());
    }

    @Test
    public void picksTheCardToPayAnOrderWith() {
        // Two cards, tails 3445 and 5678, and no balance.
        userWithCard("13800008004", "246810", CARD, "6225880112345678");
        CreateOrderActivity order = OrderJobsTest.createOrder();
        ((EditText) order.findViewById(R.id.amount_input)).setText("1000");
        order.findViewById(R.id.submit_btn).performClick();
        PaymentDialog pay = OrderJobsTest.paymentDialog();
        // The comment's rule traced: CARD is bound first and 6225880112345678 last, so the label
        // shows 5678.
        assertEquals("银行卡尾号(5678)", text(pay, R.id.dialog_pay_method));   // no balance: the last card

        // the card sheet: the balance cannot pay, the first card can
        pay.findViewById(R.id.dialog_pay_method).performClick();
        BankCardSelectDialog select = pay.getBankCardSelectDialog();
        assertEquals("余额(余额不足，剩余0.0元)", text(select, R.id.dialog_bankcard_amount));
        // The balance row cannot be chosen, since the balance of 0.0 cannot pay 1000.
        assertFalse(select.findViewById(R.id.dialog_bankcard_cards).isEnabled());
        ListView list = (ListView) select.findViewById(R.id.dialog_bankcard_list);
        // The list only has child views once it is laid out, so the wait lasts until both rows
        // exist.
        waitFor("the cards", () -> list.getChildCount() == 2);
        // Each row gives two texts, the label and the tail in parentheses, in binding order.
        assertEquals("[银行卡, (3445), 银行卡, (5678)]", visibleTexts(list).toString());
        // Clicking row 0 chooses CARD and closes the sheet.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(select.isShowing());
        assertEquals("银行卡尾号(3445)", text(pay, R.id.dialog_pay_method));
        // The payment type the dialog reports for a bank card is 2.
        assertEquals(2, pay.getPayType());

        pay.findViewById(R.id.dialog_pay_method).performClick();
        // The sheet's add-card area starts the binding screen from the order screen, so a card can
        // be added during a payment.
        select.findViewById(R.id.dialog_bankcard_add_card_area).performClick();
        startedActivity(order, BankCardBindingActivity.class);
    }
}
