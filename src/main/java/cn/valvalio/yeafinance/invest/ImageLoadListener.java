package cn.valvalio.yeafinance.invest;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener implements com.c.a.b.f.a_2 {

    final ImageDetailFragment owner ;

    ImageLoadListener(ImageDetailFragment fg) {
        owner = fg ;
    }

    @Override
    public void a(String imageUri, View view) {
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String imageUri, View view,
                                  Bitmap loadedImage) {
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void a(String imageUri, View view, com.c.a.b.a.b failReason) {
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b(String imageUri, View view) {
        owner.progressBar.setVisibility(View.GONE);
    }
}
