/*
 * Caches a product image row's ImageView for reuse by ProductImageAdapter.
 */
package cn.valvalio.yeafinance.adapter;

import android.widget.ImageView;

class ImageHolder {
    ImageView imageView;
}
