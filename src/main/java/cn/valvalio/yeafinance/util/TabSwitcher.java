package cn.valvalio.yeafinance.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.al;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.invest.FindFragment;
import cn.valvalio.yeafinance.invest.HomeFragment;
import cn.valvalio.yeafinance.invest.MainTabFragment;
import cn.valvalio.yeafinance.invest.WealthFragment;
import cn.valvalio.yeafinance.ui.MainActivity;

public class TabSwitcher {

    private final android.support.v4.app.w fragmentManager;

    private Fragment homeFragment;
    private Fragment investFragment;
    private Fragment findFragment;
    private Fragment wealthFragment;

    public TabSwitcher(MainActivity activity) {
        this.fragmentManager = activity.f();
    }

    public void showTab(int currentTabIndex) {
        al transaction = fragmentManager.a();
        hideAllFragments(transaction);

        switch (currentTabIndex) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.a(R.id.content_frame, homeFragment, "FRAGMENT_HOME");
                } else {
                    transaction.b(homeFragment);
                    homeFragment.l();
                }
                break;

            case 1:
                if (investFragment == null) {
                    investFragment = new MainTabFragment();
                    transaction.a(R.id.content_frame, investFragment, "FRAGMENT_INVEST");
                } else {
                    transaction.b(investFragment);
                    investFragment.l();
                }
                break;

            case 2:
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    transaction.a(R.id.content_frame, findFragment, "FRAGMENT_FIND");
                } else {
                    transaction.b(findFragment);
                    findFragment.l();
                }
                break;

            case 3:
                if (wealthFragment == null) {
                    wealthFragment = new WealthFragment();
                    transaction.a(R.id.content_frame, wealthFragment, "FRAGMENT_WEALTH");
                } else {
                    transaction.b(wealthFragment);
                    wealthFragment.l();
                }
                break;
        }
        transaction.b();

    }

    private void hideAllFragments(al transaction) {
        if (homeFragment != null) {
            transaction.a(homeFragment);
            homeFragment.m();
        }

        if (investFragment != null) {
            transaction.a(investFragment);
            investFragment.m();
        }

        if (findFragment != null) {
            transaction.a(findFragment);
            findFragment.m();
        }

        if (wealthFragment != null) {
            transaction.a(wealthFragment);
            wealthFragment.m();
        }
    }
}
