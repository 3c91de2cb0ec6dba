/*
 * Listener that mirrors an image load on ImageDetailFragment's progressBar: the bar is visible
 * when loading starts and gone on completion, failure or cancellation.
 */
package cn.valvalio.yeafinance.invest;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final ImageDetailFragment owner ;

    ImageLoadListener(ImageDetailFragment fg) {
        owner = fg ;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        // Each of the three end callbacks hides the bar, so whichever way a load ends the spinner
        // is removed. The bitmap itself is ignored here.
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        owner.progressBar.setVisibility(View.GONE);
    }
}
