/*
 * Shows the first-run guide as a swipeable pager under a transparent status bar, with four
 * indicator dots. initData finds the views and attaches the page-change listener. It then builds a
 * ProductTabPagerAdapter on the support fragment manager, collects the four dots into
 * indicatorDots in order, and binds the adapter last.
 */
package cn.valvalio.yeafinance.ui;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.adapter.ProductTabPagerAdapter;
import cn.valvalio.yeafinance.util.PageStatistics;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    /**
     * 滑动viewpager
     */
    private ViewPager viewPager;

    // 下面4个小图标
    List<ImageView> indicatorDots = new ArrayList<ImageView>();

    private ImageView indicatorDot1;
    private ImageView indicatorDot2;
    private ImageView indicatorDot3;
    private ImageView indicatorDot4;

    private ProductTabPagerAdapter pagerAdapter;
    /**
     * Created with a reference to this screen when the field is initialised, before any view
     * exists.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);

    /**
     * viewpager滑动监听
     */
    private void setPageChangeListener() {
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * viewpager加载适配器
     */
    private void bindAdapter() {
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 创建适配器, 添加小点图片
     */
    private void initAdapterAndDots() {
        pagerAdapter = new ProductTabPagerAdapter(getSupportFragmentManager());
        indicatorDots.add(indicatorDot1);
        indicatorDots.add(indicatorDot2);
        indicatorDots.add(indicatorDot3);
        indicatorDots.add(indicatorDot4);
    }

    /**
     * 四个小点的定义
     */
    private void findViews() {
        // 滑动viewpaggr
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        // 小点
        indicatorDot1 = (ImageView) findViewById(R.id.iv_dot_1);
        indicatorDot2 = (ImageView) findViewById(R.id.iv_dot_2);
        indicatorDot3 = (ImageView) findViewById(R.id.iv_dot_3);
        indicatorDot4 = (ImageView) findViewById(R.id.iv_dot_4);
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        findViews();
        setPageChangeListener();
        initAdapterAndDots();
        // The adapter is bound last, after the listener and the dot list are in place.
        bindAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }

}
