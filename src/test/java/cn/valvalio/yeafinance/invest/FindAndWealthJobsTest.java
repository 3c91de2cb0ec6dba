/*
 * Robolectric tests drive the discovery tab and the wealth tab of MainActivity against
 * BackendTestCase's backend. The discovery test first points the app at an address that refuses
 * connections, so the reload view shows. It then restores the backend URL and reloads. The wealth
 * test signs in a user who has a card, makes one paid investment and leaves one order unpaid. It
 * then checks the account header, summary pages, the screen each entry opens, a token refresh and
 * the unpaid-order banner. The session is cleared after each test.
 */
package cn.valvalio.yeafinance.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.ui.BankCardManagementActivity;
import cn.valvalio.yeafinance.ui.ChangePasswordActivity;
import cn.valvalio.yeafinance.ui.MainActivity;
import cn.valvalio.yeafinance.ui.OrderActivity;
import cn.valvalio.yeafinance.ui.PublicHtmlActivity;
import cn.valvalio.yeafinance.ui.RechargeActivity;
import cn.valvalio.yeafinance.ui.WithdrawActivity;
import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.util.SessionManager;

/** The discovery list and the wealth page with its entries. */
public class FindAndWealthJobsTest extends BackendTestCase {

    @After
    public void signOut() {
        // Runs after every test, so the next test starts signed out.
        SessionManager.clearSession();
    }

    /** The discovery item whose name is the given text. */
    static View findItem(View view, String name) {
        // The container's children each hold a R.id.circle group whose children carry a tvName;
        // the first exact text match in scan order wins, and null comes back when no label
        // matches.
        ViewGroup list = view.findViewById(R.id.llContainer);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup group = list.getChildAt(i).findViewById(R.id.circle);
            for (int j = 0; j < group.getChildCount(); j++) {
                if (((TextView) group.getChildAt(j).findViewById(R.id.tvName)).getText().toString().equals(name)) {
                    return group.getChildAt(j);
                }
            }
        }
        return null;
    }

    @Test
    public void discoveryListsItsItemsAndAnItemOpensItsPage() {
        MainActivity main = HomeJobsTest.main();
        // the server unreachable: the reload view; reloading once it answers shows the list
        ApiUrls.currentBaseUrl = "http://127.0.0.1:1";
        FindFragment find = HomeJobsTest.tab(main, R.id.order_tab, "FRAGMENT_FIND");
        View view = find.getView();
        waitFor("the reload view", () -> view.findViewById(R.id.loadingLayout).isShown());
        // Only requests made after this use the backend, which is why the reload click is needed.
        ApiUrls.currentBaseUrl = backend.url();
        view.findViewById(R.id.reload).performClick();
        waitFor("the discovery list", () -> view.findViewById(R.id.llContainer).isShown());
        List<String> texts = visibleTexts(view.findViewById(R.id.llContainer));
        assertTrue(texts.toString(), texts.containsAll(List.of("新手指引", "邀请好友", "平台公告", "常见问题")));
        // Once the list shows, the reload view must be hidden again.
        assertFalse(view.findViewById(R.id.loadingLayout).isShown());

        findItem(view, "邀请好友").performClick();
        // getNextStartedActivity consumes the intent, so each later call sees only launches that
        // came after it.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.url() + "/page/invite", page.getStringExtra("url"));
        assertEquals("邀请好友", page.getStringExtra("title"));
    }

    @Test
    public void wealthShowsTheAccountAndItsEntriesOpenTheirScreens() {
        String mobile = "13800060801";
        HomeJobsTest.signInWithCard(mobile);
        // This order is paid with the card and gives the 1,000.00 in the summary; the next one is
        // only created, which leaves an unpaid order for the banner.
        HomeJobsTest.invest("P1001", "1000", mobile);
        String orderNo = HomeJobsTest.authed(true, ApiUrls.addOrderUrl(), "productId", "P1005", "amount", "1000")
                .getAsJsonObject("createOrder").getAsJsonObject("value").get("orderNo").getAsString();
        MainActivity main = HomeJobsTest.main();
        WealthFragment wealth = HomeJobsTest.tab(main, R.id.wealth_tab, "FRAGMENT_WEALTH");
        View view = wealth.getView();
        waitFor("the account", () -> view.findViewById(R.id.content_layout).isShown());
        assertEquals("张三，您好", ((TextView) view.findViewById(R.id.greeting_text)).getText().toString());
        // The middle four digits are masked: 13800060801 becomes 138****0801.
        assertEquals("138****0801", ((TextView) view.findViewById(R.id.mobile)).getText().toString());
        // the summary pages (WealthInfoFragment): the first two of 在投金额, 可用余额, 预期总收益 are laid out
        List<String> pages = visibleTexts(view.findViewById(R.id.banner_pager));
        assertTrue(pages.toString(), pages.containsAll(List.of("在投金额(元)", "1,000.00", "可用余额(元)", "0.00")));
        assertTrue(view.findViewById(R.id.order_banner).isShown());

        // Each row holds the view to click, the activity it must start, and the expected "page"
        // extra; null rows require the intent to have no such extra.
        Object[][] entries = {{R.id.bankcard_entry, BankCardManagementActivity.class, null},
                {R.id.change_password_entry, ChangePasswordActivity.class, null},
                {R.id.recharge_button, RechargeActivity.class, null}, {R.id.withdraw_button, WithdrawActivity.class, null},
                {R.id.order_banner, OrderActivity.class, null}, {R.id.trade_entry, PublicHtmlActivity.class, "revenue_list"},
                {R.id.gold_entry, PublicHtmlActivity.class, "ticket_list"},
                {R.id.project_entry, PublicHtmlActivity.class, "pa_invest"},
                {R.id.house_entry, PublicHtmlActivity.class, "houseloan_invest"},
                {R.id.enterprise_entry, PublicHtmlActivity.class, "enterprise_verification"}};
        // Each click must start exactly one activity at once, because the intent is read straight
        // after it with no wait.
        for (Object[] entry : entries) {
            view.findViewById((Integer) entry[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[2], intent.getStringExtra("page"));
        }

        // an expired token is refreshed before a web page opens
        waitFor("the pages' own requests", BackendTestCase::requestsDone);
        String oldToken = AppContext.instance.token.access_token;
        // With lastTokenTime zeroed and the backend's tokens expired, the click must yield a
        // different access token.
        AppPreferences.getInstance().putLong("lastTokenTime", 0);
        backend.expireTokens(mobile, false);
        view.findViewById(R.id.house_entry).performClick();
        // Peeks rather than gets, so the intent is still there for the assertion on the next line.
        waitFor("the page", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("houseloan_invest", shadowOf(main).getNextStartedActivity().getStringExtra("page"));
        assertNotEquals(oldToken, AppContext.instance.token.access_token);

        // the order cancelled elsewhere: a pull to refresh hides the banner
        HomeJobsTest.authed(true, ApiUrls.cancelOrderUrl() + orderNo);
        // Waits for the banner to hide and for the refresh header to close fully.
        HomeJobsTest.pullToRefresh(wealth.refreshLayout, () -> !view.findViewById(R.id.order_banner).isShown());
        assertFalse(AppContext.instance.hasUnpaidOrder);
    }
}
