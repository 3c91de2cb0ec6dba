/*
 * Pages through product images with one ImageDetailFragment per ProductImage, passing each image
 * URL in the fragment's arguments. The page count follows the list size.
 */
package cn.valvalio.yeafinance.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import cn.valvalio.yeafinance.bean.ProductImage;
import cn.valvalio.yeafinance.invest.ImageDetailFragment;

import java.util.List;

public class ImagePagerAdapter extends FragmentPagerAdapter {

    private List<ProductImage> images;

    public ImagePagerAdapter(FragmentManager fm, List<ProductImage> images) {
        super(fm);
        this.images = images;
    }

    // page fragment for the given position
    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        // The URL goes in under the "url" key rather than through a setter, so it survives the
        // fragment being recreated by the FragmentManager.
        args.putString("url", images.get(i).getUrl());
        fragment.setArguments(args);
        return fragment;
    }

    // destroys the page
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Leaves the work to FragmentPagerAdapter, which detaches the page's fragment rather than
        // removing it.
        super.destroyItem(container, position, object);
    }

    // page count
    @Override
    public int getCount() {
        return images.size();
    }
}
