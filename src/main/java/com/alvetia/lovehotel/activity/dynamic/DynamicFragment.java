/*
 * Hosts two tabbed DynamicListFragment pages in a ViewPager driven by a PagerSlidingTabStrip, a
 * search popup that sets a type filter on those lists, and a broadcast receiver that routes update
 * actions to them. onCreateView inflates the layout and registers the receiver through initViews,
 * and onActivityCreated builds the pages through setupViewPager. onDestroy unregisters the
 * receiver. The search listener, the receiver, onActivityResult and refreshAllLists all reach the
 * pages through the shared fragments list by position, 0 for the first tab and 1 for the second,
 * so they depend on setupViewPager having filled that list.
 */
package com.alvetia.lovehotel.activity.dynamic;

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

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingDialogManager;
import unnamed.LocationDao;
import unnamed.Logger;
import unnamed.SearchHotelPopupDialog;
import unnamed.TabPagerAdapter;

/**
 * 酒店动态
 */
public class DynamicFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Layout inflated in onCreateView; initViews looks up every child view from it.
     */
    private View rootView;
    /**
     * Captured in onAttach and used later for the search dialog, resource lookups and the
     * publish-success message.
     */
    private Context context;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * One DynamicListFragment per entry of tabTitles, in tab order; every handler below casts
     * entries back to DynamicListFragment and addresses them by index 0 or 1.
     */
    private List<BaseFragment> fragments;
    // 酒店圈、我的关注标题
    private String[] tabTitles = {"酒店圈", "我的关注"};
    private ImageView searchButton;
    private TabPagerAdapter adapter;
    /**
     * Set by the page-change listener: 0 when the first page is selected, 1 for any other page.
     */
    private int currentTabPosition = 0;
    /**
     * Rebuilt on each showSearchDialog call and set back to null once the listener dismisses it.
     */
    private SearchHotelPopupDialog searchDialog;
    /**
     * Last position picked in the search popup; it is passed into the next dialog's constructor.
     */
    private int searchType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes that need a parent are not
        // applied here.
        rootView = inflater.inflate(R.layout.fragment_dynamic, null);
        // Besides binding views, this registers updateReceiver on the activity; onDestroy is where
        // it is unregistered.
        initViews();
        // The floating menu is shown only when the host is a MainActivity; other hosts skip it.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showFabMenu();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTrackingEnabled(false);
        // Pages are built here rather than in onCreateView because setupViewPager needs the
        // activity's resources and the child fragment manager.
        setupViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch prints the trace so destruction still completes.
        try {
            getActivity().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化所有组件
     */
    private void initViews() {
        searchButton = (ImageView) rootView.findViewById(R.id.iv_button);
        searchButton.setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs_dynamic);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);

        // Lists the eight actions that onReceive branches on; any action not added here never
        // reaches the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alvetia.lovehotel.action.punish.activity.success");
        filter.addAction("com.alvetia.lovehotel.action.punish.dyanmic.success");
        filter.addAction("com.alvetia.lovehotel.action.delete.activity");
        filter.addAction("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList");
        filter.addAction("com.alvetia.lovehotel.activity.dynamic.updateDynamicList");
        filter.addAction("com.alvetia.lovehotel.activity.free.upMy");
        filter.addAction("com.alvetia.lovehotel.action.switch.city");
        filter.addAction("com.alvetia.lovehotel.activity.mine.vip");
        getActivity().registerReceiver(updateReceiver, filter);
    }

    /**
     * 设置ViewPager及其适配器
     */
    private void setupViewPager() {
        fragments = createFragments();
        // The adapter gets the same list the handlers index into, so page position i is
        // fragments.get(i).
        adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);

        // Converts 4dp to pixels through the display density; at density 2.0 this gives 8, and the
        // int cast truncates fractions (at 1.5 it gives 6).
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getActivity().getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        // Keeps one page on each side of the current one; with only two pages, both stay alive
        // whichever is shown.
        viewPager.setOffscreenPageLimit(1);

        // 设置当前选中tab文字颜色
        tabStrip.setSelectedTextColorResource(R.color.color_000000);// 字体颜色
        tabStrip.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_000000));
        tabStrip.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.size_16));
        tabStrip.setTabPaddingLeftRight(context.getResources().getDimensionPixelSize(R.dimen.distance_8));
        // The first page is selected before the strip is bound, so the strip starts on tab 0.
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
        tabStrip.setScrollContainer(false);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is recorded as 1, which matches the two pages built by
                // createFragments.
                if (position == 0) {
                    currentTabPosition = 0;
                } else {
                    currentTabPosition = 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 创建Fragment实例
     */
    private List<BaseFragment> createFragments() {
        // Reassigns the field as well as returning the list, so the field and setupViewPager's
        // result are the same object.
        fragments = new ArrayList<BaseFragment>();
        for (int i = 0; i < tabTitles.length; i++) {
            DynamicListFragment fragment = new DynamicListFragment();
            Bundle bundle = new Bundle();
            // flag is the tab index (0 or 1), so each page learns which tab it serves; type is the
            // same for both.
            bundle.putInt("flag", i);
            bundle.putString("type", "NowLoadData");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 搜索
            case R.id.iv_button:
                showSearchDialog();
                break;
        }
    }


    /**
     * 弹出搜索框
     */
    public void showSearchDialog() {
        // A new dialog is built on every click with the current searchType; it is shown only if it
        // is not already showing.
        searchDialog = new SearchHotelPopupDialog(context, getResources().getStringArray(R.array.search_dynamic), searchType, searchListener);
        if (searchDialog != null && !searchDialog.isShowing()) {
            searchDialog.show();
        }

    }

    /**
     * Maps the chosen position to a type string (0 to "all", 1 to "activity", any other value to
     * "hotel"). The first list is always updated; the second only when a base activity exists and
     * its isFree() returns false. Example: position 2 with isFree() true sets "hotel" and requests
     * only on fragments.get(0).
     */
    SearchHotelPopupDialog.OnHotelPopupListener searchListener = new SearchHotelPopupDialog.OnHotelPopupListener() {

        @Override
        public void onClick(int positon) {
            searchType = positon;
            // The searching dialog is shown before the list requests are issued.
            LoadingDialogManager.show(context, getString(R.string.searching), 0);
            if (positon == 0) {
                ((DynamicListFragment) fragments.get(0)).setDynamicType("all");
                ((DynamicListFragment) fragments.get(0)).requestDynamics();
                if (getBaseActivity() != null && !getBaseActivity().isFree()) {
                    ((DynamicListFragment) fragments.get(1)).setDynamicType("all");
                    ((DynamicListFragment) fragments.get(1)).requestDynamics();
                }
            } else if (positon == 1) {
                ((DynamicListFragment) fragments.get(0)).setDynamicType("activity");
                ((DynamicListFragment) fragments.get(0)).requestDynamics();
                if (getBaseActivity() != null && !getBaseActivity().isFree()) {
                    ((DynamicListFragment) fragments.get(1)).setDynamicType("activity");
                    ((DynamicListFragment) fragments.get(1)).requestDynamics();
                }
            } else {
                ((DynamicListFragment) fragments.get(0)).setDynamicType("hotel");
                ((DynamicListFragment) fragments.get(0)).requestDynamics();
                if (getBaseActivity() != null && !getBaseActivity().isFree()) {
                    ((DynamicListFragment) fragments.get(1)).setDynamicType("hotel");
                    ((DynamicListFragment) fragments.get(1)).requestDynamics();
                }
            }
            // Dropping the reference after dismissing means the next search builds a new dialog.
            if (searchDialog != null) {
                searchDialog.dismiss();
                searchDialog = null;
            }
        }

        @Override
        public void onFooterClick() {
            // A footer click only closes the popup; searchType and both lists stay as they were.
            if (searchDialog != null) {
                searchDialog.dismiss();
                searchDialog = null;
            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The loop runs to tabTitles.length and calls fragments.get(i), so it relies on fragments
        // holding one entry per title, which createFragments provides.
        if (tabTitles != null && tabTitles.length > 0 && fragments != null && fragments.size() > 0) {
            for (int i = 0; i < tabTitles.length; i++) {
                fragments.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发布，删除，点赞，评论 成功发送广播
     */
    private BroadcastReceiver updateReceiver = new BaseBrocastReceiver() {
        // Dispatches on the intent action; each branch touches only the page or pages that action
        // concerns.
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alvetia.lovehotel.action.punish.activity.success")) {
                // isAdded guards the resource lookup for the success message; the reload of the
                // first list runs either way.
                if (isAdded()) {
                    Logger.show(DynamicFragment.this.context, DynamicFragment.this.context.getResources().getString(R.string.publish_success));
                }
                ((DynamicListFragment) fragments.get(0)).reloadAfterLogin();
            } else if (intent.getAction().equals("com.alvetia.lovehotel.action.punish.dyanmic.success")) {
                // A missing extra reads as 0, so only an explicit 1 shows the message and reloads
                // the first list.
                int isUpdata = intent.getIntExtra("isUpdata", 0);
                if (1 == isUpdata) {
                    if (isAdded()) {
                        Logger.show(DynamicFragment.this.context, DynamicFragment.this.context.getResources().getString(R.string.publish_success));
                    }
                    ((DynamicListFragment) fragments.get(0)).reloadAfterLogout();
                }
            } else if (intent.getAction().equals("com.alvetia.lovehotel.action.delete.activity")) {
                ((DynamicListFragment) fragments.get(0)).removeDynamic(intent.getIntExtra("activityID", 0));
            } else if (intent.getAction().equals("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList")) {
                if (intent != null) {
                    int dynamicID = intent.getIntExtra("dynamicID", 0);
                    // A missing or non-positive dynamicID skips the update; otherwise both lists
                    // receive the same like, comment, focus and join state.
                    if (dynamicID > 0) {
                        boolean isLike = intent.getBooleanExtra("isLike", false);
                        boolean isFocus = intent.getBooleanExtra("isFocus", false);
                        int LikeCount = intent.getIntExtra("LikeCount", 0);
                        int CommentCount = intent.getIntExtra("CommentCount", 0);
                        int postsUserID = intent.getIntExtra("postsUserID", 0);
                        boolean isActivite = intent.getBooleanExtra("isActivite", false);

                        int JoinCount = 0;
                        boolean isJoin = false;
                        // Join count and join flag are read only for activity items; other items
                        // pass 0 and false.
                        if (isActivite) {//活动相关
                            JoinCount = intent.getIntExtra("JoinCount", 0);
                            isJoin = intent.getBooleanExtra("isJoin", false);
                        }
                        // Reads as null when the extra is absent, and that null is passed on to
                        // both lists.
                        ArrayList commentList = intent.getParcelableArrayListExtra("commentList");
                        ((DynamicListFragment) fragments.get(0)).updateDynamicState(dynamicID, isLike, LikeCount, CommentCount, isFocus, postsUserID, isActivite, JoinCount, isJoin, commentList);
                        ((DynamicListFragment) fragments.get(1)).updateDynamicState(dynamicID, isLike, LikeCount, CommentCount, isFocus, postsUserID, isActivite, JoinCount, isJoin, commentList);
                    }
                }
            } else if (intent.getAction().equals("com.alvetia.lovehotel.activity.dynamic.updateDynamicList")) {
                ((DynamicListFragment) fragments.get(0)).removeDynamicItem(intent.getIntExtra("update_dynamiclist_key", 0));
            } else if (intent.getAction().equals("com.alvetia.lovehotel.activity.free.upMy")) {
                ((DynamicListFragment) fragments.get(1)).setPageIndex(1);
                ((DynamicListFragment) fragments.get(1)).requestDynamics();
            } else if (intent.getAction().equals("com.alvetia.lovehotel.action.switch.city")) {
                // Defaults to false, so a missing extra takes the location-update path.
                boolean isSameCity = false;
                if (intent != null)
                    isSameCity = intent.getBooleanExtra("is_same_city", false);
                // Same city only rebuilds the header views; a different city pushes new
                // coordinates. In both paths the second list is touched only when isFree() is
                // false.
                if (isSameCity) {
                    ((DynamicListFragment) fragments.get(0)).initHeaderView();
                    if (getActivity() != null && !getBaseActivity().isFree()) {
                        ((DynamicListFragment) fragments.get(1)).initHeaderView();
                    }
                } else {
                    // Coordinates are read as stored strings from LocationDao and passed on
                    // unparsed.
                    String latitude = LocationDao.getLocationField("latitude");
                    String longitude = LocationDao.getLocationField("longitude");
                    ((DynamicListFragment) fragments.get(0)).updateLocation(latitude, longitude);
                    if (getActivity() != null && !getBaseActivity().isFree()) {
                        ((DynamicListFragment) fragments.get(1)).updateLocation(latitude, longitude);
                    }
                }
            } else if (intent.getAction().equals("com.alvetia.lovehotel.activity.mine.vip")) {
                ((DynamicListFragment) fragments.get(0)).refreshVipStatus();
            }
        }
    };

    /**
     * Calls cancelRequests on every page in fragments; when the list is null or empty nothing
     * happens.
     */
    public void refreshAllLists() {
        if (fragments != null && fragments.size() > 0) {
            for (int index = 0; index < fragments.size(); index++) {
                ((DynamicListFragment) fragments.get(index)).cancelRequests();
            }
        }
    }
}
