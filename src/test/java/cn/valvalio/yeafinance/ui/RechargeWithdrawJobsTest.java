/*
 * Runs recharge and withdraw from the wealth tab's buttons with real backend calls. userWithCards
 * prepares a signed-in user with bound cards, the trading password PAY and an optional starting
 * balance. send makes authorised calls, both for that setup and for reading the trade list
 * afterwards, and openFromWealthTab opens the screen under test. The tests cover picking a card,
 * amount checks that enable or block the submit button, and a wrong password followed by a retry.
 * They also cover settle delays and backend refusals, which lead to the processing and failed
 * result screens.
 */
package cn.valvalio.yeafinance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.MyWealth;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.invest.WealthFragment;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.view.ConfirmDialog;

/** Recharge and withdraw, each from the wealth tab's entry, against the backend stand-in. */
public class RechargeWithdrawJobsTest extends BackendTestCase {

    /**
     * Two cards give the card picker a choice. The recharge screen starts on CARD_B, and the tests
     * pick CARD_A at row 0.
     */
    static final String CARD_A = "6222020000001111", CARD_B = "6222020000002222", PAY = "135790";

    /** A signed-in user with the given cards bound (SMS code from the backend) and trading password PAY, then recharged by amount. */
    static void userWithCards(String mobile, double recharge, String... cards) {
        signIn(mobile, "abc12345");
        for (String card : cards) {
            // Each card needs its own SMS request; the backend hands that code back through
            // smsCode for the bind call.
            send(ApiUrls.smsAddBankCardUrl(), "mobile", mobile);
            send(ApiUrls.addCardUrl(), "userName", "张三", "ic", "110101199001011234", "mobile", mobile, "cardNo", card,
                    "checkVerify", backend.smsCode(mobile, "addBankCard"));
        }
        send(ApiUrls.setPayPwdUrl(), "newPasswd", AmountFormatter.encodePassword(PAY));
        // A recharge of 0 makes no deposit, so the balance starts empty. Otherwise the first card
        // pays the amount in.
        if (recharge > 0) {
            send(ApiUrls.depositUrl(), "passwd", AmountFormatter.encodePassword(PAY), "bankNo", cards[0],
                    "amount", String.valueOf(recharge), "terminal", "6");
        }
        // Stores the user info read back from the finance route, so screens that read the session
        // see the cards and the balance.
        SessionManager.saveUser(new Gson().fromJson(send(ApiUrls.financeUrl()), MyWealth.class).getUser_info());
    }

    /** A request with the signed-in user's token (BackendTestCase.request sends none with a POST): POST with form params, or GET without. */
    static String send(String url, String... kv) {
        Map<String, String> params = new HashMap<>(), headers = new HashMap<>();
        // kv holds names and values in turn. An odd count makes kv[i + 1] run past the end and
        // throw.
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        String[] body = new String[1];
        // The callback stores either the body or, on failure, a text with the HTTP code. Either
        // way the wait below ends, and callers always get a string.
        RequestCallBack<String> cb = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> r) {
                body[0] = r.result;
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                body[0] = "HTTP " + e.getExceptionCode();
            }
        };
        // Any params mean a form POST; none means a GET without params.
        if (kv.length > 0) {
            HttpClient.getInstance().post(url, params, headers, cb);
        } else {
            HttpClient.getInstance().get(url, null, headers, cb);
        }
        // Blocks by polling until one of the callbacks has filled body.
        waitFor(url, () -> body[0] != null);
        return body[0];
    }

    /** Main screen, wealth tab, then the entry with the given id: the activity it opens. */
    static <T extends android.app.Activity> T openFromWealthTab(int entry, Class<T> type) {
        AppPreferences.getInstance().putLong("leaveTime", System.currentTimeMillis());   // 刚刚用过，不要手势解锁
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.wealth_tab).performClick();
        // The fragment and its view appear only after the tab click is handled, so the test waits
        // for both before the cast.
        waitFor("the wealth tab", () -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_WEALTH") != null
                && main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_WEALTH").getView() != null);
        WealthFragment wealth = (WealthFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_WEALTH");
        // content_layout is shown once the wealth data has loaded, and only then is the entry
        // clicked.
        waitFor("the wealth data", () -> wealth.getView().findViewById(R.id.content_layout).isShown());
        wealth.getView().findViewById(entry).performClick();
        return startedActivity(main, type);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rechargesWithThePickedCardAfterAWrongPassword() {
        userWithCards("13900090001", 0, CARD_A, CARD_B);
        RechargeActivity recharge = openFromWealthTab(R.id.recharge_button, RechargeActivity.class);
        // With both cards bound, the screen preselects CARD_B, ending in 2222. The button stays
        // disabled until a valid amount is typed.
        assertEquals("银行卡尾号(2222)", text(recharge, R.id.tv_select_bank));
        assertFalse(recharge.findViewById(R.id.btn_rechare).isEnabled());

        // 选择第一张卡
        recharge.findViewById(R.id.tv_cardtail).performClick();
        ListView cards = (ListView) latestDialog().findViewById(R.id.dialog_bankcard_list);
        // Passes a real row view from the adapter instead of null, so the click handler gets a
        // view for row 0, which is CARD_A.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        assertEquals("银行卡尾号(1111)", text(recharge, R.id.tv_select_bank));

        // 低于 100 元：提示，不弹密码框
        TextView amount = (TextView) recharge.findViewById(R.id.et_rechare);
        amount.setText(".");   // 还不是金额：不能提交
        assertFalse(recharge.findViewById(R.id.btn_rechare).isEnabled());
        // 50 is below the 100 minimum. The button can be pressed, but it gives a toast and no
        // password dialog.
        amount.setText("50");
        recharge.findViewById(R.id.btn_rechare).performClick();
        assertEquals("请充值100以上金额", ShadowToast.getTextOfLatestToast());
        amount.setText("200");
        assertTrue(recharge.findViewById(R.id.btn_rechare).isEnabled());
        recharge.findViewById(R.id.btn_rechare).performClick();
        Dialog passwordDialog = latestDialog();
        assertTrue(visibleTexts(passwordDialog.getWindow().getDecorView()).contains("200.00元"));

        // 交易密码错误：ConfirmDialog，"重试" 重新弹出密码框（仍有 6 位，删掉再输）
        typePassword((GridPasswordView) passwordDialog.findViewById(R.id.grid_password_view), "000000");
        waitFor("the wrong-password dialog", () -> latestDialog() instanceof ConfirmDialog && latestDialog().isShowing());
        latestDialog().findViewById(R.id.cancel_view).performClick();
        // Retrying leaves the same password dialog showing, so the right password goes into it.
        assertTrue(passwordDialog.isShowing());
        typePassword((GridPasswordView) passwordDialog.findViewById(R.id.grid_password_view), "xxxxxx" + PAY);

        // After success, the recharge screen finishes and starts the result screen.
        waitFor("the recharge result", () -> recharge.isFinishing());
        RechargeResultActivityNew result = startedActivity(recharge, RechargeResultActivityNew.class);
        // With no earlier deposit, the balance equals the 200 just recharged.
        assertEquals("当前账户余额：200.00元", text(result, R.id.tv_rechare_detail));
        String trades = send(ApiUrls.tradeListUrl());
        // The backend's trade list confirms that the picked card paid, not the preselected one.
        assertTrue(trades, trades.contains("\"bankAccount\":\"" + CARD_A + "\"") && trades.contains("\"amount\":200.0"));
    }

    @Test
    public void withdrawsToThePickedCardNoMoreThanTheBalance() {
        userWithCards("13900090002", 500, CARD_A, CARD_B);
        WithdrawActivity withdraw = openFromWealthTab(R.id.withdraw_button, WithdrawActivity.class);
        // The 500 deposited at setup is all withdrawable, so 600 disables the button while 300
        // enables it.
        assertEquals("可提现金额500.00元", text(withdraw, R.id.hint_text));
        TextView amount = (TextView) withdraw.findViewById(R.id.amount);
        amount.setText("600");   // 超过余额：不能提交
        assertFalse(withdraw.findViewById(R.id.bt_withdraw).isEnabled());
        amount.setText("300");
        assertTrue(withdraw.findViewById(R.id.bt_withdraw).isEnabled());

        withdraw.findViewById(R.id.showDialog).performClick();
        ListView cards = (ListView) latestDialog().findViewById(R.id.dialog_bankcard_list);
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        assertEquals("银行卡尾号(1111)", text(withdraw, R.id.bankCard));

        withdraw.findViewById(R.id.bt_withdraw).performClick();
        assertTrue(visibleTexts(latestDialog().getWindow().getDecorView()).contains("300.00元"));
        typePassword((GridPasswordView) latestDialog().findViewById(R.id.grid_password_view), PAY);
        waitFor("the withdraw result", () -> shadowOf(withdraw).peekNextStartedActivity() != null);
        WithdrawResultActivityNew result = startedActivity(withdraw, WithdrawResultActivityNew.class);
        // 500 minus 300 leaves 200. subList(1, 4) skips the first visible text and takes the next
        // three.
        assertEquals(Arrays.asList("提现申请结果", "提现申请成功", "当前余额：200.00元"), visibleTexts(result.getWindow().getDecorView()).subList(1, 4));
        String trades = send(ApiUrls.tradeListUrl());
        // The withdrawal is recorded against CARD_A with isOut "1".
        assertTrue(trades, trades.contains("\"bankAccount\":\"" + CARD_A + "\",\"isOut\":\"1\""));
    }

    @Test
    public void rechargeLeftProcessingOrRefusedAndWithdrawRefusedByTheBackend() {
        // 充值迟迟不到账：轮询 5 次后转到"处理中"页
        userWithCards("13900090003", 0, CARD_A);
        RechargeActivity recharge = openFromWealthTab(R.id.recharge_button, RechargeActivity.class);
        ((TextView) recharge.findViewById(R.id.et_rechare)).setText("100");
        recharge.findViewById(R.id.btn_rechare).performClick();
        // An hour-long settle delay keeps the recharge pending through every poll. The finally
        // block resets it even if the wait fails.
        backend.setSettleDelay(3600_000);
        try {
            typePassword((GridPasswordView) latestDialog().findViewById(R.id.grid_password_view), PAY);
            waitFor("the processing page", () -> shadowOf(recharge).peekNextStartedActivity() != null);
        } finally {
            backend.setSettleDelay(0);
        }
        InvestResultProcessingActivity processing = startedActivity(recharge, InvestResultProcessingActivity.class);
        assertEquals("充值结果", text(processing, R.id.titleTextView));

        // 超过银行单笔限额（农业银行 2万）：充值失败页，可再次充值，余额未动
        userWithCards("13900090005", 0, "6228480000003333");
        RechargeActivity refused = openFromWealthTab(R.id.recharge_button, RechargeActivity.class);
        ((TextView) refused.findViewById(R.id.et_rechare)).setText("25000");
        refused.findViewById(R.id.btn_rechare).performClick();
        typePassword((GridPasswordView) latestDialog().findViewById(R.id.grid_password_view), PAY);
        // 25000 exceeds this card's single-payment limit, so the backend refuses and the failed
        // screen gives the reason.
        waitFor("the recharge result", () -> shadowOf(refused).peekNextStartedActivity() != null);
        RechargeResultActivityNew failed = startedActivity(refused, RechargeResultActivityNew.class);
        assertEquals("充值失败", text(failed, R.id.tv_rechare_status));
        assertEquals("超过银行单笔限额", text(failed, R.id.tv_rechare_detail));
        assertTrue(failed.findViewById(R.id.btn_rechare_again).isShown());
        // The refused recharge left the balance at 0.
        assertEquals(0, new Gson().fromJson(send(ApiUrls.financeUrl()), MyWealth.class).getUser_info().getUserMoney().getLeftAmount(), 0);
        // 再被拒 4 次后，一笔迟迟不到账的充值同样轮询 5 次后转到"处理中"页
        for (int i = 0; i < 4; i++) {
            refused.findViewById(R.id.btn_rechare).performClick();
            typePassword((GridPasswordView) latestDialog().findViewById(R.id.grid_password_view), "xxxxxx" + PAY);
            // getNextStartedActivity removes the intent it returns, so each pass waits for a new
            // result screen rather than matching the previous one.
            waitFor("the recharge refused", () -> shadowOf(refused).getNextStartedActivity() != null);
        }
        ((TextView) refused.findViewById(R.id.et_rechare)).setText("100");
        refused.findViewById(R.id.btn_rechare).performClick();
        backend.setSettleDelay(3600_000);
        try {
            typePassword((GridPasswordView) latestDialog().findViewById(R.id.grid_password_view), "xxxxxx" + PAY);
            waitFor("the processing page", () -> shadowOf(refused).peekNextStartedActivity() != null);
        } finally {
            backend.setSettleDelay(0);
        }
        startedActivity(refused, InvestResultProcessingActivity.class);

        // 提现：密码错一次后重试；其间余额已在别处用掉，后台拒绝 -> 失败页
        userWithCards("13900090004", 500, CARD_A);
        WithdrawActivity withdraw = openFromWealthTab(R.id.withdraw_button, WithdrawActivity.class);
        ((TextView) withdraw.findViewById(R.id.amount)).setText("300");
        withdraw.findViewById(R.id.bt_withdraw).performClick();
        Dialog passwordDialog = latestDialog();
        typePassword((GridPasswordView) passwordDialog.findViewById(R.id.grid_password_view), "000000");
        waitFor("the wrong-password dialog", () -> latestDialog() instanceof ConfirmDialog && latestDialog().isShowing());
        latestDialog().findViewById(R.id.cancel_view).performClick();
        assertTrue(passwordDialog.isShowing());
        // Withdraws 400 outside the screen, leaving 100, which is below the 300 typed. The retried
        // withdrawal is therefore refused for lack of balance.
        send(ApiUrls.withdrawUrl(), "passwd", AmountFormatter.encodePassword(PAY), "bankNo", CARD_A, "amount", "400", "terminal", "6");
        typePassword((GridPasswordView) passwordDialog.findViewById(R.id.grid_password_view), "xxxxxx" + PAY);
        waitFor("the withdraw result", () -> shadowOf(withdraw).peekNextStartedActivity() != null);
        WithdrawResultActivityNew result = startedActivity(withdraw, WithdrawResultActivityNew.class);
        assertEquals("原因：可用余额不足", text(result, R.id.detail));
    }
}
