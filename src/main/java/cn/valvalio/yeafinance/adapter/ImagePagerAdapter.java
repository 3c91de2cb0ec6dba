package cn.valvalio.yeafinance.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ag;
import android.support.v4.app.w;
import android.view.ViewGroup;

import cn.valvalio.yeafinance.bean.ProductImage;
import cn.valvalio.yeafinance.invest.ImageDetailFragment;

import java.util.List;

public class ImagePagerAdapter extends ag {

    private List<ProductImage> images;

    public ImagePagerAdapter(w fm, List<ProductImage> images) {
        super(fm);
        this.images = images;
    }

    // page fragment for the given position
    @Override
    public Fragment a(int i) {
        Fragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", images.get(i).getUrl());
        fragment.b(args);
        return fragment;
    }

    // destroys the page
    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
    }

    // page count
    @Override
    public int b() {
        return images.size();
    }
}
