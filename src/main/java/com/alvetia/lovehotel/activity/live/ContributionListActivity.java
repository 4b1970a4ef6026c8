/*
 * Shows a contribution ranking in two swipeable tabs, a daily list and an overall list. Each tab
 * is a ContributionListFragment built with a range key, "day" or "all", and the user ID taken from
 * the launching intent. The tab strip is bound to the ViewPager so that tapping a tab and swiping
 * stay in step.
 */
package com.alvetia.lovehotel.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.view.PagerSlidingTabStrip;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabPagerAdapter;

/**
 * 贡献榜界面
 */
public class ContributionListActivity extends BaseActivity{

    private Context context = ContributionListActivity.this;

    private TopBarView topBar;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private TabPagerAdapter pagerAdapter;
    /**
     * Titles are matched to pages by index, so their order must follow the order in
     * createFragments.
     */
    private String[] tabTitles = new String[]{"日榜","总榜"};
    private List<BaseFragment> fragments;

    private String userId;// 用户ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPage(false);
        setContentView(R.layout.activity_contribution_list);
        setPageNameTag("贡献榜界面");

        // Read before initViews because createFragments passes it to both fragments; it is null if
        // the extra is missing.
        userId = getIntent().getStringExtra("mUserID");
        initViews();
    }

    private void initViews(){
        topBar = (TopBarView)findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("贡献榜");
        topBar.setViewLineVisible(View.GONE);
        topBar.getBtLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager);
        setupViewPager();
    }

    private void setupViewPager() {
        fragments = createFragments();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),fragments,tabTitles);
        viewPager.setAdapter(pagerAdapter);

        // Converts 4 dp to pixels and truncates; at a density of 2.0 this gives 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // With a limit of 1, the other of the two pages stays alive while it is off screen.
        viewPager.setOffscreenPageLimit(1);

        tabStrip.setSelectedTextColorResource(R.color.color_000000);
        tabStrip.setTextColor(ContextCompat.getColor(context, R.color.color_A0A0A0));
        tabStrip.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.size_16));
        tabStrip.setTabPaddingLeftRight(context.getResources().getDimensionPixelSize(R.dimen.distance_8));
        tabStrip.setTypeface(null, 1);

        // Bound only after the pager has its adapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.setScrollContainer(false);
        tabStrip.setIndicatorAsWideAsText(true);
    }

    /**
     * Also stores the new list in the fragments field; setupViewPager then assigns the same list
     * to it again.
     */
    private List<BaseFragment> createFragments() {
        fragments = new ArrayList<>();
        fragments.add(ContributionListFragment.newInstance("day",userId));
        fragments.add(ContributionListFragment.newInstance("all",userId));
        return fragments;
    }
}
