/*
 * Shows product images in a list that starts collapsed to the first three and can be expanded to
 * all of them. Universal Image Loader loads each row's image asynchronously from a URL built by
 * ApiUrls.styleImageUrl. The image lands in an ImageView cached in an ImageHolder.
 */
package cn.valvalio.yeafinance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.bean.ProductImage;
import cn.valvalio.yeafinance.util.ImageOptions;
import cn.valvalio.yeafinance.view.DefaultImageListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductImageAdapter extends BaseAdapter {

    private Context context;
    private List<ProductImage> images;
    private boolean expanded = false;

    public ProductImageAdapter(Context context, List<ProductImage> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Calling notifyDataSetChanged makes the list ask getCount again, so the extra rows are added
     * or dropped at once.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public int getCount() {
        // With 5 images the count is 3 while collapsed and 5 while expanded. With 2 images it is 2
        // either way, so getView is never asked for a position past the end of the list.
        int c = 3;
        if (images.size() <= 3) {
            c = images.size();
        } else {
            if (expanded) c = images.size();
        }
        return c;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ImageHolder holder;

        if (convertView == null) {
            holder = new ImageHolder();
            convertView = View.inflate(context, R.layout.item_product_image, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        ProductImage poster = images.get(i);
        String url = ApiUrls.styleImageUrl(poster.getUrl());
        ImageLoader.getInstance().displayImage(url, holder.imageView, ImageOptions.getDisplayOptions(), new DefaultImageListener());

        return convertView;
    }
}
