package cn.valvalio.yeafinance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ag;
import android.support.v4.app.w;
import android.view.ViewGroup;

import cn.valvalio.yeafinance.bean.WealthPagerInfo;
import cn.valvalio.yeafinance.invest.WealthInfoFragment;

import java.util.List;

public class WealthPagerAdapter extends ag {
    private List<WealthPagerInfo> infos;

    public WealthPagerAdapter(w fragmentManager, List<WealthPagerInfo> infos) {
        super(fragmentManager);
        this.infos = infos;
    }

    @Override
    public int a(Object object) {
        return -2;
    }

    @Override
    public Fragment a(int position) {
        return new WealthInfoFragment();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        WealthInfoFragment fragment = ((WealthInfoFragment)super.a(container, position));
        String amount = this.infos.get(position).getAmount();
        fragment.setInfo(this.infos.get(position).getTitle(), amount);
        return fragment;
    }

    @Override
    public int b() {
        return this.infos.size();
    }
}
