/*
 * Feeds a ViewPager one BannerFragment per Banner and fills each page with that banner's title,
 * links, image, authorization flag, doc id and share settings. getItem only creates an empty
 * fragment. The data is pushed in instantiateItem, which runs whether the FragmentManager returns
 * a new fragment or one already attached.
 */
package cn.valvalio.yeafinance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import cn.valvalio.yeafinance.bean.Banner;
import cn.valvalio.yeafinance.invest.BannerFragment;

import java.util.List;

public class BannerPagerAdapter extends FragmentPagerAdapter {

    private List<Banner> banners;

    public BannerPagerAdapter(FragmentManager fm, List<Banner> banners) {
        super(fm);
        this.banners = banners;
    }

    // item position: every page is reported as changed so it gets rebuilt
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    // page fragment for the given position
    @Override
    public Fragment getItem(int i) {
        // No arguments are set here, and the cast in instantiateItem relies on every page being a
        // BannerFragment.
        return new BannerFragment();
    }

    // instantiates the page and hands it the banner data
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerFragment fragment = (BannerFragment) super.instantiateItem(container, position);

        // This runs on every instantiate, not only on creation, so a fragment reattached by the
        // FragmentManager still gets the banner now at this position.
        fragment.setShareData(banners.get(position).getTitle(),
                banners.get(position).getUrl(),
                banners.get(position).getImageUrl(),
                banners.get(position).getAuthorize(),
                banners.get(position).getDocId(),
                banners.get(position).getShare(),
                banners.get(position).getShareLink(),
                banners.get(position).getShareTitle(),
                banners.get(position).getShareContent(),
                banners.get(position).getShareIconUrl());
        return fragment;
    }

    // destroys the page
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    // page count
    @Override
    public int getCount() {
        return banners.size();
    }
}
