/*
 * Hosts a grid of nearby people in one fragment, under a top bar whose right button opens a
 * people-type filter. onCreate reads the title and hotel coordinates from the intent and may
 * preselect a type from the user's stored sex. It then adds the fragment, which calls
 * showRightButton once a page of data arrives. A preset choice is mapped to a sex code and passed
 * to the fragment's applyFilter, and the custom choice opens a fuller popup whose result goes to
 * the same method. onDestroy dismisses the popup, removes the fragment and drops any pending
 * delayed show.
 */
package com.alvetia.lovehotel.activity.near;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.TopBarView;

import unnamed.CommonUtils;
import unnamed.CustomSearchPopup;
import unnamed.Logger;
import unnamed.SearchHotelPopupDialog;
import unnamed.UserInfoDao;

public class GridNearPeopleActivity extends BaseActivity implements
		View.OnClickListener {
    private Context context = this;
    private TopBarView topBar;
    private GridNearPeopleFragment fragment;
    private FrameLayout frameLayout;
    /**
     * Entry preselected when the people-type dialog opens, updated to the user's last choice; 3 is
     * the custom search.
     */
    private int searchType;
    private CustomSearchPopup filterPopup;
    private String title;
    private String hotelLatitude;
    private String hotelLongitude;
    /**
     * Sex code for the filter: -1 for everyone, otherwise 1 or 0.
     */
    private int sex = -1;
    private int appearTime = 0;
    private String appearTimeType = "all";
    private int ageStart = -1;
    private int ageEnd = -1;
    private boolean isSetSearchPeopleType;
    private Handler handler = new Handler();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_near_peopel);
		title = getIntent().getStringExtra("title");
		hotelLatitude = getIntent().getStringExtra("hotelLatitude");
		hotelLongitude = getIntent().getStringExtra("hotelLongitude");
		isSetSearchPeopleType = getIntent().getBooleanExtra("isSetSearchPeopleType", false);
		//如果用户设置过看这附近的人类型，则首次根据性别筛选
		if (isSetSearchPeopleType && !isFree() && !TextUtils.isEmpty(UserInfoDao.getUserString("sex"))) {
			// A stored sex of "0" gives code 1 and any other value gives 0. searchType then picks
			// the matching dialog entry, so stored "0" gives sex 1 and entry 1, the same pairing
			// the dialog listener uses.
			sex = UserInfoDao.getUserString("sex").equals("0") ? 1 : 0;
			if (sex == 0) {
				searchType = 2;
			} else {
				searchType = 1;
			}
		}
		initTopBar();
		initFragment();
    }

    private void initTopBar() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(title);
        // Kept invisible until the fragment has shown a page of data and calls showRightButton.
        topBar.setRightButtonVisible(View.INVISIBLE);
        CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_screen, 0, 0, 0);
        topBar.getBtRight().setText("筛选");
        topBar.setRightButtonOnClickListener(this);
        topBar.setLeftButtonOnClickListener(this);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
    }

    private void initFragment() {
		fragment = new GridNearPeopleFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tagName", title);
        bundle.putString("hotelLatitude", hotelLatitude);
        bundle.putString("hotelLongitude", hotelLongitude);
        bundle.putBoolean("isSetSearchPeopleType", isSetSearchPeopleType);
        fragment.setArguments(bundle);
        // Set before the transaction, because the fragment reads it once while building its views
        // to hide the search header.
        fragment.setSearchVisible(false);
		try {
			if (!isFinishing() && !fragment.isAdded()) {
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.add(R.id.frame_layout, fragment);
				// commitAllowingStateLoss lets the add go through even after instance state has
				// been saved; any exception is only printed.
				transaction.commitAllowingStateLoss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
        if (v == topBar.getBtLeft()) {
            finish();
        } else if (v == topBar.getBtRight()) {
            showPeopleTypeDialog();
        }
    }

    /**
     * Called by the fragment after each non-empty page; it only changes a button that is still
     * INVISIBLE.
     */
    public void showRightButton() {
        if (topBar.getBtRight().getVisibility() == View.INVISIBLE) {
            topBar.getBtRight().setVisibility(View.VISIBLE);
        }
    }

	private SearchHotelPopupDialog peopleTypeDialog;
    private SearchHotelPopupDialog.OnHotelPopupListener peopleTypeListener = new SearchHotelPopupDialog.OnHotelPopupListener() {

        @Override
        public void onClick(int id) {
            Logger.info("附近的人 clickListener sex = " + sex);
            // Stored so the next dialog opens with this entry selected.
            searchType = id;
            // Entries 0, 1 and 2 map to sex -1, 1 and 0; entry 3 opens the custom popup instead.
            if (id == 3) { // 自定义搜索
                if (peopleTypeDialog != null) {
					peopleTypeDialog.cancel();
                }
				filterPopup = new CustomSearchPopup(context, filterListener);
				if (peopleTypeDialog != null) 
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							filterPopup.showAtLocation(frameLayout, Gravity.BOTTOM, 0, 0);
						}
					}, 200);
			} else {
				// Presets reset the other filters to their defaults: time type "all", time 0, ages
				// -1.
				if (id == 0) { // 全部
					sex = -1;
				} else if (id == 1) {
					sex = 1;
				} else {
					sex = 0;
				}
				//通知里面的附近的人刷新数据
				if (fragment != null && fragment.isAdded())
					fragment.applyFilter(sex, "all", 0, -1, -1);
            }
            // The dialog is cancelled and dropped for every choice, including entry 3 where it was
            // already cancelled above.
            if (peopleTypeDialog != null) {
				peopleTypeDialog.cancel(); 
				peopleTypeDialog = null;
			}
        }

        @Override
        public void onFooterClick() {
			if (peopleTypeDialog != null) {
				peopleTypeDialog.cancel();
				peopleTypeDialog = null;
			}
        }
    };

	private CustomSearchPopup.OnCustomSearchListener filterListener = new CustomSearchPopup.OnCustomSearchListener() {
		@Override
		public void onClick(int sex, String appearTimeType, int appearTime,
				int ageStart, int ageEnd) {
			Logger.debug("sex:" + sex + " appearTime:" + appearTime + " appearTimeType:" + appearTimeType + " ageStart:" + ageStart + " ageEnd:" + ageEnd);
			// The popup's own values are passed on; this activity's filter fields are left as they
			// were.
			if (fragment != null && fragment.isAdded())
				fragment.applyFilter(sex, appearTimeType, appearTime, ageStart, ageEnd);
			if (filterPopup != null) {
				filterPopup.dismiss();
				filterPopup = null;
			}
		}

		@Override
		public void onCancel() {
			if (filterPopup != null) {
				filterPopup.dismiss();
				filterPopup = null;
			}
		}
	};

    /**
     * A new dialog is built on each press from the search_people array, with the current
     * searchType preselected.
     */
    public void showPeopleTypeDialog() {
		peopleTypeDialog = new SearchHotelPopupDialog(this,
            getResources().getStringArray(R.array.search_people), searchType,
            peopleTypeListener);
        if (peopleTypeDialog != null && !isFinishing()) {
            peopleTypeDialog.show();
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (filterPopup != null) {
			filterPopup.dismiss();
			filterPopup = null;
		}
		removeFragment();
		// Removes the delayed popup show posted by the dialog listener.
		handler.removeCallbacksAndMessages(null);
	}

	public void removeFragment() {
		try {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			if (fragment != null && fragment.isAdded()) {
				transaction.remove(fragment);
				// A plain commit, unlike the add in initFragment; an exception here is caught and
				// printed.
				transaction.commit();
			}
        } catch (Exception e) {
			e.printStackTrace();
		}
	}
}
