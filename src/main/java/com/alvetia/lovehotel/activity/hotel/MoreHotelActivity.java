/*
 * Shows a paged list of nearby hotels, fetched by POST with the stored latitude, longitude and
 * city plus the page fields. Pull-to-refresh restarts at page 1 and scrolling to the end asks for
 * the next page, but both are skipped while requestFinished is false. Each callback first settles
 * the refresh or load-more indicator by pageIndex, then handleResponse parses the JSON, replaces
 * or extends hotelList and advances pageIndex. Errors on page 1 go to the full-screen loading view
 * with a retry button; errors on later pages show a toast.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.near.ActivityPlaceActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.MoreHotelModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.ListRefreshHandler;
import unnamed.LocationDao;
import unnamed.MoreHotelAdapter;
import unnamed.PtrHeaderHelper;
import unnamed.CommonUtils;

public class MoreHotelActivity extends BaseActivity implements View.OnClickListener{

	private TopBarView topBar;

	private PtrClassicFrameLayout refreshLayout;// 刷新框架
	private LoadMoreListView listView;
	private View headerView;
	private TextView tagNameText;

	private LoadingAnimationView loadingView;// 加载页面

	private MoreHotelAdapter adapter;

	/**
	 * False from the moment a request is sent until one of the three callback methods runs; the
	 * refresh and load-more handlers check it.
	 */
	private boolean requestFinished = false;
	/**
	 * Page to request next. It rises only after a non-empty successful page, so a failed or empty
	 * page is asked for again with the same index; after pages 1 and 2 load it is 3.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Item clicks index into this list. Page 1 replaces the reference, so the adapter must be
	 * handed the new list through setHotels.
	 */
	private List<MoreHotelModel.DataEntity> hotelList = new ArrayList<>();

	private PtrHeaderHelper refreshHandler;// 下拉刷新handler

	/**
	 * Reused for every request and emptied before it is filled.
	 */
	private ArrayMap<String, String> requestParams = new ArrayMap<>();

	private HttpManager httpRequest;// 网络请求

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_hotel);
		setPageNameTag("更多酒店界面");

		initViews();
		httpRequest = new HttpManager(this);
		requestHotels();
	}

	private void initViews(){
		topBar = (TopBarView)findViewById(R.id.top_view);
		topBar.setTitleVisible(View.VISIBLE);
		topBar.setTitileText("更多酒店");

		topBar.setLeftButtonOnClickListener(this);
		topBar.setRightButtonOnClickListener(this);

		CommonUtils.setCompoundDrawables(topBar.getBtLeft(), R.mipmap.ic_back, 0, 0, 0);

		refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.store_house_ptr_frame);
		listView = (LoadMoreListView) findViewById(R.id.loadmorelist);
		adapter = new MoreHotelAdapter(this,hotelList,itemClickListener);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setSelector(android.R.color.transparent);
		listView.setBackgroundResource(R.color.color_ffffff);

		headerView = LayoutInflater.from(this).inflate(R.layout.view_tag,null);
		tagNameText = (TextView) headerView.findViewById(R.id.tv_tag_name);
		tagNameText.setText("同城酒店");
		listView.addHeaderView(headerView);

		loadingView = (LoadingAnimationView)findViewById(R.id.view_load);
		loadingView.setLoadingViewVisible(View.VISIBLE);

		listView.resetLoadState();
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// A second request is never sent while one is pending; the load state is reset
				// instead.
				if(requestFinished){
					requestHotels();
				}else{
					listView.resetLoadState();
				}
			}
		});

		refreshHandler = new PtrHeaderHelper(this, refreshLayout);
		refreshHandler.setup();
		refreshHandler.setRefreshHandler(new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {

			@Override
			public void onRefresh(PtrFrameLayout frame) {
				if(requestFinished){
					// Going back to page 1 makes handleResponse replace the list rather than
					// append to it.
					pageIndex = 1;
					requestHotels();
				}else{
					// Ends the pull animation at once when a request is already running.
					refreshLayout.refreshComplete();
				}
			}
		}));
	}
	//访问服务器获取数据
	private void requestHotels(){
		requestFinished = false;

		if(requestParams != null && !requestParams.isEmpty()){
			requestParams.clear();
		}

		requestParams.put("latitude",LocationDao.getLocationField("latitude"));
		requestParams.put("longitude", LocationDao.getLocationField("longitude"));
		requestParams.put("pageIndex", String.valueOf(pageIndex));
		requestParams.put("pageSize", String.valueOf(pageSize));
		requestParams.put("city", CommonUtils.removeCitySuffix(LocationDao.getLocationField("city")));

		httpRequest.setHeadersInitialized(false);
		httpRequest.setMethod(HttpManager.HttpMethod.POST);
		httpRequest.requestWithParams(ApiUrls.getHotelsNearByHotelRating3V4, requestParams, requestCallback);
	}

	/**
	 * pageIndex has not been advanced yet when these run, so it still names the page that was
	 * requested. Page 1 ends the pull-to-refresh; later pages report the result to the list
	 * footer.
	 */
	private DataCallback requestCallback = new DataCallback() {
		@Override
		public void notNet(int statusCode) {
			requestFinished = true;

			if(pageIndex == 1){
				refreshLayout.refreshComplete();
			}else{
				listView.setLoadResult(false);
			}
			showLoadError(statusCode,getString(R.string.network_failure));
		}

		@Override
		public void getDataSuccess(int statusCode,String data) {
			requestFinished = true;

			if(pageIndex == 1){
				refreshLayout.refreshComplete();
			}else{
				listView.setLoadResult(true);
			}
			// On later pages success is reported before parsing; if parsing yields an error,
			// showLoadError reports false again.
			handleResponse(data);
		}

		@Override
		public void getDataFail(int statusCode,String error) {
			requestFinished = true;

			if(pageIndex == 1){
				refreshLayout.refreshComplete();
			}else{
				listView.setLoadResult(false);
			}
			showLoadError(statusCode,getString(R.string.load_data_failure));
		}
	};

	//处理请求获取的数据
	private void handleResponse(String data){
		GsonUtils gson = new GsonUtils();
		MoreHotelModel hotelBeans = gson.fromJson(data, MoreHotelModel.class);

		// Unparseable data is reported with code 0.
		if (hotelBeans == null){
			showLoadError(0,"");
		} else if (hotelBeans.getResultCode()!=1000){
			showLoadError(hotelBeans.getResultCode(),"");
		} else {
			List<MoreHotelModel.DataEntity> dataEntities = hotelBeans.getData();
			// An empty page is treated as an error with the no-data message and leaves pageIndex
			// unchanged.
			if(dataEntities != null && dataEntities.size() > 0){
				if(pageIndex > 1){
					hotelList.addAll(dataEntities);
				}else{
					hotelList = dataEntities;
				}

				loadingView.setLoadingViewVisible(View.GONE);

				adapter.setHotels(hotelList);
				adapter.notifyDataSetChanged();
				pageIndex++;
			} else {
				showLoadError(hotelBeans.getResultCode(),getString(R.string.no_data));
			}
		}
	}

	/**
	 * Retries the same pageIndex that failed.
	 */
	View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadingView.setTvToastText(getString(R.string.efforts_loading));
			requestHotels();
		}
	};

	/**
	 * Page 1 has nothing shown yet, so the loading view shows the failure with a retry button;
	 * later pages keep the list visible and only show a text message.
	 */
	public void showLoadError(int code, String message){
		if(pageIndex == 1){
			mFailLoadToast(code,message,loadingView,retryClickListener);
		}else{
			listView.setLoadResult(false);
			mFailTextToast(code,message);

		}
	}

	private MoreHotelAdapter.OnHotelItemClickListener itemClickListener = new MoreHotelAdapter.OnHotelItemClickListener() {
		@Override
		public void onActivityClick(int position) {
			Intent placeIntent = new Intent(MoreHotelActivity.this, ActivityPlaceActivity.class);
			// Opens the place screen with this hotel's address.
			placeIntent.putExtra("place", hotelList.get(position).getAddress());
			startActivity(placeIntent);
		}

		@Override
		public void onHotelClick(int position) {
			// When isFree() is true, the login screen opens instead of the hotel details.
			if (isFree()) {
				toLogin();
			} else {
					Intent hotelIntent = new Intent();
					hotelIntent.setClass(MoreHotelActivity.this, HotelSmartServicesActivity.class);
					hotelIntent.putExtra("HOTEL_ID", hotelList.get(position).getHotelID());
					hotelIntent.putExtra("HOTEL_NAME", hotelList.get(position).getHotelName());
					hotelIntent.putExtra("PMS_HOTELID", hotelList.get(position).getPMSChainID());
					hotelIntent.putExtra("HOTEL_IMAGE", hotelList.get(position).getHotelImgs());
					// Latitude and longitude are passed as strings by concatenating with an empty
					// string.
					hotelIntent.putExtra("hotelLatitude", hotelList.get(position).getLatitude() +"");
					hotelIntent.putExtra("hotelLongitude", hotelList.get(position).getLongitude() + "");
					startActivity(hotelIntent);
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == topBar.getBtLeft()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the HttpManager and drops the reference once the screen is destroyed.
		if (httpRequest != null){
			httpRequest.release();
			httpRequest = null;
		}
	}
}
