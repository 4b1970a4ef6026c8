/*
 * Shows one tab of the order list, loaded ten orders per page. The order type comes from the
 * "sort" argument and the title from "name". When the tab becomes visible, pageIndex is reset to 1
 * and the order list is requested with OrderType, PageIndex and PageSize. OrderRequestCallback,
 * the load-more listener and the refresh listener are built with this fragment and reach its
 * private state through the static accessors. handleResponse parses the JSON, replaces or appends
 * orders, and advances pageIndex. showError closes whichever gesture, pull-to-refresh or
 * load-more, the current page started.
 */
package com.alvetia.lovehotel.activity.mine.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.MineOrderModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.ListRefreshHandler;
import unnamed.LoadMoreListener2;
import unnamed.OrderClickListener;
import unnamed.OrderListAdapter;
import unnamed.OrderRequestCallback;
import unnamed.PtrHeaderHelper;
import unnamed.RefreshListener2;
import unnamed.ToastUtil;

public class MineOrderBaseFragment extends BaseFragment {

    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper refreshHelper;
    private LoadingAnimationView loadingView;

    private View rootView;
    private String title;
    private int orderType;

    private HttpRequest httpRequest;

    private OrderListAdapter adapter;

    /**
     * Reused for every request; put overwrites the three keys each time.
     */
    private ArrayMap<String, String> params = new ArrayMap<>();

    /**
     * The next page to fetch, counted from 1. A value of 1 marks a first-page load; anything
     * higher marks a load-more.
     */
    private int pageIndex = 1;

    private Context context;

    private List<MineOrderModel.DataEntity> orders = new ArrayList<>();

    // Accessors used by the listener and callback classes
    public static int setPageIndex(MineOrderBaseFragment fragment, int pageIndex) {
        fragment.pageIndex = pageIndex;
        return pageIndex;
    }

    public static void requestOrders(MineOrderBaseFragment fragment) {
        fragment.requestOrders();
    }

    public static void showError(MineOrderBaseFragment fragment, int code, String message) {
        fragment.showError(code, message);
    }

    public static void handleResponse(MineOrderBaseFragment fragment, String response) {
        fragment.handleResponse(response);
    }

    public static int getPageIndex(MineOrderBaseFragment fragment) {
        return fragment.pageIndex;
    }

    public static PtrClassicFrameLayout getRefreshLayout(MineOrderBaseFragment fragment) {
        return fragment.refreshLayout;
    }

    public static LoadMoreListView getListView(MineOrderBaseFragment fragment) {
        return fragment.listView;
    }

    public static LoadingAnimationView getLoadingView(MineOrderBaseFragment fragment) {
        return fragment.loadingView;
    }

    public static HttpRequest getHttpRequest(MineOrderBaseFragment fragment) {
        return fragment.httpRequest;
    }

    public static ArrayMap getParams(MineOrderBaseFragment fragment) {
        return fragment.params;
    }

    @Override
    public void onAttach(Context context) {
        // Stored before anything else, because initViews (run later in onCreateView) and
        // requestOrders both use it.
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the returned view is attached by the fragment machinery, not by
        // the inflater.
        rootView = inflater.inflate(R.layout.fragment_mine_order, null);
        initViews();
        ToastUtil.log("onCreateView");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These arguments come from MineOrderActivity.createFragments; a fragment created without
        // arguments would fail here.
        title = getArguments().getString("name");
        setPageName(title);
        orderType = getArguments().getInt("sort");
        // Covers a tab that was marked visible before its view was shown. In that case
        // setUserVisibleHint skipped the request because isVisible() was false.
        if (getUserVisibleHint()) {
            pageIndex = 1;
            requestOrders();
            ToastUtil.log("3=" + getUserVisibleHint() + " " + title);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (httpRequest != null) {
            httpRequest.cancel();
            httpRequest = null;
        }
        if (loadingView != null)
            loadingView.stopAnimation();
        if(params!=null){
            params=null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requests only when the tab is both selected and shown. When the tab is left, the loading
        // view is shown again, so the next visit starts covered until a successful page hides it.
        if (isVisibleToUser && isVisible()) {
            pageIndex = 1;
            requestOrders();
            ToastUtil.log("1=" + isVisibleToUser + " " + title);
        } else {
            ToastUtil.log("2=" + isVisibleToUser + " " + isVisible() + " " + title);
            // Null until onCreateView has run.
            if (loadingView != null) {
                loadingView.setLoadingViewVisible(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        loadingView = (LoadingAnimationView) rootView.findViewById(R.id.view_load);
        loadingView.setLoadingViewVisible(View.VISIBLE);

        listView = (LoadMoreListView) rootView.findViewById(R.id.loadmorelist);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame);

        adapter = new OrderListAdapter(orders, context);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new LoadMoreListener2(this));

        refreshHelper = new PtrHeaderHelper(getActivity(), refreshLayout);
        refreshHelper.setup();
        refreshHelper.setRefreshHandler(new ListRefreshHandler(listView, new RefreshListener2(this)));

    }

    private void requestOrders() {
        httpRequest = HttpRequest.getInstance(context);
        // For example, orderType 2 and pageIndex 3 send OrderType=2, PageIndex=3, PageSize=10.
        params.put("OrderType", "" + orderType);
        params.put("PageIndex", "" + pageIndex);
        params.put("PageSize", "10");
         httpRequest.setShowLoading(false);
        httpRequest.setMethod(HttpRequest.HttpMethod.GET);
        httpRequest.request(ApiUrls.orderList, params, requestCallback);
    }

    public HttpCallback requestCallback = new OrderRequestCallback(this);

    /**
     * A failure on page 1 came from an initial load or a pull-to-refresh. It closes the refresh
     * header and shows the full failure view with clickListener as the retry action. A failure on
     * a later page ends the load-more footer with false and shows only a text toast.
     * getBaseActivity is null-checked because the fragment may already be detached.
     */
    private void showError(int code, String message) {
        if (pageIndex == 1) {
            refreshLayout.refreshComplete();
        } else {
            listView.onLoadMoreComplete(false);
        }
        if (pageIndex == 1) {
            if(getBaseActivity()!=null)
                getBaseActivity().mFailLoadToast(code, message, loadingView, clickListener);
        }
        else {
            if(getBaseActivity()!=null)
                getBaseActivity().mFailTextToast(code, message);
        }
    }

    private void handleResponse(String response) {
        // An unparseable response goes through showError with code 0 and an empty message.
        MineOrderModel mineOrderModel = new JsonParser().fromJson(response, MineOrderModel.class);
        if (mineOrderModel == null) {
            showError(0, "");
        } else if (mineOrderModel.getResultCode() != 1000) {
            showError(mineOrderModel.getResultCode(), mineOrderModel.getMessage());
        } else {
            // An empty page is reported as an error. On page 1 this shows "暂无数据". On later pages
            // pageIndex is not advanced, so the next load-more asks for the same page again.
            if (mineOrderModel.getData() == null || mineOrderModel.getData().size() <= 0) {
                showError(mineOrderModel.getResultCode(), "暂无数据");
            } else {
                // For example, page 1 returns 10 orders, giving 10 orders and pageIndex 2. A
                // load-more then returns 4, giving 14 orders and pageIndex 3.
                if (pageIndex > 1) {
                    orders.addAll(mineOrderModel.getData());
                } else {
                    // Page 1 replaces the list reference with the parsed list, and later pages
                    // append into that list.
                    orders = mineOrderModel.getData();
                }
                loadingView.setLoadingViewVisible(View.GONE);
                // The current reference is handed to the adapter because page 1 may have replaced
                // the list.
                adapter.setData(orders);
                adapter.notifyDataSetChanged();
                pageIndex++;
            }
        }
    }

    /**
     * Passed to mFailLoadToast in showError as the action of the first-page failure view.
     */
    View.OnClickListener clickListener = new OrderClickListener(this);
}
