package cn.valvalio.yeafinance.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ag;
import android.support.v4.app.w;

import cn.valvalio.yeafinance.invest.GuideFragment;

public class ProductTabPagerAdapter extends ag {

    public ProductTabPagerAdapter(w fm) {
        super(fm);
    }

    // page fragment for the given position
    @Override
    public Fragment a(int i) {
        Fragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt("position", i);
        fragment.b(args);
        return fragment;
    }

    // page count
    @Override
    public int b() {
        return 4;
    }
}
