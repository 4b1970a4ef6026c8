/*
 * Shows a hotel's services in a three-column grid and a horizontal strip of nearby users, both
 * fetched over HTTP when the activity is created. loadServices (GET) and loadRecommendUsers (POST)
 * share one HttpManager, setting its method on it just before each request and passing separate
 * callbacks. A successful service response fills services, reads touchCount from the first entry
 * and builds the grid. Tapping a cell either opens IdentityAuthenticationActivity or shows a
 * BookingDialog, whose callback writes the new touchCount back into every service. The user
 * response is copied into recommendUsers and bound to RecommendUserAdapter; onDestroyView cancels
 * the dialog and releases the client.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.near.GridNearPeopleActivity;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.CardDataItems;
import com.alvetia.lovehotel.model.HotelServiceModel;
import com.alvetia.lovehotel.model.RecommendUserModel;
import com.alvetia.lovehotel.view.AutoHeightGridView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.BookingDialog;
import unnamed.CommonUtils;
import unnamed.ApiUrls;
import unnamed.GridViewHelper;
import unnamed.RecommendUserAdapter;
import unnamed.LabelPosition;
import unnamed.UserInfoDao;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.ScreenUtil;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.OnItemClickListener;
import unnamed.RecyclerItemAnimator;

public class HotelServiceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and cast to Activity in initViews, so the fragment must be attached to an
     * Activity before onActivityCreated runs.
     */
    private Context context;
    private View rootView;
    private HttpManager httpClient;
    private ArrayMap<String, String> paramMap;
    private AutoHeightGridView serviceGrid;
    private GridViewHelper serviceGridAdapter;
    /**
     * Replaced wholesale by the parsed response in serviceListener; grid cells past its size are
     * padding and are filtered out on click by comparing against this list's size.
     */
    private List<HotelServiceModel.DataEntity> services = new ArrayList<>();

    private int hotelId;
    private String hotelName;
    private int pmsHotelId;
    /**
     * Only written, on each valid grid click.
     */
    private int selectedPosition;
    /**
     * Shared count seeded from the first service on load and overwritten by BookingDialog's
     * callback, then copied into every service so the list passed to
     * IdentityAuthenticationActivity carries the latest value.
     */
    private int touchCount;
    private String hotelLatitude, hotelLongitude;

    private LinearLayout locationLayout, recommendLayout;
    private RecyclerView recommendList;
    private ImageView moreButton;
    private RecommendUserAdapter recommendAdapter;
    private TextView dynamicCommentText;
    private int screenWidth;
    /**
     * Pixel height applied to the recommend RecyclerView in showRecommendList; computed once in
     * initViews.
     */
    private int itemHeight;
    /**
     * At most one dialog is kept; a new click dismisses the previous one before creating another.
     */
    private BookingDialog bookingDialog;
    /**
     * The same list instance is handed to RecommendUserAdapter, then cleared and refilled in place
     * on each successful fetch.
     */
    private List<RecommendUserModel.DataEntity> recommendUsers = new ArrayList<>();

    private LoadingAnimationView loadingView;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hotel_service, null);
        return rootView;
    }

    /**
     * Saved state takes priority over arguments so values survive recreation; views must be found
     * before either request is sent, because both callbacks touch loadingView or recommendLayout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        paramMap = new ArrayMap<>();
        if (savedInstanceState != null) {
            hotelId = savedInstanceState.getInt("HOTEL_ID");
            hotelName = savedInstanceState.getString("HOTEL_NAME");
            pmsHotelId = savedInstanceState.getInt("PMS_HOTELID");
            hotelLatitude = savedInstanceState.getString("hotelLatitude");
            hotelLongitude = savedInstanceState.getString("hotelLongitude");
        } else if (getArguments() != null) {
            hotelId = getArguments().getInt("HOTEL_ID");
            hotelName = getArguments().getString("HOTEL_NAME");
            pmsHotelId = getArguments().getInt("PMS_HOTELID");
            hotelLatitude = getArguments().getString("hotelLatitude");
            hotelLongitude = getArguments().getString("hotelLongitude");
        }
        setPageName("酒店服务");
        initViews();
        // Both requests go out back to back on the shared client, services first as GET, then
        // users as POST; each call sets the method before requesting.
        loadServices();
        loadRecommendUsers();
    }

    /**
     * Keys match those written by newInstance and read in onActivityCreated, so renaming one
     * requires renaming all three places.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("HOTEL_ID", hotelId);
        outState.putString("HOTEL_NAME", hotelName);
        outState.putInt("PMS_HOTELID", pmsHotelId);
        outState.putString("hotelLatitude", hotelLatitude);
        outState.putString("hotelLongitude", hotelLongitude);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The client is nulled after release so a later loadServices or loadRecommendUsers obtains a
     * fresh instance instead of reusing the released one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bookingDialog != null) {
            bookingDialog.cancel();
            bookingDialog = null;
        }
        if (httpClient != null) {
            httpClient.release();
            httpClient = null;
        }
    }

    /**
     * Latitude and longitude travel as strings and are concatenated unchanged into the
     * nearby-users URL.
     */
    public static HotelServiceFragment newInstance(int hotelId, String hotelName, int pmsHotelId, String hotelLatitude, String hotelLongitude) {
        HotelServiceFragment hotelServiceFragment = new HotelServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("HOTEL_ID", hotelId);
        bundle.putString("HOTEL_NAME", hotelName);
        bundle.putInt("PMS_HOTELID", pmsHotelId);
        bundle.putString("hotelLatitude", hotelLatitude);
        bundle.putString("hotelLongitude", hotelLongitude);
        hotelServiceFragment.setArguments(bundle);
        return hotelServiceFragment;
    }

    /**
     * The loading view starts visible and is hidden only when a non-empty service list arrives;
     * failures keep it up with a retry listener.
     */
    private void initViews() {
        serviceGrid = (AutoHeightGridView) rootView.findViewById(R.id.gridview_hotel_service);
        loadingView = (LoadingAnimationView) rootView.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        serviceGridAdapter = new GridViewHelper(getActivity(), serviceGrid);
        locationLayout = (LinearLayout) rootView.findViewById(R.id.ll_location);
        recommendLayout = (LinearLayout) rootView.findViewById(R.id.ll_recommend);
        dynamicCommentText = (TextView) rootView.findViewById(R.id.tv_dynamic_comment);
        moreButton = (ImageView) rootView.findViewById(R.id.iv_more);
        recommendList = (RecyclerView) rootView.findViewById(R.id.rv_recommend);
        locationLayout.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(hotelName)) {
            dynamicCommentText.setText(hotelName + "附近的人");
        } else {
            dynamicCommentText.setText("酒店附近的人");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(layoutManager);
        recommendList.setItemAnimator(new RecyclerItemAnimator());
        recommendList.setHasFixedSize(true);
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        // For a 1080 px wide screen where 40 dp is 120 px and 30 dp is 90 px, this gives (1080 -
        // 120) / 6 + 90 = 250 px.
        itemHeight = (screenWidth - ScreenUtil.dip2px(context, 40)) / 6 + ScreenUtil.dip2px(context, 30);
    }

    /**
     * Public so the retry listener can call it again; the hotel id is appended as the hotelID
     * query parameter.
     */
    public void loadServices() {
        if (httpClient == null) {
            httpClient = HttpManager.getInstance(context);
        }
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        httpClient.setHeadersInitialized(false);
        httpClient.request(ApiUrls.hotelsHotelService + "?hotelID=" + hotelId,
                serviceListener);
    }

    /**
     * Every failure branch, whether no network, null parse result, empty data, non-1000 code or
     * exception, routes through mFailLoadToast with retryClickListener; the getBaseActivity null
     * checks skip this when the fragment is no longer attached.
     */
    private DataCallback serviceListener = new DataCallback() {
        @Override
        public void notNet(int tag) {
            if (getBaseActivity() != null) {
                getBaseActivity().mFailLoadToast(tag, "获取数据失败", loadingView, retryClickListener);
            }
        }

        @Override
        public void getDataSuccess(int tag, String result) {
            try {
                GsonUtils jsonHelper = new GsonUtils();
                HotelServiceModel serviceModel = jsonHelper.fromJson(result,
                        HotelServiceModel.class);
                if (serviceModel == null) {
                    if (getBaseActivity() != null) {
                        getBaseActivity().mFailLoadToast(tag, "获取数据失败", loadingView, retryClickListener);
                    }
                } else {
                    // 1000 is the success code checked by both callbacks in this fragment; any
                    // other code shows the server's own message.
                    if (serviceModel.getResultCode() == 1000) {
                        services = serviceModel.getData();
                        // An empty but successful list is reported with the "no data" text and
                        // still offers retry.
                        if (services == null || services.size() <= 0) {
                            if (getBaseActivity() != null) {
                                getBaseActivity().mFailLoadToast(tag, "暂无数据", loadingView, retryClickListener);
                            }
                        } else {
                            loadingView.setVisibility(View.GONE);
                            // Must run before buildServiceGrid and after services is replaced, so
                            // touchCount reflects the freshly loaded data.
                            syncTouchCount(false);
                            buildServiceGrid();
                        }
                    } else {
                        if (getBaseActivity() != null) {
                            getBaseActivity().mFailLoadToast(tag, serviceModel.getMessage(), loadingView, retryClickListener);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (getBaseActivity() != null) {
                    getBaseActivity().mFailLoadToast(tag, "获取数据失败", loadingView, retryClickListener);
                }
            }
        }

        @Override
        public void getDataFail(int tag, String result) {
            if (getBaseActivity() != null) {
                getBaseActivity().mFailLoadToast(tag, "获取数据失败", loadingView, retryClickListener);
            }
        }
    };

    /**
     * Only reloads services; the nearby-users strip is not requested again.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadingView.setTvToastText(getString(R.string.efforts_loading));
            loadServices();
        }
    };

    /**
     * Pads the item list to a multiple of three: the existing comment's value is first the raw
     * remainder, then remapped to the padding count, 1 becoming 2 and 2 becoming 1. For 7
     * services, 7 % 3 = 1, so showCount becomes 9 and columnSpace 2; for 8, showCount 9 and
     * columnSpace 1; for 9 nothing changes and showTitle stays false.
     */
    private void buildServiceGrid() {
        int showCount = services.size();
        // number of empty cells needed to fill the last row of three
        int columnSpace = services.size() % 3;
        boolean showTitle = false;

        if (columnSpace == 1) {
            showCount += 2;
            columnSpace += 1;
            showTitle = true;
        } else if (columnSpace == 2) {
            showCount += 1;
            columnSpace -= 1;
            showTitle = true;
        }
        serviceGridAdapter.setColumns(3);
        serviceGridAdapter.setFixedSize(true);
        serviceGridAdapter.setPlaceholderEnabled(false);
        serviceGridAdapter.setPadding(0, ScreenUtil.dip2px(getActivity(), 10), 0, 0);
        serviceGridAdapter.setHeaderProvider(LabelPosition.BOTTOM);
        serviceGrid.setVerticalSpacing(ScreenUtil.dip2px(getActivity(), 1));
        serviceGrid.setHorizontalSpacing(ScreenUtil.dip2px(getActivity(), 1));
        serviceGridAdapter.setScale(ScreenUtil.dip2px(getActivity(), 0));
        serviceGridAdapter.setRowCount(ContextCompat.getColor(getActivity(), R.color.color_000000));
        serviceGridAdapter.setAspectRatio(12);
        serviceGridAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        // Item width and height are both a sixth of the screen width, so cells are square.
        serviceGridAdapter.setItemWidth(ScreenUtil.getScreenWidth(getActivity()) / 6);
        serviceGridAdapter.setItemHeight(ScreenUtil.getScreenWidth(getActivity()) / 6);
        serviceGridAdapter.setColumnSpacing(ScreenUtil.getScreenWidth(getActivity()) / 3);
        serviceGridAdapter.setShowTitle(showTitle);
        serviceGridAdapter.setRowSpacing(columnSpace);
        serviceGridAdapter.setOnItemClickListener(serviceItemClickListener);

        // Each entry is a name and image pair; the last columnSpace slots get the "0","0" pair, so
        // with 7 services indices 7 and 8 are padding.
        List<String[]> items = new LinkedList<>();
        for (int i = 0; i < showCount; i++) {
            if (i >= showCount - columnSpace) {
                items.add(new String[]{"0", "0"});
            } else {
                items.add(new String[]{services.get(i).getName(), services.get(i).getImage()});
            }
        }
        // Builds the cells from items; called once per successful load and again after a retry.
        serviceGridAdapter.bindItems(items);
    }

    // 同步TouchCount
    private void syncTouchCount(boolean fromDialog) {
        // With fromDialog false the first service's value is taken as the shared count; with true
        // the fragment's count is written into every service. A null or empty list does nothing in
        // either direction.
        if (services != null && services.size() > 0) {
            if (fromDialog) {
                for (int i = 0; i < services.size(); i++) {
                    services.get(i).setTouchCount(touchCount);
                }
            } else {
                touchCount = services.get(0).getTouchCount();
            }
        }
    }

    /**
     * Logged-out users go to login instead; the position check drops taps on padding cells, which
     * sit at indices at or beyond services.size().
     */
    private AdapterView.OnItemClickListener serviceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (getBaseActivity() != null) {
                if (getBaseActivity().isFree()) {
                    // 暂未登录，先登录
                    getBaseActivity().toLogin();
                } else {
                    if (i < services.size()) {
                        selectedPosition = i;
                        Logger.debug("智能服务界面 》》》》》》》 " + services.get(i).getName());
                        // A positive PMS hotel id sends the whole service list, serialized, plus
                        // the tapped position to IdentityAuthenticationActivity; otherwise the
                        // booking dialog is shown for the single service's ID.
                        if (pmsHotelId > 0) {
                            Intent consumptionIntent = new Intent(getActivity(), IdentityAuthenticationActivity.class);
                            consumptionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle = new Bundle();
                            bundle.putString("hotelName", hotelName);
                            bundle.putInt("hotelID", hotelId);
                            bundle.putInt("PMSHotelID", pmsHotelId);
                            bundle.putInt("position", i);
                            bundle.putSerializable("Services", (Serializable) services);
                            consumptionIntent.putExtras(bundle);
                            startActivity(consumptionIntent);
                        } else {
                            if (bookingDialog != null) {
                                bookingDialog.dismiss();
                                bookingDialog = null;
                            }
                            // The dialog receives the current touchCount and reports changes back
                            // through bookingCallback.
                            bookingDialog = new BookingDialog(getActivity(), bookingCallback);
                            bookingDialog.setHotelId(String.valueOf(hotelId));
                            bookingDialog.setServiceId(String.valueOf(services.get(i).getID()));
                            bookingDialog.setTouchCount(touchCount);
                            bookingDialog.show();
                        }
                    }
                }
            }
        }
    };

    /**
     * Stores the dialog's count on the fragment and then pushes it into every service via
     * syncTouchCount(true).
     */
    BookingDialog.Callback bookingCallback = new BookingDialog.Callback() {
        @Override
        public void onTouchCountChanged(int touchCount) {
            HotelServiceFragment.this.touchCount = touchCount;
            syncTouchCount(true);
        }
    };

    /**
     * Shares httpClient with loadServices; the POST method is set here because the client may
     * still be configured as GET.
     */
    public void loadRecommendUsers() {
        if (httpClient == null) {
            httpClient = HttpManager.getInstance(context);
        }
        httpClient.setHeadersInitialized(false);
        httpClient.setMethod(HttpManager.HttpMethod.POST);
        httpClient.request(buildRecommendUrl(), recommendListener);
    }

    /**
     * Sex is inverted from the logged-in user's stored value, "0" yielding 1 and anything else 0.
     * If the user is logged out or the value is empty, the field keeps its previous value,
     * initially -1. The name parameter is sent empty.
     */
    public String buildRecommendUrl() {
        if (getBaseActivity() != null) {
            if (!getBaseActivity().isFree() && !TextUtils.isEmpty(UserInfoDao.getUserString("sex"))) {
                sex = UserInfoDao.getUserString("sex").equals("0") ? 1 : 0;
            }
        }
        return ApiUrls.userNearByUserV4 + "?latitude=" + hotelLatitude + "&longitude=" + hotelLongitude
                + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "" +
                "&sex=" + sex + "&appearTime=" + appearTime + "&appearTimeType=" + appearTimeType +
                "&ageStart=" + ageStart + "&ageEnd=" + ageEnd
                + "&isDetailInfo=true" + "&name=";
    }

    /**
     * Query defaults for the nearby-users request; only sex is changed by this code, in
     * buildRecommendUrl, and the change persists for later calls.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int sex = -1;
    private int appearTime = 0;
    private String appearTimeType = "all";
    private int ageStart = -1;
    private int ageEnd = -1;

    /**
     * Failures and no-network are ignored, so the recommend section is left as it was and no retry
     * is offered.
     */
    private DataCallback recommendListener = new DataCallback() {
        @Override
        public void notNet(int tag) {

        }

        @Override
        public void getDataSuccess(int tag, String result) {
            GsonUtils jsonHelper = new GsonUtils();
            CardDataItems cardDataItems = jsonHelper.fromJson(result,
                    CardDataItems.class);
            // Nothing changes unless the code is 1000 and the list is non-empty; an empty result
            // keeps earlier users on screen.
            if (cardDataItems != null && cardDataItems.getResultCode() == 1000) {
                List<CardDataItems.CardDataItem> cardDataItemList = cardDataItems.getData();
                if (cardDataItemList != null && cardDataItemList.size() > 0) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    // Cleared before refilling, so the adapter, which holds this same list, never
                    // shows stale and new users together.
                    recommendUsers.clear();
                    RecommendUserModel.DataEntity dataEntity;
                    for (CardDataItems.CardDataItem cardDataItem : cardDataItemList) {
                        dataEntity = new RecommendUserModel.DataEntity();
                        dataEntity.setUserID(cardDataItem.getUserID());
                        dataEntity.setAccount(cardDataItem.getAccount());
                        dataEntity.setAvatar(cardDataItem.getAvatar());
                        dataEntity.setNickName(cardDataItem.getNickName());
                        recommendUsers.add(dataEntity);
                    }
                    showRecommendList();
                }
            }
        }

        @Override
        public void getDataFail(int tag, String result) {

        }
    };

    /**
     * A new adapter is built when none exists or the RecyclerView holds a different one; otherwise
     * the list is rebound and refreshed. Layout params using itemHeight are set only on the
     * creation path.
     */
    private void showRecommendList() {
        if (recommendAdapter == null || recommendList.getAdapter() != recommendAdapter) {
            recommendAdapter = new RecommendUserAdapter(context, recommendUsers);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
            layoutParams.topMargin = ScreenUtil.dip2px(context, 10);
            layoutParams.leftMargin = ScreenUtil.dip2px(context, 2);
            layoutParams.rightMargin = ScreenUtil.dip2px(context, 2);
            recommendList.setLayoutParams(layoutParams);
            recommendList.setAdapter(recommendAdapter);
            recommendAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Guards against positions outside recommendUsers before opening the profile
                    // by user ID.
                    if (position >= 0 && position < recommendUsers.size()) {
                        CommonUtils.openUserProfile(context, String.valueOf(recommendUsers.get(position).getUserID()));
                    }
                }
            });
        } else {
            recommendAdapter.setData(recommendUsers);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only moreButton is handled; it logs an event and opens GridNearPeopleActivity with the hotel
     * name as title and the hotel's coordinates.
     */
    @Override
    public void onClick(View v) {
        if (v == moreButton) {
            EventTracker.onEvent(getActivity(), "Hotel_ver4", "酒店", "附近的人");
            Intent intent = new Intent(getActivity(), GridNearPeopleActivity.class);
            intent.putExtra("title", hotelName);
            intent.putExtra("hotelLatitude", hotelLatitude);
            intent.putExtra("hotelLongitude", hotelLongitude);
            intent.putExtra("isSetSearchPeopleType", true);
            startActivity(intent);
        }
    }
}
