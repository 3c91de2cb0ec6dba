/*
 * Creates trades with RechargeWithdrawJobsTest's helpers, opens TradeRecordActivity and reads its
 * ListView row by row into strings of date header, title, amount and icon resource name. The
 * second test first points the list request at a closed port to reach the retry view. It then
 * points back at the backend with an expired token, so the retry has to refresh the token before
 * it gets the list.
 */
package cn.valvalio.yeafinance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.util.AmountFormatter;

/** Trade records: TradeRecordActivity started directly (nothing in the app starts it), against the backend stand-in. */
public class TradeRecordJobsTest extends BackendTestCase {

    static TradeRecordActivity open() {
        return Robolectric.buildActivity(TradeRecordActivity.class).setup().get();
    }

    /** Per row: the date header (or "-" when hidden), title, amount and the icon's drawable. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh view is asked for at each position, with no view to recycle, so rows outside
            // the visible area are read as well.
            View row = list.getAdapter().getView(i, null, list);
            TextView date = (TextView) row.findViewById(R.id.trade_date);
            // The date header is shown only on the first row of each date; a hidden header is
            // written as "-".
            rows.add((date.getVisibility() == View.VISIBLE ? date.getText() : "-") + " "
                    + ((TextView) row.findViewById(R.id.trade_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.trade_amount)).getText() + " "
                    + list.getResources().getResourceEntryName(
                            shadowOf(row.findViewById(R.id.trade_icon).getBackground()).getCreatedFromResId()));
        }
        return rows;
    }

    @Test
    public void listsEachKindOfTradeNewestFirst() {
        // 充值 1000，提现两次：当月第二笔提现代扣 3 元手续费
        RechargeWithdrawJobsTest.userWithCards("13900090101", 1000, RechargeWithdrawJobsTest.CARD_A);
        // Two withdrawals after the 1000 recharge: 100, then 50.
        for (String amount : new String[]{"100", "50"}) {
            RechargeWithdrawJobsTest.send(ApiUrls.withdrawUrl(), "passwd", AmountFormatter.encodePassword(RechargeWithdrawJobsTest.PAY),
                    "bankNo", RechargeWithdrawJobsTest.CARD_A, "amount", amount, "terminal", "6");
        }

        TradeRecordActivity records = open();
        ListView list = (ListView) records.findViewById(R.id.list_view);
        waitFor("the trade list", () -> list.isShown() && list.getAdapter().getCount() > 0);
        // All trades happen today, so the one date header sits on the newest row.
        String today = LocalDate.now().toString();
        // The order is newest first: the fee recorded with the second withdrawal, then 50, then
        // 100, then the recharge. Amounts carry a sign, thousands separators and two decimals.
        assertEquals(Arrays.asList(
                today + " 提现手续费 -3.00元 ic_trade_fee",
                "- 提现 -50.00元 ic_trade_withdraw",
                "- 提现 -100.00元 ic_trade_withdraw",
                "- 充值 +1,000.00元 ic_trade_recharge"), rows(list));
        TextView time = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.trade_time);
        // The time reads as two-digit month and day followed by hours and minutes, for example
        // 03-07 14:05.
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void retriesAfterNoConnectionAndAnExpiredToken() throws Exception {
        signIn("13900090102", "abc12345");
        // Kept so the real backend address can be restored before the retry.
        String backendUrl = ApiUrls.currentBaseUrl;
        try (ServerSocket closed = new ServerSocket(0)) {
            // The port is bound and then closed, so the first list request is refused.
            ApiUrls.currentBaseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        TradeRecordActivity records = open();
        View retry = records.findViewById(R.id.tv_retry);
        // A failed load shows the retry view.
        waitFor("the retry view", retry::isShown);

        // 重试时 access_token 已过期：刷新 token 后再取列表，空列表显示空图
        ApiUrls.currentBaseUrl = backendUrl;
        backend.expireTokens("13900090102", false);
        retry.performClick();
        waitFor("the empty view", () -> records.findViewById(R.id.iv_empty).isShown());
        // When the list comes back empty, both the list and the content layout are hidden and only
        // the empty image is shown.
        assertEquals(View.GONE, records.findViewById(R.id.list_view).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.content_layout).getVisibility());
    }
}
