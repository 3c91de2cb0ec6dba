/*
 * Supplies a fixed set of four pages, each a new GuideFragment told its index through the
 * "position" argument.
 */
package cn.valvalio.yeafinance.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import cn.valvalio.yeafinance.invest.GuideFragment;

public class ProductTabPagerAdapter extends FragmentPagerAdapter {

    public ProductTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // page fragment for the given position
    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        // The index, 0 to 3, goes into the arguments so the fragment still has it after the
        // FragmentManager recreates it.
        args.putInt("position", i);
        fragment.setArguments(args);
        return fragment;
    }

    // page count
    @Override
    public int getCount() {
        return 4;
    }
}
