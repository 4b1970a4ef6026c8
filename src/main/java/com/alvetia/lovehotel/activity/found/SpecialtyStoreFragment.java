/*
 * Shows a pull-to-refresh list of ad banners, recommendations and products, built from three lists
 * that are handed to a ProductAdapter. onCreateView reads the stored latitude and longitude, wires
 * the views and refresh header, then sends two GET requests: one for ads and one for
 * recommendations. Replies arrive through callback objects bound to this fragment, which use the
 * static accessors to replace the lists and set two completion flags. showResults and
 * showLoadError act only once both flags are true, and only showResults clears them afterwards.
 * The request helper is released in onDestroyView.
 */
package com.alvetia.lovehotel.activity.found;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.ModuleProductListModel;
import com.alvetia.lovehotel.model.RecommendListModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.ApiUrls;
import unnamed.BannerCallback;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.ListRefreshHandler;
import unnamed.SpecialtyStoreRefreshListener;
import unnamed.LocationDao;
import unnamed.ProductAdapter;
import unnamed.PtrHeaderHelper;
import unnamed.RetryClickListener;
import unnamed.SearchCallback;
import unnamed.ToastUtil;

/**
 * 发现 Fragment  精品手信
 */
public class SpecialtyStoreFragment extends BaseFragment implements View.OnClickListener, RetryClickListener.Retryable {


    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadingAnimationView loadingView;//加载界面
    private LoadMoreListView listView;
    private Context context;
    private HttpRequest requestHelper;
    /**
     * Read once from LocationDao and pasted unencoded into the recommendation URL.
     */
    private String latitude;
    private String longitude;
    /**
     * Not reassigned in this class, so the recommendation request always sends it as the hotelname
     * value.
     */
    private String hotelName = "";//酒店名
    //数据源

    private List<String> adList = new ArrayList<>();
    private RecommendListModel recommendModel = new RecommendListModel();
    private List<RecommendListModel.DataEntity> recommendList = new ArrayList<RecommendListModel.DataEntity>();
    private String extraText = "";
    private PtrHeaderHelper refreshHelper;
    private String toastMessage;

    private ProductAdapter adapter;
    private ModuleProductListModel productModel = new ModuleProductListModel();
    private List<ModuleProductListModel.DataEntity> productList = new ArrayList<ModuleProductListModel.DataEntity>();
    /**
     * Both flags must be true before showResults or showLoadError renders anything, so the ad and
     * product replies can arrive in either order.
     */
    private boolean adLoadDone = false;//广告是否加载完毕
    private boolean productLoadDone = false;//商品是否加载完毕
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    private boolean visibleToUser=false;//用户是否可见到标志

    private String pageName;//页面名称 统计

    /**
     * Read from the "sort" argument in onActivityCreated.
     */
    private int sortType;

    @Override
    public void onAttach(Context context) {
        // Stored before super so that onCreateView can use it for the HttpRequest helper and the
        // adapter.
        this.context=context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the returned view is
        // attached by the fragment system.
        rootView=inflater.inflate(R.layout.fragment_specialtystore,null);
        requestHelper = HttpRequest.getInstance(context);

        // Must be read before initData, because initData calls loadRecommend, which builds its URL
        // from these two strings.
        latitude = LocationDao.getLocationField("latitude");//纬度
        longitude = LocationDao.getLocationField("longitude");//经度
        initViews(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            // The fragment must be created with an arguments bundle holding "name" and "sort".
            pageName=getArguments().getString("name");
            setPageName(pageName);//统计
        sortType=getArguments().getInt("sort");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Stops the animation and releases the helper when the view goes away; the field is nulled
        // so the helper is not reused after release.
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        if (requestHelper != null) {
            requestHelper.release();
            requestHelper = null;
        }
        super.onDestroyView();
    }

    //初始化控件
    private void initViews(View rootView) {
        listView = (LoadMoreListView) rootView.findViewById(R.id.loadmorelist);
        listView.setDividerHeight(0);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame);
        loadingView = (LoadingAnimationView) rootView.findViewById(R.id.view_load);
        loadingView.setVisibility(View.VISIBLE);
        // The adapter gets the list objects as they are now; later data reaches it only through
        // the setters called in showResults.
        adapter = new ProductAdapter(context, adList, recommendList, productList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    //初始化数据
    private void initData() {
        listView.resetLoadState();
        refreshHelper = new PtrHeaderHelper(getActivity(), refreshLayout);
        refreshHelper.setup();
        // Pull-down refresh goes through ListRefreshHandler to a SpecialtyStoreRefreshListener
        // that holds this fragment.
        refreshHelper.setRefreshHandler(new ListRefreshHandler(listView, new SpecialtyStoreRefreshListener(this)));
        adList = new ArrayList<String>();
        //加载广告
        loadAds();
        //精锐推荐
        loadRecommend();
    }


    //精锐推荐
    private void loadRecommend() {
        requestHelper.setShowProgress(false);
        requestHelper.setMethod(HttpRequest.HttpMethod.GET);
        // Example: latitude "22.5", longitude "113.9" and an empty hotelName give RECOMMEND_LIST +
        // "?latitude=22.5&longitude=113.9&hotelname=".
        requestHelper.request(ApiUrls.RECOMMEND_LIST + "?latitude=" + latitude + "&longitude=" + longitude + "&hotelname=" + hotelName, searchCallback);
    }

    //广告加载
    private void loadAds() {
        requestHelper.setShowProgress(false);
        requestHelper.setMethod(HttpRequest.HttpMethod.GET);
        requestHelper.request( ApiUrls.AD_LIST, bannerCallback);
    }

    //加载完成显示结果
    private void showResults(int position) {
        // Reached through the static showResults accessor. Example: the ad reply sets adLoadDone
        // while productLoadDone is still false, so nothing happens; when the product flag is set
        // next, the lists are pushed to the adapter.
        if (adLoadDone && productLoadDone) {
            //广告数据显示
            adapter.setAdList(adList);
            //产品数据显示，有数据表示为服务器返回数据
            adapter.setProductList(productList);
            ToastUtil.debug("广告以及商品都请求完了");
            adapter.setRecommendList(recommendList);
            adapter.notifyDataSetChanged();
            //商品无数据，并且精锐推荐无数据2层条件
            if (productList.size() <= 0 && recommendList.size() <= 0) {
                //显示加载界面
                showFailLoadToast(position, "网络不给力...");
            } else {
                loadingView.setLoadingViewVisible(View.GONE);
            }

            // Cleared so that the next refresh or retry waits again for both replies.
            adLoadDone = false;
            productLoadDone = false;
        }
    }

    //广告加载失败 显示加载界面
    private void showLoadError(int position, String message) {
        // Any message other than "notNet", including null, selects the reconnect text.
        if ("notNet".equals(message)) {
            toastMessage = "网络连接失败";
        } else {
            toastMessage = "重新连接";
        }
        //广告加载失败情况下依旧显示Toast
        if (adLoadDone && productLoadDone) {
            //商品是否有数据
            if (productList.size() <= 0 && recommendList.size() <= 0) {
                //显示加载界面
                showFailLoadToast(position, toastMessage);
            } else {
                //不为0 有商品数据但无广告数据仍旧显示商品界面为主
                //提示广告数据错误
                showFailTextToast(position, toastMessage);
                loadingView.setLoadingViewVisible(View.GONE);
            }
        }
    }

    //加载失败不显示加载失败Toast显示加载失败图片
    private void showFailLoadToast(final int position, String errorMsg) {
        // getBaseActivity() is null while the fragment is detached, and then no failure view is
        // shown.
        if (getBaseActivity() != null) {
            getBaseActivity().mFailLoadToast(position, errorMsg, loadingView, retryClickListener);
        }
    }

    //失败文本提示
    private void showFailTextToast(final int position, String errorMsg) {
        //只有页面可见的时候才提示，防止奇怪的况显示
        if (getUserVisibleHint() && getBaseActivity() != null) {
            getBaseActivity().mFailTextToast(position, errorMsg);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Logs a tracking event each time the fragment becomes visible to the user.
            EventTracker.onEvent(context, "Found", "发现", "精品手信");
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
    }
    /**
     * ======================================
     * 回调方法
     * ======================================
     */
    //精锐推荐返回
    HttpCallback searchCallback = new SearchCallback(this);
    //广告Banner返回
    HttpCallback bannerCallback = new BannerCallback(this);
    //失败重新加载
    View.OnClickListener retryClickListener = new RetryClickListener(this);

    /**
     * Sends both requests again; the completion flags are left as they are.
     */
    public void retry() {
        loadAds();
        loadRecommend();
    }

    // Accessors used by the listener and callback classes
    public static void setAdList(SpecialtyStoreFragment f, List<String> adList) {
        // Replaces the field reference without copying; the adapter sees the new list only after
        // showResults passes it on.
        f.adList = adList;
    }

    public static void setProductList(SpecialtyStoreFragment f, List<ModuleProductListModel.DataEntity> productList) {
        f.productList = productList;
    }

    public static void setAdLoadDone(SpecialtyStoreFragment f, boolean done) {
        f.adLoadDone = done;
    }

    public static void setProductLoadDone(SpecialtyStoreFragment f, boolean done) {
        f.productLoadDone = done;
    }

    public static void showResults(SpecialtyStoreFragment f, int position) {
        f.showResults(position);
    }

    public static void showLoadError(SpecialtyStoreFragment f, int position, String message) {
        f.showLoadError(position, message);
    }

    /**
     * Exposed so that the outside listener and callback classes can drive the refresh header.
     */
    public static PtrClassicFrameLayout getRefreshLayout(SpecialtyStoreFragment f) {
        return f.refreshLayout;
    }
}
