package cn.valvalio.yeafinance.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import com.jungly.gridpasswordview.GridPasswordView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.Product;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.ui.InvestResultActivityNew;
import cn.valvalio.yeafinance.ui.LoginActivity;
import cn.valvalio.yeafinance.ui.MainActivity;
import cn.valvalio.yeafinance.ui.ProjectDetailActivity;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.view.AmountDialog;
import cn.valvalio.yeafinance.view.ConfirmDialog;

/** The invest tab's pages (product lists, experience gold) and using / extracting experience gold. */
public class InvestJobsTest extends BackendTestCase {

    @After
    public void signOut() {
        SessionManager.clearSession();
    }

    static MainTabFragment investTab(MainActivity main) {
        return HomeJobsTest.tab(main, R.id.finance_tab, "FRAGMENT_INVEST");
    }

    static <T> T page(MainTabFragment tab, Class<T> type) {
        // Null if the pager has not created a page of that type yet.
        for (Object page : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        return null;
    }

    /** Taps a tab radio button: the pager turns to the page (its scroll animation does not run under Robolectric). */
    static void turnTo(MainActivity main, MainTabFragment tab, int radio, int page) {
        main.findViewById(radio).performClick();
        // Checked at once: no scroll animation stands between the click and the current item.
        assertEquals(page, tab.viewPager.getCurrentItem());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void investTabListsProductsPagesAndTurnsPagesByItsRadioButtons() {
        MainActivity main = HomeJobsTest.main();
        MainTabFragment tab = investTab(main);
        InvestFragment invest = page(tab, InvestFragment.class);
        waitFor("the product list", () -> invest.products.size() > 0);
        // the first page (10) of the twelve 国宝计划 products of /product/pa_List (type 10); a tap opens the product's detail
        assertEquals(10, invest.products.size());
        ListView list = invest.listView;
        // Headers come first, so this position is the first product row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1001", detail.getStringExtra("productId"));
        assertEquals("国宝计划 20161201期", detail.getStringExtra("title"));

        // a full page: the "load more" footer; scrolled to it, the list asks for page 2 (pageIndex 1) and appends its rows
        assertEquals(1, list.getFooterViewsCount());
        dragToEnd(list);
        assertTrue(visibleTexts(list).contains("正在加载..."));
        // pageIndex counts from 0: 1 is the second page.
        assertEquals(1, invest.pageIndex);
        waitFor("the second page", () -> invest.products.size() == 12);
        // Index 11 is the twelfth product, the last of page 2.
        assertEquals("20161211", invest.products.get(11).getNo());
        // the last page is in (2 rows): the footer goes, and scrolling to the end asks for nothing more
        assertEquals(0, list.getFooterViewsCount());
        dragToEnd(list);
        // An unchanged pageIndex shows that no further page was requested.
        assertEquals(1, invest.pageIndex);
        // a pull to refresh reloads the first page, with the footer again
        invest.products.clear();
        HomeJobsTest.pullToRefresh(invest.refreshLayout, () -> invest.products.size() == 10);
        assertEquals(1, list.getFooterViewsCount());

        // the radio buttons turn the pages: 优享计划 (type 11) and the experience gold
        turnTo(main, tab, R.id.invest_tab_radio_2, 1);
        ProductListFragment second = page(tab, ProductListFragment.class);
        // pump, not waitFor: the pager's settling re-posts work at the same instant.
        HomeJobsTest.pump("the second list", () -> second.products.size() == 2);
        second.listView.performItemClick(null, second.listView.getHeaderViewsCount(), 0);
        detail = shadowOf(main).getNextStartedActivity();
        assertEquals("P1005", detail.getStringExtra("productId"));
        assertEquals(11, detail.getIntExtra("productType", 0));
        turnTo(main, tab, R.id.invest_tab_radio_3, 2);
        turnTo(main, tab, R.id.invest_tab_radio_1, 0);

        // the tab's view made again (detached and attached): still the three pages of its three radio buttons
        main.getSupportFragmentManager().beginTransaction().detach(tab).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(3, tab.viewPager.getAdapter().getCount());
    }

    @Test
    public void myInvestmentsOpenTheirPagesBeforeTheListsHaveLoaded() {
        // signed in, the server unreachable: neither list loads, and each "my investments" button still opens its page
        signIn("13800060501", "pass1234");
        ApiUrls.currentBaseUrl = "http://127.0.0.1:1";
        MainActivity main = HomeJobsTest.main();
        MainTabFragment tab = investTab(main);
        InvestFragment invest = page(tab, InvestFragment.class);
        ProductListFragment second = page(tab, ProductListFragment.class);
        waitFor("the lists' error views", () -> invest.getView().findViewById(R.id.network_error).isShown()
                && second.getView().findViewById(R.id.network_error).isShown());
        invest.getView().findViewById(R.id.my_invest_button).performClick();
        assertEquals("pa_invest", shadowOf(main).getNextStartedActivity().getStringExtra("page"));
        second.getView().findViewById(R.id.my_invest_button).performClick();
        assertEquals("houseloan_invest", shadowOf(main).getNextStartedActivity().getStringExtra("page"));
    }

    @Test
    public void aSaleCountdownLeavesTheRowsAloneOnceItsProductHasLeftTheList() {
        // Runs twice: once with the countdown mid-way, once at its last tick.
        for (boolean lastSecond : new boolean[]{false, true}) {
            MainActivity main = HomeJobsTest.main();
            InvestFragment invest = page(investTab(main), InvestFragment.class);
            // 20161203期, the third row, opens within the hour: scrolled to, its countdown starts; then back to the top
            waitFor("the list", () -> invest.products.size() > 2);
            // Scrolling the row into view binds it, and the countdown starts from there.
            invest.listView.setSelection(invest.listView.getHeaderViewsCount() + 2);
            waitFor("the countdown", () -> invest.products.get(2).isCountDown());
            invest.listView.setSelection(0);
            Product soon = invest.products.get(2);
            if (lastSecond) {   // the countdown's last tick
                // Advances to 1.5 s before the stamp ends, then in 10 ms steps until it is at most
                // 1000. The loop relies on the stamp falling as the clock runs; otherwise it never
                // ends.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(soon.getCountDownTimeStamp() - 1500));
                while (soon.getCountDownTimeStamp() > 1000) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                }
            }
            // a refresh no longer lists it: the sold out 20161130期 takes its row, and keeps its own countdown and status
            invest.products.remove(soon);
            ((BaseAdapter) ((HeaderViewListAdapter) invest.listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            // An hour is past the removed product's countdown, so any timer still tied to row 3
            // would have fired.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            assertEquals("20161130", invest.products.get(2).getNo());
            assertEquals("00:00:00 7", invest.products.get(2).getCountDownTime() + " " + invest.products.get(2).getStatus());
        }
    }

    /** Drags the list up slowly (no fling, no spring back) until its last row shows: the scroll turns idle as the finger lifts. */
    static void dragToEnd(ListView list) {
        // Without overscroll the list never springs back from the end.
        list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // At most 40 drags. The first always runs, even if the last row already shows.
        for (int i = 0; i < 40 && (i == 0 || list.getLastVisiblePosition() < list.getCount() - 1); i++) {
            View row = list.getChildAt(list.getChildCount() - 1);   // pressed on a row, not below it: a drag starts
            // The middle of the last row's visible part, so the press lands on a row.
            int y = (Math.max(row.getTop(), 0) + Math.min(row.getBottom(), list.getHeight())) / 2;
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int t = 0; t < 3; t++) {
                // Events 500 ms apart move up half the list height: a slow drag with no fling.
                list.dispatchTouchEvent(MotionEvent.obtain(0, t * 500, actions[t], 10, y - (t == 0 ? 0 : list.getHeight() / 2), 0));
            }
        }
    }

    static Dialog passwordDialog(String what) {
        // A dialog counts only while it is an AmountDialog and showing.
        HomeJobsTest.pump(what, () -> latestDialog() instanceof AmountDialog && latestDialog().isShowing());
        return latestDialog();
    }

    static void typePassword(Dialog dialog, String digits) {
        typePassword((GridPasswordView) dialog.findViewById(R.id.grid_password_view), digits);
    }

    @Test
    public void experienceGoldIsUsedAndItsProfitExtractedWithTheTradingPassword() {
        MainActivity main = HomeJobsTest.main();
        MainTabFragment tab = investTab(main);
        turnTo(main, tab, R.id.invest_tab_radio_3, 2);
        ExperienceGoldFragment gold = page(tab, ExperienceGoldFragment.class);
        View view = gold.getView();
        // logged out: what the platform gave out; using it asks to log in first
        HomeJobsTest.pump("the experience gold", () -> gold.experienceGold != null);
        assertEquals("已发放体验金(元)", text(view, R.id.label_1));
        assertEquals("领取人数", text(view, R.id.label_2));
        view.findViewById(R.id.gold_use_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String mobile = "13800060601";
        HomeJobsTest.signInWithCard(mobile);
        SessionManager.sendLoginBroadcast(main, true);
        HomeJobsTest.pump("the user's experience gold", () -> text(view, R.id.label_1).equals("可用体验金(元)"));
        assertEquals("6666.00", text(view, R.id.amount_text));
        assertEquals("0.00", text(view, R.id.amount_text_2));

        // nothing to extract yet: said without asking for the password
        view.findViewById(R.id.gold_extract_button).performClick();
        HomeJobsTest.pump("the toast", () -> "当前无可转余额".equals(ShadowToast.getTextOfLatestToast()));

        // use: a wrong trading password offers a retry, the right one invests all of it (virtual order)
        view.findViewById(R.id.gold_use_button).performClick();
        // 654321 is not the trading password that signInWithCard set.
        typePassword(passwordDialog("the password dialog"), "654321");
        HomeJobsTest.pump("the retry dialog", () -> latestDialog() instanceof ConfirmDialog && latestDialog().isShowing());
        // The cancel button of the retry dialog brings the password dialog back, as the next line
        // expects.
        latestDialog().findViewById(R.id.cancel_view).performClick();
        typePassword(passwordDialog("the password dialog again"), "123456");
        HomeJobsTest.pump("the result", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(InvestResultActivityNew.class.getName(), result.getComponent().getClassName());
        assertEquals("6666.00", result.getStringExtra("amount"));
        assertEquals("0.00", text(view, R.id.amount_text));

        // five days on the profit can be extracted into the balance (pay_virture)
        backend.advanceTime(5 * 24 * 3600 * 1000L);
        try {
            HomeJobsTest.pullToRefresh(gold.refreshLayout, () -> text(view, R.id.amount_text_2).equals("7.31"));
            view.findViewById(R.id.gold_extract_button).performClick();
            typePassword(passwordDialog("the extract dialog"), "123456");
            HomeJobsTest.pump("the extract", () -> "提取成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("0.00", text(view, R.id.amount_text_2));
            // Compared within 0.001: the balance is read as a double.
            assertEquals(7.31, HomeJobsTest.authed(false, ApiUrls.financeUrl()).getAsJsonObject("user_info")
                    .getAsJsonObject("userMoney").get("leftAmount").getAsDouble(), 0.001);
        } finally {
            backend.advanceTime(-5 * 24 * 3600 * 1000L);
        }
    }
}
