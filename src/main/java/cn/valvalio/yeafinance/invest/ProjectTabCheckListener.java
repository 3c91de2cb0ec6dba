/*
 * Maps the three tab radio buttons of MainTabFragment to ViewPager pages 0, 1 and 2, and scrolls
 * to the chosen page with animation.
 */
package cn.valvalio.yeafinance.invest;

import android.widget.RadioGroup;

import cn.valvalio.yeafinance.R;

class ProjectTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final MainTabFragment owner;

    ProjectTabCheckListener(MainTabFragment fg) {
        owner = fg ;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, such as -1 after the group is cleared, leaves the current page
        // unchanged.
        switch (checkedId) {
            case R.id.invest_tab_radio_1:
                // page 1
                owner.viewPager.setCurrentItem(0, true);
                break;
            case R.id.invest_tab_radio_2:
                // page 2
                owner.viewPager.setCurrentItem(1, true);
                break;
            case R.id.invest_tab_radio_3:
                // page 3
                owner.viewPager.setCurrentItem(2, true);
                break;
        }
    }
}
