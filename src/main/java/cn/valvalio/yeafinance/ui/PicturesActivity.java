/*
 * Shows a full-screen pager of product images. It is started with a serializable list of
 * ProductImage under urls and a start index under position, which defaults to 0. initData finds
 * the views, builds the adapter and jumps to the start page, then fills the page counter and image
 * name once directly; PicturesPageChangeListener, bound to this activity, handles later swipes.
 * Back finishes the activity with a fade transition.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.adapter.ImagePagerAdapter;
import cn.valvalio.yeafinance.bean.ProductImage;
import cn.valvalio.yeafinance.util.PageStatistics;

import java.util.List;

public class PicturesActivity extends BaseActivity {

    private ViewPager viewPager;

    private List<ProductImage> imageUrls;

    private ImagePagerAdapter pagerAdapter;

    private int startPosition;

    private TextView pageIndexText, imageNameText;

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // overridePendingTransition right after finish sets the exit animation, and super is
            // skipped so Back does nothing else.
            finish();
            overridePendingTransition(R.anim.loading_fade_out, R.anim.picture_fade_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pictures;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageIndexText = (TextView) findViewById(R.id.text_value);
        imageNameText = (TextView) findViewById(R.id.text_title);
    }

    private void initPager() {
        Intent startIntent = getIntent();
        // Unchecked cast; the list must be non-null because both the adapter and showPage read it.
        imageUrls = (List<ProductImage>) startIntent.getSerializableExtra("urls");
        startPosition = startIntent.getIntExtra("position", 0);
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Passing false jumps to the start page without a scroll animation.
        viewPager.setCurrentItem(startPosition, false);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new PicturesPageChangeListener(this);

    final void showPage(int index) {
        // The zero-based index is shown one-based, so index 2 of 5 images reads 3/5; the index
        // must lie within the list.
        pageIndexText.setText(((index + 1) + "/" + pagerAdapter.getCount()));
        imageNameText.setText(imageUrls.get(index).getName());
    }

    @Override
    protected void initData() {
        findViews();
        initPager();

        // The labels are filled here explicitly so they are set even when no page-change callback
        // fires for the starting item, such as position 0.
        showPage(startPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }
}
