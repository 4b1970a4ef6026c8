/*
 * Shows nearby users as a paged list of cards around given coordinates, falling back to the stored
 * device location when either coordinate is empty. Each request is a POST to a URL built from the
 * page index and the current filters. The shared callback ends the pull-to-refresh or load-more
 * state, and parseResult replaces the list on page 1 or appends on later pages, then advances
 * pageIndex. dataLoaded is false while a request is in flight and gates both pull-to-refresh and
 * load-more. Filters arrive through applyFilter, and follow toggles go through a reused
 * FollowRequester whose result updates the card in place.
 */
package com.alvetia.lovehotel.activity.near;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.mine.friend.FriendActivity;
import com.alvetia.lovehotel.activity.mine.info.MineInfoActivity;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.CardDataItems;
import com.alvetia.lovehotel.model.CardDataItems.CardDataItem;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.DataCallback;
import unnamed.EventTracker;
import unnamed.FollowRequester;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.LocationDao;
import unnamed.Logger;
import unnamed.NearPeopleGridAdapter;
import unnamed.PtrHeaderHelper;
import unnamed.UserInfoDao;

public class GridNearPeopleFragment extends BaseFragment implements
		View.OnClickListener {
	private View rootView;
	private View headerView;
	private LoadMoreListView listView;
	private ImageView backToTopView;
	private PtrClassicFrameLayout refreshLayout;
	private PtrHeaderHelper refreshHelper;

	private LinearLayout searchLayout;

	private LoadingAnimationView loadingView;

	private NearPeopleGridAdapter adapter;
	private List<CardDataItem> cardItems;
	/**
	 * False from loadData until any callback runs; refresh and load-more only start a request
	 * while it is true.
	 */
	private boolean dataLoaded = false;
	/**
	 * Page to request next. On 1 the result replaces the list; larger values append. parseResult
	 * increments it only after a non-empty page.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private int sex = -1;
	private int appearTime = 0;
	private String appearTimeType = "all";
	private int ageStart = -1;
	private int ageEnd = -1;
	/**
	 * Read once in initViews, so setSearchVisible has to be called before the view is created.
	 */
	private boolean searchVisible = true;
	private boolean isSetSearchPeopleType;
	private Context context;
	private TextView tagNameView;
	private String tagName;
	private String hotelLatitude;
	private String hotelLongitude;

	private HttpManager httpRequest;
	private boolean canLoadMore = true;

	private FollowRequester followRequest;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_grid_near_people,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setPageName(getString(R.string.grid_near_people_page));
		httpRequest = HttpManager.getInstance(context);
		initViews();
		// Saved state takes priority over arguments. initViews has already set cardItems to an
		// empty list, so any stored list replaces it here.
		if (savedInstanceState != null) {
			cardItems = (List<CardDataItem>) savedInstanceState.getSerializable("grid_list");
			pageIndex = savedInstanceState.getInt("pageIndex", 1);
			tagName = savedInstanceState.getString("tagName");
			hotelLatitude = savedInstanceState.getString("hotelLatitude");
			hotelLongitude = savedInstanceState.getString("hotelLongitude");
			isSetSearchPeopleType = savedInstanceState.getBoolean("isSetSearchPeopleType");
		} else if (getArguments() != null) {
			cardItems = (List<CardDataItem>) getArguments().getSerializable("grid_list");
			pageIndex = getArguments().getInt("pageIndex", 1);
			tagName = getArguments().getString("tagName");
			hotelLatitude = getArguments().getString("hotelLatitude");
			hotelLongitude = getArguments().getString("hotelLongitude");
			isSetSearchPeopleType = getArguments().getBoolean("isSetSearchPeopleType");
		}
		// If either coordinate is missing, both are taken from LocationDao so the pair stays
		// consistent.
		if (TextUtils.isEmpty(hotelLatitude) || TextUtils.isEmpty(hotelLongitude)) {
			hotelLatitude = LocationDao.getLocationField("latitude");
			hotelLongitude = LocationDao.getLocationField("longitude");
		}
		//如果用户设置过看这附近的人类型，则首次根据性别筛选
		if (isSetSearchPeopleType && getBaseActivity() != null && !getBaseActivity().isFree() && !TextUtils.isEmpty(UserInfoDao.getUserString("sex"))) {
			// Same mapping as the host: stored "0" gives sex 1, any other non-empty value gives 0.
			sex = UserInfoDao.getUserString("sex").equals("0") ? 1 : 0;
		}
		// A restored non-empty list is shown without a request. Message 0 also hands this list to
		// the adapter, which still holds the empty list from initViews.
		if (cardItems != null && cardItems.size() > 0) {
			uiHandler.sendEmptyMessage(0);
		} else {
			loadData();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The list is stored as Serializable. On restore it is shown directly and pageIndex
		// continues from the saved value.
		outState.putSerializable("grid_list", (Serializable) cardItems);
		outState.putInt("pageIndex", pageIndex);
		outState.putString("tagName", tagName);
		outState.putString("hotelLatitude", hotelLatitude);
		outState.putString("hotelLongitude", hotelLongitude);
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		backToTopView = (ImageView) rootView.findViewById(R.id.iv_top);
		backToTopView.setOnClickListener(this);

		listView = (LoadMoreListView) rootView.findViewById(R.id.loadmorelist);
		refreshLayout = (PtrClassicFrameLayout) rootView
				.findViewById(R.id.store_house_ptr_frame);

		cardItems = new ArrayList<CardDataItem>();
		adapter = new NearPeopleGridAdapter(context, cardItems, itemActionListener);
		listView.setAdapter(adapter);

		loadingView = (LoadingAnimationView) rootView.findViewById(R.id.view_load);
		loadingView.setLoadingViewVisible(View.VISIBLE);

		listView.setDividerHeight(0);
		listView.setSelector(android.R.color.transparent);
		listView.setBackgroundResource(R.color.color_ffffff);
		listView.setOnScrollListener(scrollListener);
		listView.setPadding(0, 0, 0, 10);
		listView.setLoadViewBg(R.color.color_ffffff);

		headerView = LayoutInflater.from(context).inflate(R.layout.view_grid_user_search, null);
		searchLayout = (LinearLayout) headerView.findViewById(R.id.ll_search);
		tagNameView = (TextView) headerView.findViewById(R.id.tv_tag_name);
		if (!TextUtils.isEmpty(tagName)) {
			tagNameView.setText(tagName + "附近的人");
			tagNameView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
			tagNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		}
		searchLayout.setOnClickListener(this);
		if (!searchVisible) {
			searchLayout.setVisibility(View.GONE);
		}
        // The header becomes the list's first row, so positions reported by scroll callbacks
        // include it.
        listView.addHeaderView(headerView);
		listView.resetLoadState();
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				canLoadMore = false;
				// If a request is still running, the load-more footer is reset instead of starting
				// a second request.
				if (dataLoaded) {
					loadData();
				} else {
					listView.resetLoadState();
				}
			}
		});

		refreshHelper = new PtrHeaderHelper(context, refreshLayout);
		refreshHelper.setup();
		refreshHelper.setRefreshHandler(new ListRefreshHandler(listView, 
											new ListRefreshHandler.ListRefreshListener() {
			@Override
			public void onRefresh(PtrFrameLayout frame) {
				// Pull-to-refresh restarts at page 1; while a request is pending it only closes
				// the refresh header.
				if (dataLoaded) {
					pageIndex = 1;
					loadData();
				} else {
					refreshLayout.refreshComplete();
				}
			}
		}));
	}

	public void loadData() {
		// Marks a request as in flight before sending; each of the three callbacks sets it back to
		// true.
		dataLoaded = false;
		// Header state and the POST method are set on httpRequest again before every request.
		httpRequest.setHeadersInitialized(false);
		httpRequest.setMethod(HttpManager.HttpMethod.POST);
		httpRequest.request(buildUrl(), dataCallback);
	}

	/**
	 * Appends every value as-is, without encoding, and ends with an empty name. With page 2 and
	 * default filters the query is
	 * ?latitude=<lat>&longitude=<lng>&pageIndex=2&pageSize=10&sex=-1&appearTime=0&appearTimeType=all&ageStart=-1&ageEnd=-1&isDetailInfo=true&name=.
	 */
	public String buildUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(ApiUrls.userNearByUserV4);
		builder.append("?latitude=");
		builder.append(hotelLatitude);
		builder.append("&longitude=");
		builder.append(hotelLongitude);
		builder.append("&pageIndex=");
		builder.append(pageIndex);
		builder.append("&pageSize=");
		builder.append(pageSize);
		builder.append("&sex=");
		builder.append(sex);
		builder.append("&appearTime=");
		builder.append(appearTime);
		builder.append("&appearTimeType=");
		builder.append(appearTimeType);
		builder.append("&ageStart=");
		builder.append(ageStart);
		builder.append("&ageEnd=");
		builder.append(ageEnd);
		builder.append("&isDetailInfo=");
		builder.append(true);
		builder.append("&name=");
		return builder.toString();
	}

	/**
	 * Only message 0 is handled: it ends the loading state and rebinds the adapter to the current
	 * cardItems.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dataLoaded = true;
				loadingView.setLoadingViewVisible(View.GONE);
				adapter.setItems(cardItems);
				adapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Any scroll with visible rows clears the adapter's mode 1, which is set after a
			// follow toggle.
			if (visibleItemCount > 0)
				adapter.setMode(0);
			// firstVisibleItem counts the header row, so the back-to-top button appears once the
			// sixth row or a later one is at the top.
			if (firstVisibleItem > 4) {
				backToTopView.setVisibility(View.VISIBLE);
			} else {
				backToTopView.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * All three outcomes mark the request finished. pageIndex still holds the requested page here,
	 * so page 1 closes the refresh header and later pages report to the load-more footer. Results
	 * are parsed or shown only while the fragment is attached.
	 */
	private DataCallback dataCallback = new DataCallback() {

		@Override
		public void notNet(int parameterId) {
			dataLoaded = true;
			if (pageIndex == 1) {
				refreshLayout.refreshComplete();
			} else {
				listView.setLoadResult(false);
			}
			if (isAdded())
				showError(parameterId, getString(R.string.network_failure));
		}

		@Override
		public void getDataSuccess(int parameterId, String result) {
			dataLoaded = true;
			if (pageIndex == 1) {
				refreshLayout.refreshComplete();
			} else {
				listView.setLoadResult(true);
			}
			if (isAdded())
				parseResult(result);
		}

		@Override
		public void getDataFail(int parameterId, String error) {
			dataLoaded = true;
			if (pageIndex == 1) {
				refreshLayout.refreshComplete();
			} else {
				listView.setLoadResult(false);
			}
			if (isAdded())
				showError(parameterId, getString(R.string.load_data_failure));
		}
	};

	private void parseResult(String result) {
		Logger.debug("网格数据");
		GsonUtils jh = new GsonUtils();
		CardDataItems cardInfo = jh.fromJson(result, CardDataItems.class);
		// A null parse, or any result code other than 1000, is reported as an error and leaves the
		// list untouched.
		if (null == cardInfo) {
			showError(0, "");
			return;
		}
		if (cardInfo.getResultCode() != 1000) {
			showError(cardInfo.getResultCode(), "");
			return;
		}
		List<CardDataItem> items = cardInfo.getData();
		// For example, page 1 with 10 items replaces the list and sets pageIndex to 2. The next
		// load-more requests page 2, appends, and sets pageIndex to 3. An empty page leaves
		// pageIndex unchanged and shows no_data.
		if (null != items && items.size() > 0) {
			if (pageIndex > 1) {
				cardItems.addAll(items);
			} else {
				// Page 1 takes the parsed list object itself, and later pages add into it.
				cardItems = items;
			}
			loadingView.setLoadingViewVisible(View.GONE);
			adapter.setItems(cardItems);
			adapter.notifyDataSetChanged();
			pageIndex++;
			canLoadMore = false;
			if (getActivity() instanceof GridNearPeopleActivity) {
				((GridNearPeopleActivity) getActivity()).showRightButton();
			}
        } else {
			showError(cardInfo.getResultCode(), getString(R.string.no_data));
		}
	}

	/**
	 * On page 1 the failure is shown in the loading view with a retry button. On later pages the
	 * footer is marked failed and only a text toast appears.
	 */
	public void showError(int parameterId, String error) {
        if (getBaseActivity() != null) {
            if (pageIndex == 1) {
				getBaseActivity()
						.mFailLoadToast(parameterId, error, loadingView, retryClickListener);
			} else {
				listView.setLoadResult(false);
                getBaseActivity().mFailTextToast(parameterId, error);
			}
        }
    }

    /**
     * Retries with the same pageIndex and filters.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isAdded())
				loadingView.setTvToastText(getString(R.string.efforts_loading));
			loadData();
		}
    };


	@Override
	public void onClick(View arg0) {
		if (arg0 == searchLayout) {
			startActivityForResult(new Intent(context, SearchUserActivity.class), 1027);
		} else if (arg0 == backToTopView) {
			listView.setSelection(0);
		}
	}

	private NearPeopleGridAdapter.OnNearPeopleActionListener itemActionListener = new NearPeopleGridAdapter.OnNearPeopleActionListener() {
		@Override
		public void onFocusClick(final int position) {
			// Positions outside the current list are ignored.
			if (cardItems == null || cardItems.size() <= position)
				return;
			// Guest users (isFree) are sent to login instead of following.
			if (getBaseActivity() != null && getBaseActivity().isFree()) {
				getBaseActivity().toLogin();
			} else {
                // The requester is created once and reused. A new result filter is set on every
                // click so that it captures this click's position.
                if (followRequest == null)
                    followRequest = new FollowRequester(getActivity(), UserInfoDao.getUserString("user_id"));
				followRequest.setResultFilter(new FollowRequester.ResultFilter() {

					@Override
					public String getErrorMessage() {
						return "操作失败";
					}

					@Override
					public String filterResult(String response) {
						String message = "操作失败";
						JSONObject result = null;
						try {
							result = new JSONObject(response);
							// On ResultCode 1000 the relationship flips. Type 2 becomes 0, with
							// the isfous_n toast and a decremented follow count; any other type
							// becomes 2, with the isfous_y toast and an increment. An empty string
							// is returned on success. Otherwise the server's Message is returned,
							// or the fixed failure text if the response is not JSON.
							if (result.optInt("ResultCode") == 1000) {
								Logger.debug("position--->" + position);
								if (cardItems.get(position).getRelationshipType() == 2) {
									if (isAdded())
										Logger.toast(getActivity(),
												getResources().getString(R.string.isfous_n));
									CommonUtils.updateFollowCount(getActivity(), false);
									cardItems.get(position).setRelationshipType(0);
								} else {
									EventTracker.onEvent(context, "Near_ver4", "列表", "关注");

									if (isAdded())
										Logger.toast(getActivity(),
												getResources().getString(R.string.isfous_y));
									//显示同步+1
									CommonUtils.updateFollowCount(getActivity(), true);
									cardItems.get(position).setRelationshipType(2);
								}
								message = "";
								adapter.setMode(1);
								// The adapter's focused position is the item index halved (item 5
								// gives 2); the next scroll clears mode 1 again.
								adapter.setFocusedPosition(position / 2);
								adapter.setItems(cardItems);
								adapter.notifyDataSetChanged();
								// Keeps the same card in step in MainActivity's second fragment
								// when that fragment is a NearPeopleFragment.
								if (getActivity() != null && getActivity() instanceof MainActivity
										&& ((MainActivity)getActivity()).fragments.get(1) instanceof NearPeopleFragment) {
									((NearPeopleFragment)((MainActivity)getActivity()).fragments.get(1))
											.updateFollowState(cardItems.get(position).getUserID(), cardItems.get(position).getRelationshipType());
								}
							} else {
								message = result.optString("Message");
							}
						} catch (JSONException e) {
						}
						return message;
					}
				});
				// Sends "1" when the user is currently followed (type 2) and "0" otherwise,
				// reading the type before the response flips it.
				followRequest.follow(String.valueOf(cardItems.get(position)
						.getUserID()), cardItems.get(position).getRelationshipType() == 2 ? "1" : "0");
			}
		}

		@Override
		public void onItemClick(int position) {
			if (cardItems == null || cardItems.size() <= position)
				return;
			Intent intent = null;
			// The signed-in user's own card opens MineInfoActivity. Any other card opens
			// FriendActivity with that card's user id as a string.
			if (TextUtils.equals(UserInfoDao.getUserString("user_id"),
					"" + cardItems.get(position).getUserID())) {
				intent = new Intent(context, MineInfoActivity.class);
			} else {
				EventTracker.onEvent(context, "Near_ver4", "列表", "查看他人资料");
				intent = new Intent(context, FriendActivity.class);
				intent.putExtra("userID",
						"" + cardItems.get(position).getUserID());
			}
			getActivity().startActivity(intent);
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.debug("GridNearPeopleFragment onDestroyView");
		// Releases both requesters and clears pending uiHandler messages once the view is torn
		// down.
		if (httpRequest != null) {
			httpRequest.release();
			httpRequest = null;
		}
		uiHandler.removeCallbacksAndMessages(null);
		if (followRequest != null) {
			followRequest.release();
			followRequest = null;
		}
	}

	@Override
	public void onDestroy() {
		Logger.debug("GridNearPeopleFragment onDestroy");
		super.onDestroy();
	}

	/**
	 * Updates the first card with this user id and redraws it with the same focus mode as a local
	 * follow. Nothing happens when the list is empty or the id is absent.
	 */
	public void updateRelationship(int userId, int relationshipType) {
		if (cardItems == null || cardItems.size() <= 0) return;
		for (int i = 0; i < cardItems.size(); i++) {
			if (cardItems.get(i).getUserID() == userId) {
				cardItems.get(i).setRelationshipType(relationshipType);
				adapter.setMode(1);
				adapter.setFocusedPosition(i / 2);
				adapter.setItems(cardItems);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Stores the filters. Once the views exist, it forces dataLoaded to true so the refresh
	 * listener does not skip, triggers a pull-to-refresh that reloads from page 1, and scrolls to
	 * the top. pageIndex is set to 1 either way, so the next load also starts fresh.
	 */
	public void applyFilter(int sex, String appearTimeType, int appearTime, int ageStart, int ageEnd) {
		this.sex = sex;
		this.appearTimeType = appearTimeType;
		this.appearTime = appearTime;
		this.ageStart = ageStart;
		this.ageEnd = ageEnd;
		if (refreshLayout != null)
			loadingView.setTvToastText(getString(R.string.efforts_loading));
		if (refreshLayout != null) {
			dataLoaded = true;
			refreshLayout.autoRefresh();
			listView.setSelection(0);
		}
		this.pageIndex = 1;
	}

	/**
	 * Same as applyFilter, but it also replaces the coordinates used by buildUrl. Empty values are
	 * kept here and are not replaced by the stored location.
	 */
	public void applyFilterWithLocation(int sex, String appearTimeType, int appearTime, int ageStart, int ageEnd, String latitude, String longitude) {
		this.sex = sex;
		this.appearTimeType = appearTimeType;
		this.appearTime = appearTime;
		this.ageStart = ageStart;
		this.ageEnd = ageEnd;
		this.hotelLatitude = latitude;
		this.hotelLongitude = longitude;
		if (refreshLayout != null)
			loadingView.setTvToastText(getString(R.string.efforts_loading));
		if (refreshLayout != null) {
			dataLoaded = true;
			refreshLayout.autoRefresh();
			listView.setSelection(0);
		}
		this.pageIndex = 1;
	}

	public void setSearchVisible(boolean visible) {
		this.searchVisible = visible;
	}

	/**
	 * Releases both requesters but keeps the references, unlike onDestroyView.
	 */
	public void cancelRequests() {
		if (httpRequest != null)
			httpRequest.release();
		if (followRequest != null)
			followRequest.release();
	}
}
