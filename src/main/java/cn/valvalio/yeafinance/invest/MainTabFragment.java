/*
 * Hosts the investment section's three pages in a ViewPager with a radio tab bar and an underline
 * indicator. loadData wires everything in a fixed order: find the views, style the header, create
 * the pages once, attach the pager and indicator, then bind the listeners. bindListeners relies on
 * pageIndicator, which only initPager sets. A swipe goes to TabPageChangeListener, which checks
 * the matching radio, and a radio change goes to ProjectTabCheckListener.
 */
package cn.valvalio.yeafinance.invest;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.adapter.FragmentListPagerAdapter;

import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MainTabFragment extends StatefulFragment implements View.OnClickListener {

    /**
     * Package-private so TabPageChangeListener can check them; radios 1 to 3 match pager positions
     * 0 to 2.
     */
    RadioButton tabRadio1;
    RadioButton tabRadio2;
    RadioButton tabRadio3;

    private RadioGroup radioGroup;
    ViewPager viewPager;
    private UnderlinePageIndicator indicator;

    private PageIndicator pageIndicator;
    private LinearLayout tabBar;

    /**
     * Kept across loadData calls; createPages fills it only when empty, so a repeat call reuses
     * the same page instances instead of adding duplicates.
     */
    private List<Fragment> pages = new ArrayList<>();

    private void findViews() {
        tabRadio1 = (RadioButton) rootView.findViewById(R.id.invest_tab_radio_1);
        tabRadio2 = (RadioButton) rootView.findViewById(R.id.invest_tab_radio_2);
        tabRadio3 = (RadioButton) rootView.findViewById(R.id.invest_tab_radio_3);

        radioGroup = (RadioGroup) rootView.findViewById(R.id.invest_tab_radio_group);

        viewPager = (ViewPager) rootView.findViewById(R.id.invest_view_pager);

        indicator = (UnderlinePageIndicator) rootView.findViewById(R.id.indicator);

        tabBar = (LinearLayout) rootView.findViewById(R.id.tab_bar);
    }

    private void setupHeader() {
        headerImage.setBackgroundResource(R.mipmap.head_view_background_alpha);
    }

    private void createPages() {
        if (pages.isEmpty()) {
            pages.add(new InvestFragment());
            pages.add(new ProductListFragment());
            pages.add(new ExperienceGoldFragment());
        }
    }

    @Override
    public void onClick(View view) {}

    private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

    private void initPager() {
        // Uses the child fragment manager, so the pages are nested under this fragment.
        FragmentListPagerAdapter fragmentListPagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(fragmentListPagerAdapter);
        indicator.setViewPager(viewPager);
        indicator.setFades(false);
        // Aliases the same indicator; the page-change listener is registered through it, not on
        // the ViewPager.
        pageIndicator = indicator;
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new ProjectTabCheckListener(this);

    private void bindListeners() {
        tabBar.setOnClickListener(this);
        pageIndicator.setOnPageChangeListener(pageChangeListener);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    protected void loadData() {
        findViews();
        setupHeader();
        createPages();
        initPager();
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_invest;
    }

    /**
     * Null until loadData has run findViews.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

}
