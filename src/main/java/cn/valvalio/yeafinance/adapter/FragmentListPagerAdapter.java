package cn.valvalio.yeafinance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a prebuilt list of fragments. getItem returns the same instance for a position every time.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    // page fragment for the given position
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    // pages are kept alive, so nothing is destroyed here
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    // page count
    @Override
    public int getCount() {
        return fragments.size();
    }
}
