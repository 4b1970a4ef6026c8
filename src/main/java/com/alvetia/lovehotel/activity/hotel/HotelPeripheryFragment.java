/*
 * Shows services and promoted hotels near a hotel, with the hotel name and coordinates coming from
 * arguments or saved state. onActivityCreated builds a four-column service grid and a banner list,
 * then requestData fires two GET requests on one HttpManager. The services response, looked up by
 * the stored city name, is padded to whole rows of four and bound to the grid; the banner response
 * replaces the list's data. Callbacks check that the fragment is still added before showing a
 * toast. Tapping a service opens either a nearby-people screen for the hotel or a web page, and
 * tapping a banner opens its link.
 */
package com.alvetia.lovehotel.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.activity.near.GridNearPeopleActivity;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.DaZhongServiceModel;
import com.alvetia.lovehotel.model.HotBannerModel;
import com.alvetia.lovehotel.view.AutoHeightGridView;
import com.alvetia.lovehotel.view.AutoHeightListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.DataCallback;
import unnamed.EventTracker;
import unnamed.GridViewHelper;
import unnamed.HotelListAdapter2;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.LabelPosition;
import unnamed.LocationDao;
import unnamed.Logger;
import unnamed.ScreenUtil;

public class HotelPeripheryFragment extends BaseFragment {
    private View rootView;
    /**
     * Set in onAttach and used to obtain the HttpManager.
     */
    private Context context;
    private HttpManager httpClient;

    private AutoHeightGridView periheryGrid;
    private AutoHeightListView listView;

    private GridViewHelper gridAdapter;
    private HotelListAdapter2 bannerListAdapter;

    private String hotelName;
    /**
     * Coordinates are kept as strings and passed on unchanged to GridNearPeopleActivity.
     */
    private String hotelLatitude;
    private String hotelLongitude;

    /**
     * Replaced by the services response; serviceClickListener uses its size to ignore padding
     * cells.
     */
    private List<DaZhongServiceModel.DataEntity> services = new ArrayList<>();
    /**
     * Given to bannerListAdapter at construction and replaced by the banner response, which also
     * hands the new list to the adapter.
     */
    private List<HotBannerModel.DataEntity> banners = new ArrayList<>();

    public HotelPeripheryFragment() {
    }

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
        // Inflated with no parent, so no layout params are taken from container.
        rootView = inflater.inflate(R.layout.fragment_hotel_periphey, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state takes priority over the arguments, so values survive recreation; if neither
        // is present all three stay null.
        if (savedInstanceState != null) {
            hotelName = savedInstanceState.getString("HOTEL_NAME");
            hotelLatitude = savedInstanceState.getString("hotelLatitude");
            hotelLongitude = savedInstanceState.getString("hotelLongitude");
        } else if (getArguments() != null) {
            hotelName = getArguments().getString("HOTEL_NAME");
            hotelLatitude = getArguments().getString("hotelLatitude");
            hotelLongitude = getArguments().getString("hotelLongitude");
        }


        setPageName("酒店周边");
        initViews();
        requestData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("HOTEL_NAME", hotelName);
        outState.putString("hotelLatitude", hotelLatitude);
        outState.putString("hotelLongitude", hotelLongitude);
        super.onSaveInstanceState(outState);
    }

    /**
     * The three values go into the argument bundle, which the system keeps when it recreates the
     * fragment.
     */
    public static HotelPeripheryFragment newInstance(String name, String lat,
                                                     String lng) {
        HotelPeripheryFragment fragment = new HotelPeripheryFragment();
        Bundle args = new Bundle();
        args.putString("HOTEL_NAME", name);
        args.putString("hotelLatitude", lat);
        args.putString("hotelLongitude", lng);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestData() {
        // onDestroyView releases and clears the client, so it is fetched again here when the view
        // is rebuilt.
        if (httpClient == null) {
            httpClient = HttpManager.getInstance(context);
        }
        httpClient.setHeadersInitialized(false);
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        // The city comes from the stored location field, with its suffix removed by
        // removeCitySuffix, and is sent as the cityname parameter.
        httpClient.request(ApiUrls.daZhongModelUrl + "?cityname=" + CommonUtils.removeCitySuffix(LocationDao.getLocationField("city")),
                servicesCallback);

        // Both requests share the client and its GET setting; their responses are handled by
        // separate callbacks.
        httpClient.request(ApiUrls.hotelsHotBannerV4, bannersCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing here rather than in onDestroy ties the client's life to the views its
        // callbacks update.
        if (httpClient != null) {
            httpClient.release();
            httpClient = null;
        }
    }

    private void initViews() {
        periheryGrid = (AutoHeightGridView) rootView
                .findViewById(R.id.gridview_hotel_periphery);
        gridAdapter = new GridViewHelper(getActivity(), periheryGrid);
        gridAdapter.setColumns(4);
        gridAdapter.setFixedSize(true);
        gridAdapter.setPlaceholderEnabled(false);
        gridAdapter.setPadding(0,
                ScreenUtil.dpToPx(getActivity(), 10), 0, 0);
        gridAdapter.setHeaderProvider(LabelPosition.BOTTOM);
        periheryGrid.setVerticalSpacing(ScreenUtil.dpToPx(getActivity(), 1));
        periheryGrid.setHorizontalSpacing(ScreenUtil.dpToPx(getActivity(), 1));
        gridAdapter.setScale(ScreenUtil.dpToPx(getActivity(), 0));
        gridAdapter.setRowCount(ContextCompat.getColor(
                getActivity(), R.color.color_000000));
        gridAdapter.setAspectRatio(12.0F);
        gridAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        // Service icons are one eighth of the screen width, e.g. 135 px on a 1080 px wide screen.
        gridAdapter.setItemWidth(ScreenUtil.getScreenWidth(getActivity()) / 8);
        gridAdapter.setItemHeight(ScreenUtil.getScreenWidth(getActivity()) / 8);
        gridAdapter.setColumnSpacing(ScreenUtil.getScreenWidth(getActivity()) / 4);
        gridAdapter.setShowTitle(true);
        gridAdapter.setRowSpacing(2);
        gridAdapter.setOnItemClickListener(serviceClickListener);

        listView = (AutoHeightListView) rootView
                .findViewById(R.id.lv_hotel_periphery);
        bannerListAdapter = new HotelListAdapter2(getActivity(), banners);
        listView.setAdapter(bannerListAdapter);
        listView.setOnItemClickListener(bannerClickListener);
    }

    private DataCallback servicesCallback = new DataCallback() {
        @Override
        public void notNet(int resultCode) {
            // A callback can arrive after the fragment has left its activity, and both getString
            // and the toast need an attached fragment.
            if (isAdded() && getActivity() != null) {
                Logger.showToast(getActivity(),
                        getString(R.string.network_failure));
            }
        }

        @Override
        public void getDataSuccess(int responseCode, String result) {
            DaZhongServiceModel model = new GsonUtils().fromJson(result,
                    DaZhongServiceModel.class);

            if (model == null) {
                if (isAdded() && getActivity() != null) {
                    Logger.showToast(getActivity(), getString(R.string.link_error));
                }
                return;
            }

            services = model.getData();

            if (services != null && services.size() > 0) {
                // Pad the list with empty cells up to a multiple of four
                int emptyCount = services.size() % 4;
                int total = services.size();
                int count = 0;
                boolean showTitle = false;
                // The remainder sets how many blank cells to add, e.g. 5 services: 5 % 4 = 1, so
                // total becomes 8 with the last 3 cells blank; 8 services add none and keep
                // showTitle false.
                if (emptyCount == 1) {
                    total += 3;
                    count = 3;
                    showTitle = true;
                } else if (emptyCount == 2) {
                    total += 2;
                    count = 2;
                    showTitle = true;
                } else if (emptyCount == 3) {
                    total += 1;
                    count = 1;
                    showTitle = true;
                }

                final List<String[]> images = (new LinkedList<String[]>());
                for (int i = 0; i < total; i++) {
                    // The last count positions get the {"0", "0"} blank entry; all earlier
                    // positions map one to one onto services.
                    if (i >= total - count) {
                        images.add(new String[]{"0", "0"});
                    } else {
                        images.add(new String[]{
                                services.get(i).getName(),
                                services.get(i).getIcon()});
                    }
                }
                // The title flag and row-spacing value now follow the padding result, replacing
                // the values set in initViews.
                gridAdapter.setShowTitle(showTitle);
                gridAdapter.setRowSpacing(count);
                gridAdapter.bindItems(images);
            }

        }

        @Override
        public void getDataFail(int resultCode, String result) {
            if (isAdded()) {
                Logger.showToast(getActivity(), getString(R.string.link_error));
            }
        }
    };

    private DataCallback bannersCallback = new DataCallback() {
        @Override
        public void notNet(int resultCode) {
            if (isAdded() && getActivity() != null) {
                Logger.showToast(getActivity(),
                        getString(R.string.network_failure));
            }
        }

        @Override
        public void getDataSuccess(int responseCode, String result) {
            HotBannerModel model = (new GsonUtils()).fromJson(
                    result, HotBannerModel.class);

            if (model == null) {
                if (isAdded() && getActivity() != null) {
                    Logger.showToast(getActivity(), getString(R.string.link_error));
                }
                return;
            }

            // The new list replaces the field and goes to the adapter, so bannerClickListener's
            // position lookup matches what the list shows.
            banners = model.getData();
            if (banners != null && banners.size() > 0) {
                bannerListAdapter.setHotels(banners);
                bannerListAdapter.notifyDataSetChanged();
            } else {
                if (isAdded() && getActivity() != null) {
                    Logger.showToast(getActivity(), getString(R.string.no_data));
                }
            }
        }

        @Override
        public void getDataFail(int resultCode, String result) {
            if (isAdded() && getActivity() != null) {
                Logger.showToast(getActivity(), getString(R.string.link_error));
            }
        }
    };

    private AdapterView.OnItemClickListener serviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions at or past services.size() are padding cells and are ignored.
            if (position < services.size()) {
                // A service without a URL logs a tracking event and opens the nearby-people screen
                // around this hotel; one with a URL opens it in AdvanceWebActivity, with the
                // service name as title.
                if (TextUtils.isEmpty(services.get(position).getUrl())) {
                    EventTracker.onEvent(getActivity(), "Hotel_ver4", "酒店",
                            "附近的人");
                    Intent intent = new Intent(getActivity(),
                            GridNearPeopleActivity.class);
                    intent.putExtra("title", hotelName);
                    intent.putExtra("hotelLatitude", hotelLatitude);
                    intent.putExtra("hotelLongitude", hotelLongitude);
                    intent.putExtra("isSetSearchPeopleType", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            AdvanceWebActivity.class);
                    intent.putExtra("url", services.get(position).getUrl());
                    intent.putExtra("titel", services.get(position).getName());
                    startActivity(intent);
                }
            }
        }
    };

    private AdapterView.OnItemClickListener bannerClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(getActivity(),
                    AdvanceWebActivity.class);
            // The position indexes banners directly, which matches the list because a banner
            // response updates the field and the adapter together.
            intent.putExtra("url", banners.get(position).getLink());
            intent.putExtra("titel", banners.get(position).getTitle());
            startActivity(intent);
        }
    };
}
