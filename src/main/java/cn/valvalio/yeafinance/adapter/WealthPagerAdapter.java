/*
 * Supplies a ViewPager with one WealthInfoFragment per WealthPagerInfo entry, setting the title
 * and amount each time a page is instantiated.
 */
package cn.valvalio.yeafinance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import cn.valvalio.yeafinance.bean.WealthPagerInfo;
import cn.valvalio.yeafinance.invest.WealthInfoFragment;

import java.util.List;

public class WealthPagerAdapter extends FragmentPagerAdapter {
    private List<WealthPagerInfo> infos;

    public WealthPagerAdapter(FragmentManager fragmentManager, List<WealthPagerInfo> infos) {
        super(fragmentManager);
        this.infos = infos;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every existing page as stale after notifyDataSetChanged,
        // so each page is instantiated again and picks up the current infos.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return new WealthInfoFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super.instantiateItem may hand back a fragment the FragmentManager already holds instead
        // of calling getItem. Setting the info here means reused fragments also get the current
        // values.
        WealthInfoFragment fragment = ((WealthInfoFragment)super.instantiateItem(container, position));
        String amount = this.infos.get(position).getAmount();
        fragment.setInfo(this.infos.get(position).getTitle(), amount);
        return fragment;
    }

    @Override
    public int getCount() {
        return this.infos.size();
    }
}
