package cn.valvalio.yeafinance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ag;
import android.support.v4.app.w;
import android.view.ViewGroup;

import java.util.List;

public class FragmentListPagerAdapter extends ag {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(w fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    // page fragment for the given position
    @Override
    public Fragment a(int i) {
        return fragments.get(i);
    }

    // pages are kept alive, so nothing is destroyed here
    @Override
    public void a(ViewGroup container, int position, Object object) {

    }

    // page count
    @Override
    public int b() {
        return fragments.size();
    }
}
