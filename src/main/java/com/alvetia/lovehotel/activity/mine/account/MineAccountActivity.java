/*
 * Shows the user's balance and a list of purchasable goods, and runs a purchase from item click to
 * confirmed balance. The goods list is fetched with a GET; a click opens a PayDialog whose onPay
 * stores pay mode, purchase ID and price in fields, then posts an order request. payCallback picks
 * the response model by payMode, saves orderNo and starts the payment through PaymentHelper.
 * Success arrives either as a payHandler message with status 9000 or as a pay-success broadcast,
 * and both call verifyOrder, so orderNo must be set before either fires. One lazily created
 * HttpManager serves every request.
 */
package com.alvetia.lovehotel.activity.mine.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseBrocastReceiver;
import com.alvetia.lovehotel.model.AlPayModel;
import com.alvetia.lovehotel.model.PayMentModel;
import com.alvetia.lovehotel.model.PurchaseGoodsListModel;
import com.alvetia.lovehotel.model.WxPayModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DataCallback;
import unnamed.DiamondsAdapter;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.PayDialog;
import unnamed.PayResult;
import unnamed.PaymentHelper;
import unnamed.UserInfoDao;
import unnamed.ApiUrls;

/**
 * 我的账户界面
 */
public class MineAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so anonymous listeners, where this would mean the listener, can
     * start activities and show toasts.
     */
    private Context context = this;
    private TopBarView topBar;
    private LoadingAnimationView loadingView;
    private ListView listView;
    private TextView diamondsSumView;
    private TextView couponSumView;
    private TextView contactServiceView;
    private DiamondsAdapter goodsAdapter;
    /**
     * Starts empty so the adapter can be built before the request returns; the success callback
     * replaces this reference, and showPayDialog reads it, so it must always point at the list the
     * adapter shows.
     */
    private List<PurchaseGoodsListModel.DataEntity.PurchaseGoodsEntity> goodsList = new ArrayList<>();
    private HttpManager httpRequest;
    private PayDialog payDialog;
    /**
     * Set by onPay before requestPay; payCallback reads it when the response arrives to choose the
     * model class, and values other than 1 or 2 launch no payment.
     */
    private int payMode = 1; // 默认微信支付
    private String purchaseId;
    public double payPrice;
    /**
     * Assigned only when an order response has resultCode 1000 and a non-empty order number;
     * verifyOrder sends whatever value is stored here.
     */
    public String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNameTag("我的账户界面");
        setContentView(R.layout.activity_mine_account);
        initViews();
        // Runs after initViews because the callback writes into the views and adapter created
        // there.
        loadPurchaseGoods();
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("我的账户");
        topBar.setViewLineVisible(View.GONE);
        topBar.getBtLeft().setOnClickListener(this);
        loadingView = (LoadingAnimationView) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);

        diamondsSumView = (TextView) findViewById(R.id.tv_diamonds_sum);
        // Shows the locally stored balances at once; the server values replace them when the goods
        // list loads.
        String diamonds = String.valueOf(UserInfoDao.getUserInt("usermoney"));
        diamondsSumView.setText(diamonds);
        couponSumView = (TextView) findViewById(R.id.tv_diamonds_coupon_sum);
        String coupon = String.valueOf(UserInfoDao.getUserInt("user_sub_money"));
        couponSumView.setText(coupon);
        contactServiceView = (TextView) findViewById(R.id.tv_contact_customer_service);
        contactServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AdvanceWebActivity.class);
                intent.putExtra("url", "http://h5.shop.example/Text/Recharge.html");
                intent.putExtra("titel", "常见问题");
                startActivity(intent);
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        goodsAdapter = new DiamondsAdapter(context, 2, goodsList);
        // The adapter reports a list position, which showPayDialog checks against the current
        // goodsList before use.
        goodsAdapter.setClickListener(new DiamondsAdapter.OnPurchaseClickListener() {
            @Override
            public void onPurchaseClick(int position) {
                showPayDialog(position);
            }
        });
        listView.setAdapter(goodsAdapter);
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alvetia.lovehotel.pay.success");
        registerReceiver(paySuccessReceiver, intentFilter);
    }

    /**
     * Receives the result PaymentHelper.payWithAlipay posts to this handler; message 1001 carries
     * the result map, and only status 9000 leads to server verification.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // msg.obj is cast unchecked, so the sender must post a Map of String to
                    // String.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    final String resultStatus = payResult.getResultStatus();
                    Logger.info("支付宝返回 resultStatus = " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    String payStr = "";
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payStr = getString(R.string.pay_vip5);
                        verifyOrder();
                    } else {
                        // Statuses 8000, 4000 and 6001 each show their own string; any other
                        // status falls back to the same text as 4000, and none of them calls
                        // verifyOrder.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            payStr = getString(R.string.pay_vip6);
                            Logger.toast(context, payStr);
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            payStr = getString(R.string.pay_vip7);
                            Logger.toast(context, payStr);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            payStr = getString(R.string.pay_vip8);
                            Logger.toast(context, payStr);
                        } else {
                            payStr = getString(R.string.pay_vip7);
                            Logger.toast(context, payStr);
                        }
                    }
                    Logger.debug(">>>>>>>>支付寶支付 " + payStr);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Also used as the retry action from showLoadFailure, so it creates the HttpManager only when
     * none exists yet.
     */
    private void loadPurchaseGoods() {
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(this);
        }
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.GET);
        httpRequest.request(ApiUrls.purchaseGoodsList + "?goodType=2&Platform=Android", goodsListCallback);
    }

    private DataCallback goodsListCallback = new DataCallback() {
        @Override
        public void notNet(int requesTag) {
            showLoadFailure(requesTag, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int i, String s) {
            GsonUtils jsonHelper = new GsonUtils();
            PurchaseGoodsListModel listModel = jsonHelper.fromJson(s, PurchaseGoodsListModel.class);
            // A null or empty goods list counts as a failure even when resultCode is 1000; because
            // this runs first, an error response without goods shows the generic failure rather
            // than the server message.
            if (listModel == null || listModel.getData() == null || listModel.getData().getPurchaseGoods() == null
                    || listModel.getData().getPurchaseGoods().size() <= 0) {
                showLoadFailure(0, "");
                return;
            }
            if (listModel.getResultCode() == 1000) {
                // The adapter receives the same list reference that showPayDialog later indexes.
                goodsList = listModel.getData().getPurchaseGoods();
                loadingView.setVisibility(View.GONE);
                goodsAdapter.setPurchaseGoods(goodsList);
                goodsAdapter.notifyDataSetChanged();
                diamondsSumView.setText(listModel.getData().getUserMoney());
                couponSumView.setText(listModel.getData().getUserSubMoney());
                // Server balances are compared with the stored strings and written back only when
                // they differ.
                if (!TextUtils.equals(listModel.getData().getUserMoney(), UserInfoDao.getUserString("usermoney"))) {
                    UserInfoDao.updateUserField("usermoney", listModel.getData().getUserMoney());
                }
                if (!TextUtils.equals(listModel.getData().getUserSubMoney(), UserInfoDao.getUserString("user_sub_money"))) {
                    UserInfoDao.updateUserField("user_sub_money", listModel.getData().getUserSubMoney());
                }
            } else {
                showLoadFailure(listModel.getResultCode(), listModel.getMessage());
            }
        }

        @Override
        public void getDataFail(int i, String s) {
            showLoadFailure(i, "");
        }
    };

    /**
     * Passes a retry listener to the base failure view; a retry resets the loading text and calls
     * loadPurchaseGoods again, so a repeated failure returns here.
     */
    private void showLoadFailure(int requesTag, String text) {
        mFailLoadToast(requesTag, text, loadingView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setTvToastText(getString(R.string.efforts_loading));
                loadPurchaseGoods();
            }
        });
    }

    private void showPayDialog(int position) {
        // The bounds check ignores a position beyond the current list, for example position 3 when
        // only three goods are loaded.
        if (goodsList != null && position < goodsList.size()) {
            // The dialog is built once and then reused by updating ID and price; dismissPayDialog
            // nulls it, so the next click after a payment builds a new one.
            if (payDialog == null) {
                // 创建支付对话框
                payDialog = new PayDialog(this, goodsList.get(position).getPurchaseID(), goodsList.get(position).getPurchasePrice(), payDialogListener);
            } else {
                payDialog.setOrderId(goodsList.get(position).getPurchaseID());
                payDialog.setPrice(goodsList.get(position).getPurchasePrice());
            }
            // Skips showing while it is already visible or while the activity is finishing, which
            // avoids showing a window for a closing activity.
            if (!payDialog.isShowing() && !isFinishing()) {
                payDialog.show();
            }
        }
    }

    private PayDialog.PayListener payDialogListener = new PayDialog.PayListener() {
        @Override
        public void onPay(int payMode, String purchaseId, double payPrice) {
            // Copied into fields because requestPay builds its URL from them and payCallback reads
            // payMode later.
            MineAccountActivity.this.payMode = payMode;
            MineAccountActivity.this.purchaseId = purchaseId;
            MineAccountActivity.this.payPrice = payPrice;
            requestPay();
        }
    };

    private DataCallback payCallback = new DataCallback() {
        @Override
        public void notNet(int requestCode) {
            LoadingDialogManager.dismiss();
            mFailTextToast(requestCode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int requestCode, String result) {
            GsonUtils jsonHelper = new GsonUtils();
            WxPayModel wxPayModel = null;
            AlPayModel alPayModel = null;
            // Dismissed before parsing so every exit path below leaves the loading dialog closed.
            LoadingDialogManager.dismiss();
            if (1 == payMode) {
                wxPayModel = jsonHelper.fromJson(result, WxPayModel.class);
                // For example, a mode 1 response with data but an empty order number shows a
                // generic failure with code 0 and launches no payment.
                if (wxPayModel == null || wxPayModel.getData() == null || wxPayModel.getData().getPayModel() == null || TextUtils.isEmpty(wxPayModel.getData().getOrderNo())) {
                    mFailTextToast(0, "");
                    return;
                }
                if (wxPayModel.getResultCode() == 1000) {
                    orderNo = wxPayModel.getData().getOrderNo();
                    PaymentHelper.payWithWechat(context, wxPayModel.getData().getPayModel());
                } else {
                    mFailTextToast(wxPayModel.getResultCode(), wxPayModel.getMessage());
                }
            } else if (2 == payMode) {
                alPayModel = jsonHelper.fromJson(result, AlPayModel.class);
                // In mode 2 the pay model is a string checked for emptiness, while mode 1 needs a
                // non-null object.
                if (alPayModel == null || alPayModel.getData() == null || TextUtils.isEmpty(alPayModel.getData().getPayModel()) || TextUtils.isEmpty(alPayModel.getData().getOrderNo())) {
                    mFailTextToast(0, "");
                    return;
                }
                if (alPayModel.getResultCode() == 1000) {
                    orderNo = alPayModel.getData().getOrderNo();
                    PaymentHelper.payWithAlipay(context, payHandler, alPayModel.getData().getPayModel());
                } else {
                    mFailTextToast(alPayModel.getResultCode(), alPayModel.getMessage());
                }
            }
        }

        @Override
        public void getDataFail(int requestCode, String result) {
            LoadingDialogManager.dismiss();
            mFailTextToast(requestCode, "");
        }
    };

    /**
     * Closes and drops the pay dialog first, then shows a loading dialog and posts the order with
     * query parameters joined by string concatenation; a price of 6.0 is sent as Price=6.0.
     */
    private void requestPay() {
        dismissPayDialog();
        LoadingDialogManager.showCancelable(this, getString(R.string.pay_vip2), 0, false);
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(this);
        }
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.POST);
        httpRequest.request(ApiUrls.purchaseGoodsAddPurchase + "?PurchaseID=" + purchaseId + "&PayMode=" + payMode + "&Price=" + payPrice, payCallback);
    }

    /**
     * Public and reached from two places, the handler on status 9000 and the pay-success receiver;
     * it sends the orderNo saved by payCallback along with an empty receipt.
     */
    public void verifyOrder() {
        LoadingDialogManager.show(this, getString(R.string.pay_vip3), 0);
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(this);
        }
        // A new map on each call keeps parameters from an earlier verification out of this one.
        postDataMap = new ArrayMap<>();
        postDataMap.put("OrderID", orderNo);
        postDataMap.put("receipt", "");
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.POST);
        httpRequest.requestWithParams(ApiUrls.purchaseGoodsPayment, postDataMap, orderCallback);
    }

    private DataCallback orderCallback = new DataCallback() {
        @Override
        public void notNet(int requesTag) {
            LoadingDialogManager.dismiss();
            mFailTextToast(0, getString(R.string.pay_vip9));
        }

        @Override
        public void getDataSuccess(int i, String s) {
            GsonUtils jsonHelper = new GsonUtils();
            PayMentModel model = null;
            LoadingDialogManager.dismiss();
            model = jsonHelper.fromJson(s, PayMentModel.class);
            // A response without a non-empty OrderID is treated as failure even before its
            // resultCode is read.
            if (model == null || model.getData() == null || TextUtils.isEmpty(model.getData().getOrderID())) {
                mFailTextToast(0, getString(R.string.pay_vip9));
                return;
            }
            if (model.getResultCode() == 1000) {
                mFailTextToast(0, getString(R.string.pay_vip5));
                // Only a resultCode of 1000 updates the stored balances, refreshes the two labels
                // and sends the refresh broadcast.
                UserInfoDao.updateUserField("usermoney", Integer.valueOf(model.getData().getUserMoney()));
                UserInfoDao.updateUserField("user_sub_money", Integer.valueOf(model.getData().getUserSubMoney()));
                showBalance(model.getData().getUserMoney(), model.getData().getUserSubMoney());
                // Notifies listeners of this action after the server confirms the purchase.
                Intent refreshHome = new Intent("com.alvetia.lovehotel.activity.mine.vip");
                sendBroadcast(refreshHome);
            } else {
                mFailTextToast(0, getString(R.string.pay_vip9));
            }
        }

        @Override
        public void getDataFail(int i, String s) {
            LoadingDialogManager.dismiss();
            mFailTextToast(0, getString(R.string.pay_vip9));
        }
    };

    private BroadcastReceiver paySuccessReceiver = new BaseBrocastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores a null intent or any other action, then verifies the current orderNo.
            if (intent == null || !intent.getAction().equals("com.alvetia.lovehotel.pay.success")) return;
            verifyOrder();
        }
    };

    private void showBalance(int userMoney, int userSubMoney) {
        diamondsSumView.setText(String.valueOf(userMoney));
        couponSumView.setText(String.valueOf(userSubMoney));
    }

    /**
     * Cancels and nulls the dialog so that showPayDialog creates a fresh one next time.
     */
    private void dismissPayDialog() {
        if (payDialog != null) {
            payDialog.cancel();
            payDialog = null;
        }
    }

    /**
     * Releases the shared HttpManager, clears the failure image, closes the dialog and unregisters
     * the receiver registered in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
        if (loadingView != null) {
            loadingView.clearFailImage();
        }
        dismissPayDialog();
        unregisterReceiver(paySuccessReceiver);
    }

    @Override
    public void onClick(View view) {
        if (view == topBar.getBtLeft()) {
            finish();
        }
    }
}
