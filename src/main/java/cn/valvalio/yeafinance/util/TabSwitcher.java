/*
 * Switches the main screen among four lazily created fragments that share the content_frame
 * container. showTab opens one transaction, hides every fragment created so far, then adds the
 * chosen one on first use or shows it again, and commits. The fragment fields also record which
 * tabs exist, so each tab is built once per TabSwitcher. Hiding and showing do not move a fragment
 * through its lifecycle, so onPause and onResume are called by hand.
 */
package cn.valvalio.yeafinance.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.invest.FindFragment;
import cn.valvalio.yeafinance.invest.HomeFragment;
import cn.valvalio.yeafinance.invest.MainTabFragment;
import cn.valvalio.yeafinance.invest.WealthFragment;
import cn.valvalio.yeafinance.ui.MainActivity;

public class TabSwitcher {

    /**
     * Taken from the activity once in the constructor and used for every transaction.
     */
    private final android.support.v4.app.FragmentManager fragmentManager;

    private Fragment homeFragment;
    private Fragment investFragment;
    private Fragment findFragment;
    private Fragment wealthFragment;

    public TabSwitcher(MainActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * Index 0 is home, 1 invest, 2 find and 3 wealth; any other value hides everything and shows
     * nothing. Hiding runs first, so a tab being shown again gets onPause just before its
     * onResume. Each first add carries a tag so the fragment manager can find it by name.
     */
    public void showTab(int currentTabIndex) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);

        switch (currentTabIndex) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // A newly added fragment gets no manual onResume; it goes through its normal
                    // lifecycle once the transaction commits.
                    transaction.add(R.id.content_frame, homeFragment, "FRAGMENT_HOME");
                } else {
                    transaction.show(homeFragment);
                    homeFragment.onResume();
                }
                break;

            case 1:
                if (investFragment == null) {
                    investFragment = new MainTabFragment();
                    transaction.add(R.id.content_frame, investFragment, "FRAGMENT_INVEST");
                } else {
                    transaction.show(investFragment);
                    investFragment.onResume();
                }
                break;

            case 2:
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    transaction.add(R.id.content_frame, findFragment, "FRAGMENT_FIND");
                } else {
                    transaction.show(findFragment);
                    findFragment.onResume();
                }
                break;

            case 3:
                if (wealthFragment == null) {
                    wealthFragment = new WealthFragment();
                    transaction.add(R.id.content_frame, wealthFragment, "FRAGMENT_WEALTH");
                } else {
                    transaction.show(wealthFragment);
                    wealthFragment.onResume();
                }
                break;
        }
        transaction.commit();

    }

    /**
     * Only fragments created earlier are hidden and paused; null fields are skipped.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
            homeFragment.onPause();
        }

        if (investFragment != null) {
            transaction.hide(investFragment);
            investFragment.onPause();
        }

        if (findFragment != null) {
            transaction.hide(findFragment);
            findFragment.onPause();
        }

        if (wealthFragment != null) {
            transaction.hide(wealthFragment);
            wealthFragment.onPause();
        }
    }
}
