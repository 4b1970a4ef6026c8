/*
 * Home screen fragment that shows a tab strip over a ViewPager with four child fragments, and a
 * header with the current city and a search button. setupPager builds the pages from
 * createFragments, using tabTitles in the same order, and tells MainActivity to show its FAB menu
 * only while page index 3 is selected. The city label is read from ScreenUtil and updated by a
 * broadcast receiver. That receiver is registered in onActivityCreated and unregistered in
 * onDestroyView, so the two calls must stay paired. Other screens call selectTab and
 * isCircleTabSelected, which both rely on viewPager and fragments already existing.
 */
package com.alvetia.lovehotel.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.hotel.CityActiviy;
import com.alvetia.lovehotel.activity.near.SearchUserActivity;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.ScreenUtil;
import unnamed.TabStatePagerAdapter;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private Context context;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TabStatePagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;
    private TextView locationView;
    private ImageView searchView;
    /**
     * The order must match the pages built in createFragments: index 0 to 3.
     */
    private String[] tabTitles = new String[]{"热门", "关注", "附近", "酒店圈"};
    /**
     * These constants start at 1, so they are not ViewPager indexes. The fourth page is index 3 in
     * selectTab and onPageSelected.
     */
    public static final int TAB_HOT = 1;
    public static final int TAB_FOLLOW = 2;
    public static final int TAB_NEARBY = 3;
    public static final int TAB_CIRCLE = 4;
    public static final int TAB_EXTRA = 5;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logs the home-screen event each time the fragment is shown again. onActivityCreated logs
        // it for the first display.
        if (!hidden) {//如果刚好显示
            Logger.log("HomeFragment》》》》》可见");

            EventTracker.onEvent(getActivity(),"Home_ver5" ,"首页","进入首页");

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Tracking in the base class is turned off before the views are built, and this fragment
        // logs its own events instead.
        setTrackingEnabled(false);
        initViews();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alvetia.lovehotel.action.switch.city");
        // Registered on the attached context. onDestroyView must unregister the same receiver on
        // the same context.
        context.registerReceiver(cityReceiver, intentFilter);
        EventTracker.onEvent(getActivity(),"Home_ver5" ,"首页","进入首页");
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews() {
        locationView = (TextView) rootView.findViewById(R.id.tv_location);
        searchView = (ImageView) rootView.findViewById(R.id.iv_search);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        refreshLocation();

        locationView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        setupPager();
    }

    private void setupPager() {
        // Also stores the list in the fragments field, which selectTab and isCircleTabSelected
        // read.
        fragments = createFragments();
        pagerAdapter = new TabStatePagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The 4 dp page margin is converted to pixels. For example, a density of 3.0 gives 12 px.
        int  displayMetricsPageMargin= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getActivity().getResources().getDisplayMetrics());
        viewPager.setPageMargin(displayMetricsPageMargin);
        // Only one page on each side of the current one is kept alive.
        viewPager.setOffscreenPageLimit(1);

        tabStrip.setSelectedTextColorResource(R.color.color_000000);
        tabStrip.setTextColor(ContextCompat.getColor(context, R.color.color_A0A0A0));
        tabStrip.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.size_16));
        tabStrip.setTabPaddingLeftRight(context.getResources().getDimensionPixelSize(R.dimen.distance_8));
        // 1 is Typeface.BOLD, applied to the tab titles.
        tabStrip.setTypeface(null, 1);
        tabStrip.setIndicatorAsWideAsText(true);

        viewPager.setCurrentItem(0);
        // Binding after setCurrentItem(0) makes the strip start on the first tab. The page
        // listener is then set on the strip.
        tabStrip.setViewPager(viewPager);
        tabStrip.setScrollContainer(false);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the fourth tab, which shows the FAB menu. Every other page hides it.
                if (position == 3) {

                    if (null != getActivity() && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showFabMenu();
                    }
                } else {
                    if (null != getActivity() && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).hideFabMenu();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private List<BaseFragment> createFragments() {
        fragments = new ArrayList<>();
        // Pages 0, 1 and 3 are the same fragment type with types 1, 2 and 4. Page 2 is a different
        // fragment type.
        fragments.add(HotFocusLookBackFragment.newInstance("hotel", 1));
        fragments.add(HotFocusLookBackFragment.newInstance("hotel", 2));
        fragments.add(HomeNearFragment.initHeaderView());
        fragments.add(HotFocusLookBackFragment.newInstance("hotel", 4));
        return fragments;
    }

    @Override
    public void onClick(View v) {
        if (context == null)
            return;
        Intent intent;
        if (v == locationView) {
            intent = new Intent(context, CityActiviy.class);
            context.startActivity(intent);
        } else if (v == searchView) {
            intent = new Intent(context, SearchUserActivity.class);
            // Started from the activity, so request code 1027 comes back to the activity's
            // onActivityResult.
            getActivity().startActivityForResult(intent, 1027);
        }
    }

    public boolean isCircleTabSelected() {
        // True only when the views are built and the fourth page (index 3) is current.
        if (fragments != null && viewPager != null && 3 == viewPager.getCurrentItem()) {
            return true;
        }
        return false;
    }

    public void refreshLocation() {
        locationView.setText(ScreenUtil.getCurrentCity());
    }

    private BroadcastReceiver cityReceiver = new BaseBrocastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.alvetia.lovehotel.action.switch.city")) {
                // A missing extra counts as a different city, so the label is refreshed.
                boolean sameCity = intent != null ? intent.getBooleanExtra("is_same_city", false) : false;
                if (!sameCity) {
                    refreshLocation();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.unregisterReceiver(cityReceiver);
    }


    public void selectTab(int currentIndex) {

        if (null == viewPager || null == fragments) {
            return;
        }

        // Out-of-range indexes are ignored. With four pages, index 3 selects the last one and
        // index 4 does nothing.
        if (fragments.size() > currentIndex) {
            viewPager.setCurrentItem(currentIndex);
        }
    }
}
