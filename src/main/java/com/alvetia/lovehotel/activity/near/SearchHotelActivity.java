/*
 * Searches hotels near the stored location by keyword, showing paged results and a dropdown of
 * earlier keywords. Typing or focusing the input reloads matching history rows; tapping the search
 * button or a history row resets page to 1 and calls searchHotels, which posts location, keyword
 * and page. The callback hands the JSON to parseResult, which replaces the list on page 1 or
 * appends on later pages and then advances page, so each load-more call asks for the next page.
 * enterType decides whether tapping a hotel opens its smart-services screen or returns it as the
 * activity result.
 */
package com.alvetia.lovehotel.activity.near;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.hotel.HotelSmartServicesActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.NearHotelModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiUrls;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HotelListAdapter3;
import unnamed.HttpManager;
import unnamed.LocationDao;
import unnamed.LogUtils;
import unnamed.LoadingDialogManager;
import unnamed.ScreenUtils;
import unnamed.SearchHistoryDao;

/**
 * 搜索周围的酒店
 */
public class SearchHotelActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;

	private TextView backButton;
	private ImageView searchButton;
	private EditText searchInput;
	private LinearLayout topLayout;

	private LoadMoreListView hotelListView;// 酒店列表
	private HotelListAdapter3 hotelAdapter;// 酒店adapter
	private List<NearHotelModel.DataEntity> hotels = new ArrayList<NearHotelModel.DataEntity>();// 酒店实体集合
	private int reserved;

	private ArrayMap<String, String> requestParams = new ArrayMap<String, String>(); // 请求参数
	/**
	 * Index of the next page to request; it is 1 before a fresh search and is raised only after a
	 * page arrives with data.
	 */
	private int page = 1;
	private int pageSize = 20;
	private HttpManager hotelService; // 酒店service

	private ListView recordList; // 历史记录列表
	private SearchRecordAdapter recordAdapter; // 搜索历史记录adapter
	private List<String> records = new ArrayList<String>(); // 搜索关键字历史记录列表

	private int enterType = 0; // 页面入口类型: 0 普通页面点击进入; 1 活动发起时点击选择位置(选择位置时list的点击事件处理方式不同) - 传参获取

	private LoadingAnimationView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_hotel);
		setPageNameTag(getString(R.string.search_hotel_page));

		hotelService = HttpManager.getInstance(context);

		enterType = this.getIntent().getIntExtra("ENTER_TYPE", 0);

		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backButton = (TextView) findViewById(R.id.tv_back);
		searchButton = (ImageView) findViewById(R.id.iv_search);

		searchInput = (EditText) findViewById(R.id.edit_search_content);
		topLayout = (LinearLayout) findViewById(R.id.ll_top);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		searchInput.setOnClickListener(this);
		searchInput.addTextChangedListener(searchTextWatcher);
		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 获取焦点,加载搜索历史缓存
					loadSearchRecords();
				} else {
					// 失去焦点,隐藏
					recordList.setVisibility(View.GONE);
				}
			}
		});

		searchInput.setFocusable(true);
		// The keyboard is shown after 500 ms on the Timer's own thread, not straight away in
		// onCreate.
		new Timer().schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchInput, 0);
			}
		}, 500);

		hotelListView = (LoadMoreListView) findViewById(R.id.loadmorelist);
		hotelListView.setDividerHeight(ScreenUtils.dpToPx(context, 1));
		// The load-more state is reset before any page is loaded, so the first load-more call
		// starts from a clean state.
		hotelListView.resetLoadState();
		hotelListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// page was already raised by the last successful parse, so this fetches the
				// following page, e.g. page 2 after the first 20 results.
				searchHotels();
			}
		});

		loadingView = (LoadingAnimationView) findViewById(R.id.loading_view);

		/* 酒店列表adapter */
		hotelAdapter = new HotelListAdapter3(this, hotels, placeClickListener, enterType);

		/* 设置hotelListView的adapter */
		hotelListView.setAdapter(hotelAdapter);
		/* 设置hotelListView的触摸监听 */
		hotelListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// 隐藏键盘
				ScreenUtils.hideSoftInput(hotelListView, context);
				recordList.setVisibility(View.GONE);
				// Returning false leaves the touch unconsumed, so the list still scrolls and item
				// clicks still fire after the keyboard and history dropdown are hidden.
				return false;
			}
		});
		/* 设置hotelListView的item监听 */
		hotelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// In normal mode the tapped hotel's id, names, image and coordinates go to the
				// smart-services screen; coordinates are passed as strings.
				if (enterType == 0) {// 普通进入
					/* 发起智能服务界面 */
					Intent intent = new Intent();
					intent.setClass(SearchHotelActivity.this.context, HotelSmartServicesActivity.class);
					intent.putExtra("HOTEL_ID", hotels.get(position).getHotelID());
					intent.putExtra("HOTEL_NAME", hotels.get(position).getHotelName());
					intent.putExtra("PMS_HOTELID", hotels.get(position).getPMSChainID());
					intent.putExtra("HOTEL_IMAGE", hotels.get(position).getHotelImgs());
					intent.putExtra("hotelLatitude", "" + hotels.get(position).getLatitude());
					intent.putExtra("hotelLongitude", "" + hotels.get(position).getLongitude());
					SearchHotelActivity.this.startActivity(intent);

				} else if (1 == enterType) {// 选择活动地址入口
					// In place-picking mode the hotel is handed back to the caller through
					// setResult and this screen closes.
					Intent intent = new Intent();
					Bundle mbundle = new Bundle();

					mbundle.putString("HotelName", hotels.get(position).getHotelName());
					mbundle.putInt("HotelID", hotels.get(position).getHotelID());
					mbundle.putString("UpdataLatitude", String.valueOf(hotels.get(position).getLatitude()));
					mbundle.putString("UpdataLongitude", String.valueOf(hotels.get(position).getLongitude()));

					intent.putExtras(mbundle);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});

		/* 历史记录列表初始化 */
		recordList = (ListView) findViewById(R.id.list);
		// The footer row sits after the last record, so with 3 records positions 0 to 2 are
		// keywords and position 3 is the clear-history row.
		View footerView = LayoutInflater.from(context).inflate(R.layout.item_search_record_delete, null);
		recordList.addFooterView(footerView);

		recordAdapter = new SearchRecordAdapter();
		recordList.setAdapter(recordAdapter);

		recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 判断点击想成是记录还是删除功能
				if (records.size() > position) {
					// 记录项点击
					// 缓存本次输入
					SearchHistoryDao.addSearchRecord(AlvetiaApplication.getInstance().getDatabase(), searchInput.getText().toString().trim(), "SEARCH_HOTEL");
					// setText fires the text watcher, which reloads and may show the history list
					// again; the hide call at the end of this handler runs after it and closes it.
					searchInput.setText(records.get(position));
					searchInput.setSelection(searchInput.getText().toString().length());

					// A chosen record starts a new search, so paging restarts from the first page.
					page = 1;
					searchHotels();
					// 隐藏键盘
					ScreenUtils.hideSoftInput(recordList, context);
				} else {
					// 删除功能点击
					SearchHistoryDao.clearSearchRecords(AlvetiaApplication.getInstance().getDatabase(), "SEARCH_HOTEL");
				}
				// Runs for both record and clear taps, so the dropdown always closes here.
				recordList.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 搜索周围的酒店
	 */
	public void searchHotels() {

		// The dialog is dismissed in every callback branch, whether the request succeeds, fails or
		// finds no network.
		LoadingDialogManager.show(context, getString(R.string.searching), 0);

		// Params are rebuilt on every call, so no key from an earlier request is reused.
		if (requestParams != null && !requestParams.isEmpty())
			requestParams.clear();
		// Coordinates come from the stored location, not from a fresh fix.
		requestParams.put("latitude", LocationDao.getLocationField("latitude"));
		requestParams.put("longitude", LocationDao.getLocationField("longitude"));
		requestParams.put("keyWords", searchInput.getText().toString());
		// On a retry page has not changed, so the same page is requested again.
		requestParams.put("pageIndex", "" + page);
		requestParams.put("pageSize", String.valueOf(pageSize));

		hotelService.setHeadersInitialized(false);
		hotelService.setMethod(HttpManager.HttpMethod.POST);
		hotelService.requestWithParams(ApiUrls.hotelsNearByHotelV4, requestParams, requestCallback);
	}

	/**
	 * 解析返回数据
	 */
	private void parseResult(String result) {
		GsonUtils gson = new GsonUtils();
		NearHotelModel model = gson.fromJson(result, NearHotelModel.class);
		// A null parse result is handled like a failed request with an empty message.
		if (model == null) {
			showLoadError(0, "");
		} else {
			// Any result code other than 1000 shows the server's code and message as an error.
			if (model.getResultCode() != 1000)
				showLoadError(model.getResultCode(), model.getMessage());
			else {
				List<NearHotelModel.DataEntity> data = model.getData();
				// Empty data on page 1 shows the full-page error; on later pages it reports a
				// failed load-more, and page is not raised.
				if (data == null || data.size() == 0)
					showLoadError(model.getResultCode(), getString(R.string.no_data));
				else {
					// Page 1 replaces the list reference itself, so the adapter is given the new
					// list through setHotels before it is refreshed.
					if (page > 1)
						hotels.addAll(data);
					else
						hotels = data;

					hotelAdapter.setHotels(hotels);
					hotelAdapter.setLayoutMode(enterType);
					hotelAdapter.notifyDataSetChanged();

					loadingView.setVisibility(View.GONE);
					// Raised only after data is shown, e.g. after page 1 succeeds page becomes 2
					// for the next load-more.
					page++;
				}
			}
		}
	}

	/**
	 * 网络请求回调
	 */
	private DataCallback requestCallback = new DataCallback() {

		@Override
		public void notNet(int resultCode) {
			LoadingDialogManager.dismiss();
			showLoadError(resultCode, "");
		}

		@Override
		public void getDataSuccess(int resultCode, String result) {
			LogUtils.log(">>>result>>>>." + result);
			LoadingDialogManager.dismiss();
			// On later pages the load-more footer is told the request succeeded before parsing,
			// even if parsing then reports no data.
			if (page > 1)
				hotelListView.setLoadResult(true);
			parseResult(result);
		}

		@Override
		public void getDataFail(int resultCode, String message) {
			LoadingDialogManager.dismiss();
			showLoadError(resultCode, "");
		}
	};

	/**
	 * 网络失败点击重试按钮监听
	 */
	View.OnClickListener retryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Retry keeps the current page, so it asks again for the page that failed.
			loadingView.setTvToastText(getString(R.string.efforts_loading));
			searchHotels();
		}
	};

	/**
	 * 显示load错误
	 */
	private void showLoadError(int resultCode, String message) {
		// page 1 means nothing is loaded yet, so the whole-screen error with a retry button is
		// used; otherwise only the load-more footer fails and a toast is shown.
		if (page == 1)
			mFailLoadToast(resultCode, message, loadingView, retryClickListener);
		else {
			hotelListView.setLoadResult(false);
			mFailTextToast(resultCode, message);
		}
	}

	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(View view) {
		if (view == backButton) {
			this.finish();
		} else if (view == searchButton) {// 点击搜索按钮
			// A blank or whitespace-only keyword is refused with a toast and sends no request.
			if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
				LogUtils.showToast(context, getString(R.string.search_hotel_toast1));
			} else {
				// Reset before searching so parseResult replaces the old list instead of appending
				// to it.
				page = 1;
				// 保存搜索历史
				SearchHistoryDao.addSearchRecord(AlvetiaApplication.getInstance().getDatabase(), searchInput.getText().toString().trim(), "SEARCH_HOTEL");
				// 搜索功能
				searchHotels();
				recordList.setVisibility(View.GONE);
				// 隐藏键盘
				ScreenUtils.hideSoftInput(searchButton, context);
			}
		} else if (view == searchInput) {// 点击输入框
			// 加载关键字搜索记录
			loadSearchRecords();
		}
	}

	/**
	 * 加载关键字搜索历史记录
	 */
	private void loadSearchRecords() {
		// 加载关键字搜索历史记录
		records = SearchHistoryDao.getSearchRecords(AlvetiaApplication.getInstance().getDatabase(), searchInput.getText().toString(), "SEARCH_HOTEL");
		// The dropdown appears only when at least one stored keyword matches the current input.
		if (records.size() > 0) {
			recordList.setVisibility(View.VISIBLE);
			// The adapter reads the records field directly, so it only needs notifying after the
			// field has been reassigned.
			recordAdapter.notifyDataSetChanged();
		} else {
			recordList.setVisibility(View.GONE);
		}
	}

	/**
	 * 搜索框监听
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			// 加载关键字搜索历史记录
			loadSearchRecords();
		}
	};

	/**
	 * Shows the records field as single-line text rows; the delete footer is added to the list
	 * itself, not through this adapter.
	 */
	class SearchRecordAdapter extends BaseAdapter {
		class ViewHolder {
			TextView title;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses a recycled row and its cached TextView when one is given, and inflates a new
			// row only otherwise.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_search_record, null);
				holder.title = (TextView) convertView.findViewById(R.id.tv_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(records.get(position));
			return convertView;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The HTTP manager is released and nulled once, so a second destroy call does nothing.
		if (hotelService != null) {
			hotelService.release();
			hotelService = null;
		}

		if (loadingView != null)
			loadingView.clearFailImage();
	}

	/**
	 * 跳转地址定位界面
	 */
	private HotelListAdapter3.OnHotelClickListener placeClickListener = new HotelListAdapter3.OnHotelClickListener() {

		@Override
		public void onHotelClick(int position) {
			// Opens the place screen with the tapped hotel's address, in either entry mode.
			Intent intent = new Intent(context, ActivityPlaceActivity.class);
			intent.putExtra("place",hotels.get(position).getAddress());
			startActivity(intent);
		}
	};
}
