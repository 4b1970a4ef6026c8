/*
 * Shows the user's specialty-store shopping cart, lets them tick items or select all, keeps a
 * running total, and sends the chosen items to the order-check screen. onCreate and onResume call
 * requestCart, and the shared HttpRequest delivers the response through CartResponseCallback to
 * parseCartResponse. That method replaces dataList, clears selectedList and calls updateAmount,
 * then refreshList hands both lists to the adapter. The adapter's amount listener and the retry
 * listener reach back into this activity through the static accessors at the end. The select-all
 * checkbox changes the same entry objects the adapter shows.
 */
package com.alvetia.lovehotel.activity.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.SpecialtyStoreMyShoppingCatModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.CartAmountListener;
import unnamed.CartResponseCallback;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.JsonParser;
import unnamed.AppPreferences;
import unnamed.RetryClickListener;
import unnamed.ShoppingCatAdapter;
import unnamed.ToastUtil;

/**
 * 类描述：特产超市购物车
 */
public class SpecialtyStoreMyShoppingCatActivity extends BaseActivity implements View.OnClickListener, RetryClickListener.Retryable {

    /**
     * Activity reference used as the Context for requests, toasts, the adapter and the checkout
     * Intent.
     */
    private Context context = SpecialtyStoreMyShoppingCatActivity.this;

    private HttpRequest requestManager;
    private AppPreferences preferenceHelper;

    /**
     * Replaced by each parsed response, so it always holds the last reply, including error codes
     * and messages.
     */
    private SpecialtyStoreMyShoppingCatModel cartModel = new SpecialtyStoreMyShoppingCatModel();
    /**
     * Cart entries as last parsed or as read back from the adapter; the same list is passed to the
     * adapter.
     */
    private ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> dataList = new ArrayList<>();
    /**
     * Entries currently ticked; updateAmount totals only these, and setSelectedList lets the
     * amount listener replace it.
     */
    private ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> selectedList = new ArrayList<>();

    private ListView listView;
    private CheckBox selectAllBox;
    private TextView priceText, checkoutText;
    private ShoppingCatAdapter adapter;
    private LoadingAnimationView loadingView;
    private RelativeLayout bottomLayout;
    private Intent intent;

    /**
     * Reset on every onResume from the "isUpdateShoppingCat" preference.
     */
    private boolean needsUpdate = false;

    private TopBarView topBar;

    private HttpCallback responseCallback = new CartResponseCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialtystoreshoppingcat);
        setPageNameTag("购物车界面");

        requestManager = HttpRequest.getInstance(context);
        preferenceHelper = AppPreferences.getInstance(context);
        initViews();
        // needsUpdate still has its initial false here, so the first load always runs; onResume
        // may request again when the preference flag is set.
        loadIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Another screen sets this preference to ask for a reload; it is cleared after the request
        // so each flag triggers only one reload.
        needsUpdate = preferenceHelper.getBoolean("isUpdateShoppingCat");
        if (needsUpdate) {
            requestCart();
            // 重置flag
            preferenceHelper.putBoolean("isUpdateShoppingCat", false);
        }
    }

    private void loadIfNeeded() {
        if (!needsUpdate) requestCart();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLeft:
                finish();
                break;

            case R.id.cb_selector_all:
                if (null != adapter) {
                    // Reads both lists back from the adapter first, because ticks made inside the
                    // list live there.
                    dataList = adapter.getDataList();
                    selectedList = adapter.getSelectedList();

                    if (dataList != null && 0 < dataList.size()) {

                        // The checkbox has already toggled when onClick runs, so isChecked() is
                        // its new state.
                        if (selectAllBox.isChecked()) {
                            ToastUtil.logDebug("全选为 TRUE");

                            for (int i = 0; i < dataList.size(); i++) {
                                dataList.get(i).setIsChecked(true);

                                for (int j = 0; j < dataList.get(i).getModuleProduct().size(); j++) {
                                    dataList.get(i).getModuleProduct().get(j).setIsChecked(true);
                                }
                            }

                            selectedList = new ArrayList<>();
                            // Selecting all makes selectedList the same list object as dataList,
                            // so the total then covers every product of every entry.
                            selectedList = dataList;

                        } else {
                            ToastUtil.logDebug("全选为 FALSE");

                            // 遍历商品
                            for (int i = 0; i < dataList.size(); i++) {
                                dataList.get(i).setIsChecked(false);

                                for (int j = 0; j < dataList.get(i).getModuleProduct().size(); j++) {
                                    dataList.get(i).getModuleProduct().get(j).setIsChecked(false);
                                }
                            }
                            selectedList = new ArrayList<>();
                        }

                        // Recomputes the total before refreshList pushes the new check flags and
                        // lists to the adapter.
                        updateAmount();
                        refreshList();
                    }
                }
                break;

            case R.id.tv_ok:
                //去结算
                if (adapter != null && adapter.getSelectedList() != null && adapter.getSelectedList().size() > 0) {
                    intent = new Intent(context, SpecialtyStoreCheckOrderActivity.class);
                    intent.putParcelableArrayListExtra("dataSelectedEntities", adapter.getSelectedList());
                    intent.putExtras(intent);
                    startActivity(intent);
                } else {
                    // An adapter with an empty selection asks the user to pick items; a missing
                    // adapter or selection list is reported as a cart error.
                    if (adapter != null && adapter.getSelectedList() != null) {
                        ToastUtil.showToast(context, "请选择商品");
                    } else {
                        ToastUtil.showToast(context, "购物车信息出错");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求购物车信息
     */
    private void requestCart() {
        // The HttpRequest instance is shared, so the spinner flag and method are set again before
        // each call.
        requestManager.setShowLoading(false);
        requestManager.setMethod(HttpRequest.HttpMethod.GET);
        // Fetches the first page with up to 200 entries, so the whole cart comes from one request.
        requestManager.get(ApiUrls.CART_LIST + "?PageIndex=1&PageSize=200",
                responseCallback);
    }

    /**
     * 解析购物车信息
     */
    private void parseCartResponse(String response) {
        cartModel = new JsonParser().parse(response,
                SpecialtyStoreMyShoppingCatModel.class);

        // 1000 is the success code; any other code is an error.
        if (1000 != cartModel.getResultCode()) {
            // If a list is already shown, it stays and the server message appears only as a toast;
            // with nothing shown, the error view with retry replaces the list.
            if (dataList != null && 0 < dataList.size()) {
                loadingView.setLoadingViewVisible(View.GONE);
                ToastUtil.showToast(context, cartModel.getMessage());
            } else {
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                showLoadError(cartModel.getResultCode(), cartModel.getMessage());
            }

        } else {
            dataList = cartModel.getData();
            // A fresh load clears every selection, matching the unchecked flags set below.
            selectedList = new ArrayList<>();

            if (dataList != null && dataList.size() > 0) {
                loadingView.setLoadingViewVisible(View.GONE);

                // 遍历商品
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setIsChecked(false);

                    for (int j = 0; j < dataList.get(i).getModuleProduct().size(); j++) {
                        // Copies each entry's ModuleID onto its products so each product carries
                        // its group id.
                        dataList.get(i).getModuleProduct().get(j).setModuleID(dataList.get(i).getModuleID());
                    }
                }

                updateAmount();
                refreshList();

            } else {
                // Even with code 1000, an empty cart shows the error view, using that code and the
                // server message.
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                showLoadError(cartModel.getResultCode(), cartModel.getMessage());
            }

        }
    }

    private void showLoadError(int code, String errorMsg) {
        // Passes retryClickListener so a tap on the error view calls retry() and then requestCart.
        mFailLoadToast(code, errorMsg, loadingView, retryClickListener);
    }

    private void refreshList() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The adapter is built once, on the first successful load, and gets the shared
        // HttpRequest. Later loads only swap its lists and notify it.
        if (null == adapter) {
            adapter = new ShoppingCatAdapter(context, dataList, selectedList, requestManager);
            listView.setAdapter(adapter);
            adapter.setAmountListener(new CartAmountListener(this));

        } else {
            adapter.setDataList(dataList);
            adapter.setSelectedList(selectedList);
            adapter.notifyDataSetChanged();
        }
    }

    // 点击重试
    View.OnClickListener retryClickListener = new RetryClickListener(this);

    public void retry() {
        requestCart();
    }

    /**
     * 计算购车合计
     */
    private void updateAmount() {
        // Sums sellPrice × buyCout over every product of every selected entry, using BigDecimal
        // helpers for each step. Example: two products at 9.9 × 3 and 5 × 1 give 29.7 + 5.0 =
        // 34.7, shown as "￥34.7"; no selection shows "￥0.0".
        ToastUtil.logInfo("setAmount()");

        // 现在的总额
        double amountNow = 0;

        if (selectedList != null && selectedList.size() > 0) {
            for (int i = 0; i < selectedList.size(); i++) {
                for (int j = 0; j < selectedList.get(i).getModuleProduct().size(); j++) {
                    amountNow = add(amountNow, multiply(selectedList.get(i).getModuleProduct().get(j).getSellPrice(),
                            selectedList.get(i).getModuleProduct().get(j).getBuyCout()));
                }
            }
        }
        ToastUtil.logDebug("选中总额 amountNow = " + amountNow);
        priceText.setText("￥" + amountNow);
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        topBar.getBtRight().setVisibility(View.INVISIBLE);
        topBar.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.ic_back, 0, 0, 0);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("我的购物车");
        topBar.getBtLeft().setOnClickListener(this);

        selectAllBox = (CheckBox) findViewById(R.id.cb_selector_all);
        priceText = (TextView) findViewById(R.id.tv_price);
        checkoutText = (TextView) findViewById(R.id.tv_ok);
        listView = (ListView) findViewById(R.id.lv);
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        loadingView.setLoadingViewVisible(View.VISIBLE);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);

        checkoutText.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);
    }

    /**
     * 提供（相对）精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public double multiply(double v1, double v2) {
        // Converting through Double.toString makes BigDecimal use the short decimal text, such as
        // "9.9", rather than the exact binary value of the double. So 9.9 × 3 comes out as 29.7.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public double add(double v1, double v2) {
        // Same decimal-string conversion as multiply, so the running total adds the printed
        // values.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    @Override
    protected void onDestroy() {
        if (requestManager != null) {
            // Cancels outstanding requests so a late cart response does not reach views of a
            // destroyed activity.
            requestManager.cancel();
        }
        super.onDestroy();
    }

    // Accessors used by the listener and callback classes
    public static void parseCartResponse(SpecialtyStoreMyShoppingCatActivity a, String response) {
        // Entry point for the response callback into the private parser.
        a.parseCartResponse(response);
    }

    public static void showLoadError(SpecialtyStoreMyShoppingCatActivity a, int code, String errorMsg) {
        a.showLoadError(code, errorMsg);
    }

    public static ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> getDataList(SpecialtyStoreMyShoppingCatActivity a) {
        return a.dataList;
    }

    /**
     * Lets the amount listener replace the selection before it calls updateAmount.
     */
    public static void setSelectedList(SpecialtyStoreMyShoppingCatActivity a,
                                       ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> selectedList) {
        a.selectedList = selectedList;
    }

    public static void updateAmount(SpecialtyStoreMyShoppingCatActivity a) {
        a.updateAmount();
    }

    /**
     * The static getters expose views to helper classes such as the listeners, which hold this
     * activity.
     */
    public static CheckBox getSelectAllBox(SpecialtyStoreMyShoppingCatActivity a) {
        return a.selectAllBox;
    }

    public static ListView getListView(SpecialtyStoreMyShoppingCatActivity a) {
        return a.listView;
    }

    public static LoadingAnimationView getLoadingView(SpecialtyStoreMyShoppingCatActivity a) {
        return a.loadingView;
    }

}
