/*
 * Shows a paged product list for one module, with pull-down refresh and load-more. The module name
 * and id come from the launching intent, or from the saved state when the intent carries no name;
 * onSaveInstanceState writes them back. loadProducts sends a GET for the page in pageIndex. The
 * reply reaches handleResponse through a GroupRequestCallback and the static accessor.
 * handleResponse parses the reply, replaces or extends productList, moves pageIndex forward and
 * updates the loading view, the list footer and the refresh header. Outside listener classes reach
 * the activity's state through the static accessors.
 */
package com.alvetia.lovehotel.activity.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.MoreProductsModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.GroupProductAdapter;
import unnamed.GroupRetryClickListener;
import unnamed.HttpRequest;
import unnamed.HttpCallback;
import unnamed.JsonParser;
import unnamed.GroupRefreshListener;
import unnamed.ListRefreshHandler;
import unnamed.GroupItemClickListener;
import unnamed.GroupLoadMoreListener;
import unnamed.PtrHeaderHelper;
import unnamed.GroupRequestCallback;
import unnamed.ToastUtil;

/**
 * 精品手信(精品手信分组列表更多)
 */
public class SpecialtyStoreGroupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Initialised from the activity instance itself during construction.
     */
    private Context context = SpecialtyStoreGroupActivity.this;
    private TopBarView topBar;
    //商品列表listView
    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadingAnimationView loadingView;//加载界面
    //===============各种模型LIst===========================
    private GroupProductAdapter adapter;
    private MoreProductsModel model = new MoreProductsModel();
    private List<MoreProductsModel.DataEntity> productList = new ArrayList<MoreProductsModel.DataEntity>();
    private List<MoreProductsModel.DataEntity> newItems = new ArrayList<>();
    private HttpRequest requestHelper;
    private PtrHeaderHelper loadMoreHelper;

    private Intent intent;
    private String moduleName;//模块名称
    /**
     * Kept as a double, so it is written into the URL with a decimal part; an intent without the
     * extra gives "ModuleID=0.0".
     */
    private double moduleId;//模块id
    /**
     * One-based number of the next page to request; it moves forward only after a successful,
     * non-empty page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialtystoregroup);
        setPageNameTag("特产分组更多列表界面");
        //初始化数据源，网络请求助手
        requestHelper = HttpRequest.getInstance(context);
        intent = getIntent();
        moduleName = intent.getStringExtra("ModuleName");
        moduleId = intent.getDoubleExtra("ModuleID", 0);
        // Runs only when the intent has no name and a saved bundle exists; the keys match those
        // written in onSaveInstanceState.
        if (TextUtils.isEmpty(moduleName) && savedInstanceState != null) {
            moduleName = savedInstanceState.getString("ModuleName");
            moduleId = savedInstanceState.getDouble("ModuleID");
            pageIndex = 1;
            //加载列表
            loadProducts();
        }

        initViews();
        initData();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate reads back when the intent has no name.
        outState.putString("ModuleName", moduleName);
        outState.putDouble("ModuleID", moduleId);
    }

    @Override
    protected void onDestroy() {
        // Releases the request helper and stops the animation; both fields are then nulled.
        if (requestHelper != null) {
            requestHelper.release();
            requestHelper = null;
        }
        if (loadingView != null) {
            loadingView.stopAnimation();
            loadingView = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        //左侧按钮
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        //右侧按钮
        topBar.getBtRight().setVisibility(View.INVISIBLE);
        //左侧按钮添加图片
        topBar.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back, 0, 0, 0);
        //设置标题显示
        topBar.setTitleVisible(0);
        //设置监听
        topBar.getBtLeft().setOnClickListener(this);
        ///====================================================================================
        listView = (LoadMoreListView) findViewById(R.id.loadmorelist);
        listView.setDividerHeight(0);
        //刷新布局
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        //加载页面
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        // Stays visible until the first page arrives or an error view replaces it.
        loadingView.setLoadingViewVisible(View.VISIBLE);
        //自定义条目监听
        listView.setOnItemClickListener(new GroupItemClickListener(this));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Falls back to a generic title when neither the intent nor the saved state gave a name.
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = "商品列表";
        }
        topBar.setTitileText(moduleName);
        //加载列表
        loadProducts();
        //加载监听
        listView.setOnLoadMoreListener(new GroupLoadMoreListener(this));
        loadMoreHelper = new PtrHeaderHelper(context, refreshLayout);
        loadMoreHelper.setup();
        loadMoreHelper.setRefreshHandler(new ListRefreshHandler(listView, new GroupRefreshListener(this)));
    }

    /**
     * 加载数据
     */
    private void loadProducts() {
        requestHelper.setShowProgress(false);
        requestHelper.setMethod(HttpRequest.HttpMethod.GET);
        // Example: moduleId 12.0 and pageIndex 1 give MODULE_PRODUCT_LIST +
        // "?ModuleID=12.0&PageIndex=1&PageSize=10".
        requestHelper.request(ApiUrls.MODULE_PRODUCT_LIST + "?ModuleID=" + moduleId + "&PageIndex=" + pageIndex + "&PageSize=" + pageSize, requestCallback);
    }

    /**
     * 处理数据
     */
    private void handleResponse(String requestJson) {
        try {
            JsonParser mParse = new JsonParser();
            model = new MoreProductsModel();
            model = mParse.parse(requestJson, MoreProductsModel.class);
            // Only result code 1000 counts as success; any other code takes the failure path.
            if (1000 != model.getResultCode()) {
                // When nothing has been shown yet, a full error view is shown; otherwise the
                // current list stays and a toast shows the server message or a default text.
                if (1 == pageIndex && productList.size() <= 0) {
                    loadingView.setLoadingViewVisible(View.VISIBLE);
                    //显示加载错误
                    showLoadError(model.getResultCode(), "未连接，请重试");
                } else {
                    loadingView.setLoadingViewVisible(View.GONE);
                    if (!TextUtils.isEmpty(model.getMessage())) {
                        ToastUtil.show(context, model.getMessage());
                    } else {
                        ToastUtil.show(context, "未连接，请重试");
                    }
                    listView.setmLabLoadFailText("点击查看更多");
                }
                //数据已无
                listView.onLoadMoreComplete(false);
            } else {
                newItems = new ArrayList<>();
                //商品数据
                newItems = model.getData();
                // Example: page 1 returns 10 items, so productList becomes that list and pageIndex
                // becomes 2. Page 2 returns 4 items, giving 14 in total and pageIndex 3. An empty
                // page 3 shows "暂无更多数据" and keeps the list.
                if (newItems != null && newItems.size() > 0) {
                    //分页从1开始
                    if (1 == pageIndex) {
                        // The first page replaces the list reference instead of appending, so a
                        // request made with pageIndex 1 drops all earlier items.
                        productList = newItems;
                    } else {
                        productList.addAll(newItems);
                    }
                    //分页自增
                    ++pageIndex;
                    loadingView.setLoadingViewVisible(View.GONE);
                    //显示数据
                    showList(productList);
                    listView.setmLabLoadFailText("点击查看更多");
                    listView.onLoadMoreComplete(true);
                    //商品数据为空
                } else {
                    //如果无商品数据为第一次请求 显示加载错误
                    if (1 == pageIndex && productList.size() <= 0) {
                        // With no data on the first page, the list is hidden and the loading view
                        // is shown again for the error view.
                        listView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        //显示加载错误
                        showLoadError(model.getResultCode(), "暂无数据");
                    } else {
                        ToastUtil.show(context, "暂无更多数据");
                        listView.setmLabLoadFailText("暂无更多数据");
                        loadingView.setLoadingViewVisible(View.GONE);
                    }
                    listView.onLoadMoreComplete(false);
                }
            }
            // Reached only when nothing above throws; an exception is printed, and the refresh
            // header is then not marked complete.
            refreshLayout.refreshComplete();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //适配器显示更新
    private void showList(List<MoreProductsModel.DataEntity> productList) {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        //为null是新建
        if (adapter == null) {
            // The adapter is created on the first non-empty page; later pages pass the list to the
            // adapter and notify it of the change.
            adapter = new GroupProductAdapter(context, productList);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(productList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 失败页面显示作为后备提示
     */
    private void showLoadError(int position, String errorMsg) {
        // Delegates to the base activity's failure view, passing the loading view and the retry
        // listener.
        mFailLoadToast(position, errorMsg, loadingView, retryClickListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button in the top bar closes the activity.
            case R.id.btLeft:
                SpecialtyStoreGroupActivity.this.finish();
                break;
        }
    }

    /**
     * ==============================
     * 回调方法
     * ==============================
     */
    //请求回调
    private HttpCallback requestCallback = new GroupRequestCallback(this);
    //失败重新加载
    View.OnClickListener retryClickListener = new GroupRetryClickListener(this);

    // Accessors used by the listener and callback classes
    public static List<MoreProductsModel.DataEntity> getProductList(SpecialtyStoreGroupActivity a) {
        // Returns the live list, not a copy, so callers see and affect later changes.
        return a.productList;
    }

    public static int getPageIndex(SpecialtyStoreGroupActivity a) {
        return a.pageIndex;
    }

    public static void setPageIndex(SpecialtyStoreGroupActivity a, int pageIndex) {
        // Lets outside listeners reset or move the paging position before calling loadProducts.
        a.pageIndex = pageIndex;
    }

    public static void loadProducts(SpecialtyStoreGroupActivity a) {
        a.loadProducts();
    }

    public static void handleResponse(SpecialtyStoreGroupActivity a, String json) {
        a.handleResponse(json);
    }

    public static void showLoadError(SpecialtyStoreGroupActivity a, int code, String msg) {
        a.showLoadError(code, msg);
    }

    public static LoadMoreListView getListView(SpecialtyStoreGroupActivity a) {
        return a.listView;
    }

    public static LoadingAnimationView getLoadingView(SpecialtyStoreGroupActivity a) {
        return a.loadingView;
    }

    public static PtrClassicFrameLayout getRefreshLayout(SpecialtyStoreGroupActivity a) {
        return a.refreshLayout;
    }
}
