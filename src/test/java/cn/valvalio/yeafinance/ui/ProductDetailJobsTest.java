/*
 * Checks the product detail screen reached from the invest tab: its texts, the folding
 * description, the agreement check, the picture grid and pager, and how the invest button follows
 * a product's sale state. openProduct is the shared entry. It stores the start info, skips the
 * gesture lock, points image loading at the test backend, and clicks a row once the list has
 * loaded. pullToRefresh steps the main looper by hand until a refresh has brought in the expected
 * data. The after-hook restores the image base URL that openProduct changes.
 */
package cn.valvalio.yeafinance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.invest.InvestFragment;
import cn.valvalio.yeafinance.util.AppPreferences;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** Product detail and its pictures, opened from a product of the invest tab. */
public class ProductDetailJobsTest extends BackendTestCase {

    /**
     * Captured once, when the class loads and before any test points imageBaseUrl elsewhere, so it
     * holds the configured host. OrderJobsTest restores from it as well.
     */
    static final String IMAGE_HOST = ApiUrls.imageBaseUrl;

    @After
    public void resetPictures() {
        ApiUrls.imageBaseUrl = IMAGE_HOST;
    }

    /** The main screen's invest tab, then a click on the given row of InvestFragment's product list. */
    static ProjectDetailActivity openProduct(int row) {
        // the start info as SplashActivity keeps it (the agreement pages come from it); the app was just used: no gesture lock
        AppPreferences.getInstance().putString("startInfo", request(false, ApiUrls.startInfoUrl(), new HashMap<>()));
        AppPreferences.getInstance().putLong("leaveTime", System.currentTimeMillis());
        ApiUrls.imageBaseUrl = backend.url();   // the product pictures from the stand-in, not the fixed image host
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.finance_tab).performClick();
        // A one-element array lets the polling lambda pass the list out.
        ListView[] list = new ListView[1];
        waitFor("the products", () -> {
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_INVEST");
            // The invest tab hosts InvestFragment as a child fragment. Until the tab exists, the
            // loop runs over an empty list.
            for (Fragment f : tab == null ? new ArrayList<Fragment>() : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof InvestFragment && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.list_view);
                }
            }
            // ListView positions count header rows, so with none, position N is product N. More
            // than three products means rows up to 3, which the tests use, are present.
            return list[0] != null && list[0].getHeaderViewsCount() == 0 && list[0].getAdapter().getCount() > 3;
        });
        // Clicks the position directly; no row view is passed, so the listener receives null for
        // it.
        list[0].performItemClick(null, row, 0);
        ProjectDetailActivity detail = startedActivity(main, ProjectDetailActivity.class);
        // detail.value is filled once the detail request returns, and the tests read from it
        // afterwards.
        waitFor("the product detail", () -> detail.value != null);
        return detail;
    }

    /** Pulls to refresh until done and its scroller is still: that re-posts itself at once, so the clock moves on between steps. */
    static void pullToRefresh(PtrFrameLayout layout, BooleanSupplier done) {
        layout.autoRefresh();
        // Fifteen seconds of wall time bound the loop, so a refresh that never settles fails
        // instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() || layout.isRefreshing() || !shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out refreshing", System.currentTimeMillis() < end);
            // Moves the Robolectric clock 10 ms past uptime before each task, so the scroller's
            // delayed posts come due one step at a time.
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void productDetailAndItsPictures() {
        ProjectDetailActivity detail = openProduct(0);
        String texts = visibleTexts(detail.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("国宝计划 20161201期") && texts.contains("融资人：国宝资产管理有限公司")
                && texts.contains("投资期限：90天") && texts.contains("投入条件：100.00元的整数倍"));
        assertEquals("投入", ((TextView) detail.findViewById(R.id.invest_button)).getText().toString());

        // the description unfolds and folds again
        TextView description = detail.findViewById(R.id.description);
        detail.findViewById(R.id.descriptionContainer).performClick();
        // Clicking the container unfolds the description to 100 lines; a second click folds it
        // back to 4.
        assertEquals(100, description.getMaxLines());
        detail.findViewById(R.id.descriptionContainer).performClick();
        assertEquals(4, description.getMaxLines());

        // investing asks for the agreement first, then opens the order
        detail.findViewById(R.id.invest_button).performClick();
        // Without the ticked agreement, the button only shows a dialog and starts nothing.
        assertTrue(visibleTexts(latestDialog().getWindow().getDecorView()).contains("请同意协议"));
        assertNull(shadowOf(detail).getNextStartedActivity());
        ((CheckBox) detail.findViewById(R.id.agree_checkbox)).setChecked(true);
        detail.findViewById(R.id.invest_button).performClick();
        assertEquals(CreateOrderActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // 相关资料: three pictures, all four when unfolded; one opens the picture pager
        GridView grid = detail.findViewById(R.id.product_image_grid);
        // The grid first shows three of the four pictures; the protocol row unfolds all four.
        assertEquals(3, grid.getAdapter().getCount());
        detail.findViewById(R.id.protocol_row).performClick();
        assertEquals(4, grid.getAdapter().getCount());
        // Position 1 is the second picture, so the counter reads 2/4 and the second title is
        // shown.
        grid.performItemClick(null, 1, 0);
        PicturesActivity pictures = startedActivity(detail, PicturesActivity.class);
        assertEquals("2/4", ((TextView) pictures.findViewById(R.id.text_value)).getText().toString());
        assertEquals("借款合同", ((TextView) pictures.findViewById(R.id.text_title)).getText().toString());
        ViewPager pager = pictures.findViewById(R.id.view_pager);
        // Waits until every page the pager has created holds a drawable, meaning its picture has
        // been fetched; an empty pager does not count.
        waitFor("the picture from the stand-in", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ImageView image = pager.getChildAt(i).findViewById(R.id.image_view);
                if (image.getDrawable() == null) {
                    return false;
                }
            }
            return pager.getChildCount() > 0;
        });
        // Page index 3 is the last of the four, shown as 4/4.
        pager.setCurrentItem(3);
        assertEquals("4/4", ((TextView) pictures.findViewById(R.id.text_value)).getText().toString());
        assertEquals("审计报告", ((TextView) pictures.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void saleCountdownSoldOutAndTheRemainingChanceAfterAPullToRefresh() throws Exception {
        // 20161203期 opens within the hour: a countdown on the disabled button, then the button itself
        TextView soon = openProduct(2).findViewById(R.id.invest_button);
        // The countdown reads 00:mm:ss, so less than an hour is left, and the button stays
        // disabled meanwhile.
        assertTrue(soon.getText().toString(), soon.getText().toString().matches("00:[0-5]\\d:\\d\\d 后开抢") && !soon.isEnabled());
        // Idling the main looper for an hour lets the countdown reach the start of the sale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertTrue(soon.getText().toString().equals("投入") && soon.isEnabled());

        TextView soldOut = openProduct(3).findViewById(R.id.invest_button);
        assertTrue(soldOut.getText().toString().equals("售罄") && !soldOut.isEnabled());

        // someone orders all that is left of 20161201期 without paying yet: after a pull to refresh there is still a chance
        ProjectDetailActivity detail = openProduct(0);
        // A second user signs in after the detail has loaded, so the screen still shows the amount
        // left before this order.
        signIn("13910000101", "abc12345");
        Map<String, String> auth = new HashMap<>();
        auth.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        // Orders exactly the amount the screen shows as left, so nothing remains for anyone else
        // while the order is unpaid.
        String orderNo = new JSONObject(request(false, ApiUrls.addOrderUrl() + "?cycle=-1&productId=" + detail.getIntent().getStringExtra("productId")
                + "&amount=" + detail.value.getLeftAmount(), auth)).getJSONObject("createOrder").getJSONObject("value").getString("orderNo");
        try {
            // Refreshes until the reloaded detail reports zero left.
            pullToRefresh(detail.findViewById(R.id.refresh_layout), () -> Double.parseDouble(detail.value.getLeftAmount()) == 0);
            // With zero left but an unpaid order pending, the button reads "还有机会" rather than sold
            // out.
            assertEquals("还有机会", ((TextView) detail.findViewById(R.id.invest_button)).getText().toString());
            ((CheckBox) detail.findViewById(R.id.agree_checkbox)).setChecked(true);
            detail.findViewById(R.id.invest_button).performClick();
            waitFor("the chance", () -> "还有用户未支付，订单过期后可再投资".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(detail).getNextStartedActivity());
        } finally {
            // Runs even after a failed assertion and cancels the unpaid order, so the amount it
            // holds is released.
            request(false, ApiUrls.cancelOrderUrl() + orderNo, auth);
        }
    }
}
