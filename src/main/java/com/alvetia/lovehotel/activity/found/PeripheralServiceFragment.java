/*
 * Shows a paged, pull-to-refresh list of nearby services fetched over HTTP for the stored
 * location, and opens a tapped item's URL in AdvanceWebActivity. onCreateView builds the views,
 * wires the load-more and refresh listeners, then sends the first request. Those listeners and the
 * retry button set pageIndex and call the same endpoint, and the shared dataCallback replaces or
 * extends the services list, then updates the list footer, loading view and refresh header. After
 * a failed or empty page beyond the first, pageIndex is stepped back so the next load-more asks
 * for that page again.
 */
package com.alvetia.lovehotel.activity.found;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.ArroundServiceModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.DataCallback;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.LocationDao;
import unnamed.Logger;
import unnamed.PtrHeaderHelper;
import unnamed.ServiceAdapter;

public class PeripheralServiceFragment extends BaseFragment implements View.OnClickListener{
    private Context context;
    private View rootView;
    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private ServiceAdapter adapter;
    private PtrHeaderHelper pullRefresher;
    private LoadingAnimationView loadingView;
    
    /**
     * One-based page number, raised before each load-more and reset to 1 on refresh or retry; the
     * callbacks step it back down when a later page fails.
     */
    private int pageIndex =1;
    private int pageSize = 10 ;
    /**
     * Set from setUserVisibleHint; showError reads it so a fragment that is not on screen shows no
     * toasts.
     */
    private boolean isVisibleToUser = false;
    private String longitude,latitude,address;
    private String title;
    private int sortOrder;
    
    private ArroundServiceModel response = new ArroundServiceModel();
    private ArroundServiceModel.DataEntity entity = new ArroundServiceModel.DataEntity();
    /**
     * Rows shown in the list and read by the item click handler; page 1 replaces this reference,
     * and later pages append to it.
     */
    private List<ArroundServiceModel.DataEntity> services = new ArrayList<>();
    private List<ArroundServiceModel.DataEntity> newItems = new ArrayList<>();
    
    private HttpManager httpRequest;

    @Override
    public void onAttach(Context activity) {
        // Stored before onCreateView runs, which needs it for HttpManager and the adapter.
        context = activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so this page name replaces the fixed one set there;
        // getArguments() must not be null here, or this line throws a NullPointerException.
        title = getArguments().getString("name");
        setPageName(title);
        sortOrder = getArguments().getInt("sort");
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_perpheralservice, null);
        setPageName("周边服务界面");
        httpRequest = HttpManager.getInstance(context);
        initViews(rootView);
        setupListeners();
        // The first request goes out while pageIndex is still 1, so its reply fills services
        // rather than appending.
        loadData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (loadingView != null){
            loadingView.clearFailImage();
        }
        // The manager is released and nulled with the view; nothing in this class rebuilds it
        // outside onCreateView.
        if(httpRequest!=null){
            httpRequest.release();
            httpRequest = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void setupListeners() {
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.debug("加载更多");
                // The page is raised before the request; if it fails or comes back empty, the
                // callback lowers it again.
                pageIndex++;
                loadData();
            }
        });
        //下拉/刷新
        pullRefresher = new PtrHeaderHelper(getActivity(), refreshLayout);
        pullRefresher.setup();
        pullRefresher.setRefreshHandler(new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                Logger.debug("刷新");
                // Going back to page 1 makes a successful reply replace services, which drops the
                // old rows.
                pageIndex = 1;
                loadData();
            }
        }));
    }

    private void loadData() {
        // Location is read again on each load. Only the address is URL-encoded; longitude and
        // latitude are concatenated as stored, ending in e.g. "&pageIndex=2&pageSize=10".
        longitude = LocationDao.getLocationField("longitude");
        latitude = LocationDao.getLocationField("latitude");
        address = Uri.encode(LocationDao.getLocationField("address"));
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        httpRequest.request(ApiUrls.serviceArroundService+"?longitude="+longitude+"&latitude="+latitude+"&address="+address+
                "&pageIndex="+pageIndex+"&pageSize="+pageSize, dataCallback);
    }

    DataCallback dataCallback = new DataCallback() {
        @Override
        public void notNet(int requestCode) {
            // With nothing on screen yet, a full-screen error with retry replaces the list.
            // Otherwise a toast and the footer text keep the rows already shown.
            if (1 == pageIndex && services.size() <= 0) {
                showMessage(getString(R.string.network_failure));
                if(getBaseActivity()!=null) {
                    getBaseActivity().mFailLoadToast(requestCode, "", loadingView, retryListener);
                }
                listView.setVisibility(View.GONE);
            } else {
                showError(requestCode,getString(R.string.network_failure));
                listView.setmLabLoadFailText(getString(R.string.click_to_see_more));
                loadingView.setLoadingViewVisible(View.GONE);
            }
            // Example: a load-more from page 2 to 3 fails, so pageIndex goes back to 2 and the
            // next load-more asks for 3 again.
            if (pageIndex > 1){
                pageIndex--;
            }
            // Both the pull header and the load-more footer must be ended on every path, or their
            // spinners keep running.
            refreshLayout.refreshComplete();
            listView.setLoadResult(false);
        }

        @Override
        public void getDataSuccess(int requestCode, String Json) {
            GsonUtils json = new GsonUtils();
            response = new ArroundServiceModel();
            response = json.fromJson(Json, ArroundServiceModel.class);
            // Only result code 1000 counts as success; any other code takes the error path,
            // showing the server message if one is present.
            if ((1000!=response.getResultCode())) {
                if (1 == pageIndex && services.size() <= 0) {
                    loadingView.setLoadingViewVisible(View.VISIBLE);
                    showMessage(getString(R.string.link_error));
                } else {
                    loadingView.setLoadingViewVisible(View.GONE);
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        showError(response.getResultCode(),response.getMessage());
                    }else {
                        showError(response.getResultCode(),getString(R.string.link_error));
                    }
                    listView.setmLabLoadFailText(getString(R.string.click_to_see_more));
                }
                if (pageIndex > 1){
                    pageIndex--;
                }
                // The refresh header for this branch is ended after the if/else, at the bottom of
                // the method.
                listView.setLoadResult(false);
            } else {
                newItems = new ArrayList<>();
                newItems = response.getData();
                // The data list may be null or empty, and both cases go to the no-data branch
                // below.
                if (newItems!= null && newItems.size() > 0) {
                    if (1 == pageIndex) {
                        // Example: page 1 returns 10 rows and page 2 returns 4, so services holds
                        // 14 after the second reply.
                        services = newItems;
                    } else {
                        services.addAll(newItems);
                    }
                    loadingView.setLoadingViewVisible(View.GONE);
                    showItems(services);
                    listView.setmLabLoadFailText(getString(R.string.click_to_see_more));
                    listView.setLoadResult(true);
                }else {
                    // An empty first page with no rows shows the no-data screen. Otherwise the
                    // footer says there is no more data, and the page is stepped back so a later
                    // load-more asks for the same page.
                    if (1 == pageIndex && services.size() <= 0) {
                        listView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        showMessage(getString(R.string.no_data));
                    } else {
                        listView.setmLabLoadFailText(getString(R.string.no_more_data));
                        showError(response.getResultCode(), getString(R.string.no_more_data));
                        loadingView.setLoadingViewVisible(View.GONE);
                    }
                    if (pageIndex > 1){
                        pageIndex--;
                    }
                    listView.setLoadResult(false);
                }
            }
            refreshLayout.refreshComplete();
        }

        @Override
        public void getDataFail(int requestCode, String msg) {
            // Same split as notNet: with nothing shown, a full-screen retry; otherwise a toast and
            // footer text.
            if (1 == pageIndex && services.size() <= 0) {
                loadingView.setVisibility(View.VISIBLE);
                if(getBaseActivity()!=null) {
                    getBaseActivity().mFailLoadToast(requestCode, getString(R.string.link_error), loadingView, retryListener);
                }
            } else {
                listView.setmLabLoadFailText(getString(R.string.click_to_see_more));
                loadingView.setLoadingViewVisible(View.GONE);
                showError(requestCode,getString(R.string.link_error));
            }
            if (pageIndex > 1){
                pageIndex--;
            }
            refreshLayout.refreshComplete();
            listView.setLoadResult(false);
        }
    };

    /**
     * The adapter keeps its own list reference. setServices is needed because services may have
     * been reassigned on page 1, which would leave the adapter holding the old list.
     */
    private void showItems(List<ArroundServiceModel.DataEntity> items) {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setServices(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Retry always starts again at page 1. It reuses the coordinates saved by the last loadData
     * instead of reading the location again, and skips the method and header setup that loadData
     * does.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadingView.setTvToastText(getString(R.string.efforts_loading));
            pageIndex = 1;
            httpRequest.request(ApiUrls.serviceArroundService+"?longitude="+longitude+"&latitude="+latitude+"&address="+address+
                    "&pageIndex="+pageIndex+"&pageSize="+pageSize, dataCallback);
        }
    };

    /**
     * Shows the message inside the loading view with a retry button, used when the list has
     * nothing to show.
     */
    private void showMessage(String msg) {
        loadingView.showError(msg, retryListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
        } else {
            this.isVisibleToUser = false;
        }
    }
    
    /**
     * Logs and toasts only while the fragment is visible to the user; otherwise the error is
     * dropped.
     */
    private void showError(int code, String Message) {
        if (isVisibleToUser){
            Logger.log(context,Message);
            if(getBaseActivity()!=null) {
                getBaseActivity().mFailTextToast(code,Message);
            }
        }
    }

    private void initViews(View view) {
        listView = (LoadMoreListView) view.findViewById(R.id.loadmorelist);
        listView.setDividerHeight(10);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        loadingView = (LoadingAnimationView) view.findViewById(R.id.view_load);
        loadingView.setVisibility(View.VISIBLE);
        // The adapter starts with the initially empty services list; it gets later data through
        // showItems.
        adapter = new ServiceAdapter(context, services);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as an index into services, which is checked
                // only for being non-empty; the item's title and URL, plus an empty type, go to
                // the web activity as extras.
                if (null!= services && services.size() > 0){
                    Intent intent = new Intent(context, AdvanceWebActivity.class);
                    intent.putExtra("titel",services.get(position).getTitle());
                    intent.putExtra("url",services.get(position).getURL());
                    intent.putExtra("type","");
                    startActivity(intent);
                }
            }
        });
    }
}
