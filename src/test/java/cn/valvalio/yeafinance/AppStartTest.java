package cn.valvalio.yeafinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import cn.valvalio.yeafinance.invest.HomeFragment;
import cn.valvalio.yeafinance.ui.MainActivity;
import cn.valvalio.yeafinance.ui.SplashActivity;

/**
 * The start of the program: the launcher SplashActivity against the backend stand-in, on to the main screen,
 * printing what it shows. Run it alone with {@code mvn -q test -Dtest=AppStartTest}.
 */
public class AppStartTest extends BackendTestCase {

    @Test
    public void startsFromSplashAndShowsTheMainScreen() {
        // setup() runs create, start and resume, so the splash begins its start_info request here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // start_info offers a newer version: the update dialog asks first; "以后再说" goes on to the main screen
        waitFor("the update dialog", () -> latestDialog() != null && latestDialog().isShowing());
        Dialog update = latestDialog();
        // The offer's texts are read before the click, because the dialog closes after it.
        List<String> offer = visibleTexts(update.getWindow().getDecorView());
        update.findViewById(R.id.dialog_cancel_btn).performClick();

        // Fails unless the splash's last started intent targets MainActivity.
        MainActivity main = startedActivity(splash, MainActivity.class);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_HOME");
        waitFor("the home page", () -> home.getView() != null
                && visibleTexts(home.getView()).stream().anyMatch(t -> t.contains("登录")));

        System.out.println("YeaFinance started against " + backend.url());
        System.out.println("update offered: " + offer);
        System.out.println("main screen: " + visibleTexts(main.getWindow().getDecorView()));
        assertTrue(main.findViewById(R.id.content_frame).isShown());
        // Only the home fragment is added at start; opening another tab would raise this count.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }
}
