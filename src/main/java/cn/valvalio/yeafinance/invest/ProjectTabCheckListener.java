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
        switch (checkedId) {
            case R.id.radio_1:
                // page 1
                owner.viewPager.a(0, true);
                break;
            case R.id.radio_2:
                // page 2
                owner.viewPager.a(1, true);
                break;
            case R.id.radio_3:
                // page 3
                owner.viewPager.a(2, true);
                break;
        }
    }
}
