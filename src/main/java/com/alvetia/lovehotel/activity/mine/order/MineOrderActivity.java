/*
 * Hosts the user's order list as five tabs over a ViewPager. createFragments builds one
 * MineOrderBaseFragment per title and passes it the tab type under "sort" and the title under
 * "name". TabPagerAdapter4 receives the fragments and titles, and only after the adapter is set is
 * the tab strip bound to the pager. The top bar's left and right buttons get listeners built with
 * this activity; the right button shows a shopping-cart icon and text.
 */
package com.alvetia.lovehotel.activity.mine.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.PagerSlidingTabStrip;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MineOrderLeftListener;
import unnamed.MineOrderRightListener;
import unnamed.TabPagerAdapter4;
import unnamed.CommonUtils;

/**
 * 个人主页订单列表
 */
public class MineOrderActivity extends BaseActivity {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    private TopBarView topBar;
    /**
     * titles and tabTypes are parallel arrays, and index i of each goes to the same fragment. For
     * example, "待发货" at index 2 gets sort 2. The loop is bounded by titles, so tabTypes must be at
     * least as long.
     */
    private String[] titles = new String[]{"全部", "待付款", "待发货", "待收货", "已完成"};
    private int[] tabTypes= new int[]{0,1,2,3,4};

    private TabPagerAdapter4 pagerAdapter;

    /**
     * Holds only the fragment most recently created in createFragments; it serves as the loop
     * variable.
     */
    private MineOrderBaseFragment fragment;
    private List<MineOrderBaseFragment> fragments;

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineorder);
        setPage(false);
        initTopBar();
        initPager();
    }


    private void initTopBar() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitileText("我的订单");
        topBar.setTitleVisible(View.VISIBLE);
        CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_shopping_car, 0, 0, 0);
        topBar.getBtRight().setText("购物车");
        topBar.setLeftButtonOnClickListener(new MineOrderLeftListener(this));
        topBar.setRightButtonOnClickListener(new MineOrderRightListener(this));
    }


    private void initPager() {

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        pager = (ViewPager) findViewById(R.id.pager);

        fragments = createFragments();
        pagerAdapter = new TabPagerAdapter4(getSupportFragmentManager(), fragments, titles);
        pager.setAdapter(pagerAdapter);

        // Converts 4dp to pixels for the current screen density. For example, at density 3.0 it
        // gives 12px.
        final int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabStrip.setTextSize(context.getResources().getDimensionPixelSize(
                R.dimen.size_15));
        tabStrip.setTextColorResource(R.color.color_333333);
        tabStrip.setSelectedTextColorResource(R.color.color_FF8833);
        // Bound after pager.setAdapter, so the strip can take its tab titles from a pager that
        // already has pages.
        tabStrip.setViewPager(pager);
        // Opens on the first tab, "全部".
        pager.setCurrentItem(0);
    }

    private List<MineOrderBaseFragment> createFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            fragment = new MineOrderBaseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("sort", tabTypes[i]);
            bundle.putString("name", titles[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    /**
     * Returns the activity itself, because context is initialised to this.
     */
    public static Context getContext(MineOrderActivity mineOrderActivity) {
        return mineOrderActivity.context;
    }
}
