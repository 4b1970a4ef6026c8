/*
 * Hosts two tabs, titled "活动" and "酒店圈", each a LookDynamicFragment whose "flag" argument comes
 * from tabIndexes. They sit in a ViewPager linked to a PagerSlidingTabStrip. The top bar's right
 * button opens a FilterDialog with the current filterIndex preselected. The listener classes get
 * this activity and use the static accessors to store the chosen index and reach the fragments.
 * Activity results are passed on to every fragment.
 */
package com.alvetia.lovehotel.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import unnamed.EventTracker;
import unnamed.FilterDialog;
import unnamed.LookDynamicBackClickListener;
import unnamed.LookDynamicFilterClickListener;
import unnamed.LookDynamicFilterListener;
import unnamed.LookDynamicPageChangeListener;
import unnamed.TabPagerAdapter;
import unnamed.CommonUtils;

public class LookDynamicActivity extends BaseActivity {
	private TopBarView topBar;
	private Context context = this;
	private List<BaseFragment> fragments;
	private int filterIndex;
	private FilterDialog filterDialog;
	private String[] titles = {"活动", "酒店圈"};
	private TabPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	/**
	 * Runs parallel to titles: index i gives the flag for tab i, so both arrays must have the same
	 * length.
	 */
	private int[] tabIndexes = {0,1};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_dynamic);
		initViews();
	}


	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onEvent(this,"Mine","我的","活动界面");
	}

	
	private void initViews(){
		topBar = (TopBarView) findViewById(R.id.top_view);
		topBar.setTitileText("我的动态");
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setLeftButtonOnClickListener(new LookDynamicBackClickListener(this));
		topBar.setRightButtonOnClickListener(new LookDynamicFilterClickListener(this));
		topBar.setViewLineVisible(View.GONE);
		CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_screen, 0, 0, 0);
		topBar.getBtRight().setText("筛选");
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab);
		viewPager = (ViewPager) findViewById(R.id.pager);
		fragments = createFragments();
		pagerAdapter = new TabPagerAdapter(
				getSupportFragmentManager(), fragments,titles);
		viewPager.setAdapter(pagerAdapter);
		// Converts 4dp to pixels for the screen density; for example, a density of 2.0 gives an
		// 8px gap between pages.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		tabStrip.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.size_15));
		tabStrip.setSelectedTextColorResource(R.color.color_FF8833);
		tabStrip.setTextColor(context.getResources().getColor(R.color.color_ffffff));
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new LookDynamicPageChangeListener(this));
	}

	/**
	 * Sets the fragments field as well as returning it, so the accessors and onActivityResult see
	 * the same list.
	 */
	private List<BaseFragment> createFragments() {
		fragments = new ArrayList<>();
		for (int i = 0; i < titles.length; i++){
			LookDynamicFragment fragment = new LookDynamicFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("flag",tabIndexes[i]);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		return fragments;
	}

	FilterDialog.FilterDialogListener filterListener = new LookDynamicFilterListener(this);

	// Accessors used by the listener classes
	public static void setFilterIndex(LookDynamicActivity activity, int filterIndex) {
		activity.filterIndex = filterIndex;
	}

	public static List<BaseFragment> getFragments(LookDynamicActivity activity) {
		return activity.fragments;
	}
	
	public void showFilterDialog() {
		EventTracker.onEvent(this,"Mine","我的","活动筛选"); 
		// Builds a new dialog on each call so it shows the latest filterIndex; a new dialog is not
		// showing yet, so show() runs.
		filterDialog = new FilterDialog(context, getResources().getStringArray(R.array.search_activity), filterIndex,
				filterListener);
		if (filterDialog != null && !filterDialog.isShowing()) 
			filterDialog.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Fragments start detail screens with getActivity().startActivityForResult, so results
		// arrive here. The loop uses titles.length and so needs one fragment per title.
		for(int i = 0 ; i < titles.length; i++)
		fragments.get(i).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
