/*
 * Lists diamond packages fetched from the server and exchanges one for diamonds after the user
 * confirms it in a dialog. The goods request fills goodsList and the adapter; if it fails, the
 * loading view gets a retry handler that reissues the same request. A successful exchange updates
 * the shown diamond balance and the stored "usermoney" field, sends a broadcast, and records the
 * remaining ticket amount in rmbTicket. Leaving through the back key or the top-left button hands
 * that amount back as RESULT_OK when it is non-zero. One HttpManager is shared by both requests
 * and released in onDestroy.
 */
package com.alvetia.lovehotel.activity.mine.profit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.ExchangeDiamondsModel;
import com.alvetia.lovehotel.model.PurchaseGoodsListModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.GiftConfirmDialog;
import unnamed.DiamondsAdapter;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.UserInfoDao;
import unnamed.LoadingDialogManager;
import unnamed.LogUtils;
import unnamed.ScreenUtils;

/**
 * 兑换钻石页面
 */
public class ExchangeDiamondsActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private TopBarView topBar;
    private LoadingAnimationView loadingView;
    private ListView listView;
    private TextView diamondsSumText, customerServiceText;
    private DiamondsAdapter goodsAdapter;
    /**
     * Replaced by the list from each successful load; the positions the adapter reports are looked
     * up in this list.
     */
    private List<PurchaseGoodsListModel.DataEntity.PurchaseGoodsEntity> goodsList = new ArrayList<>();
    private HttpManager request;
    private GiftConfirmDialog confirmDialog;
    /**
     * Zero means no exchange has succeeded yet, or the server reported zero; in that case no
     * result is set on exit.
     */
    private double rmbTicket;//兑换后剩余旅票金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNameTag("兑换钻石界面");
        setContentView(R.layout.activity_exchanges_diamonds);
        initViews();
        loadGoods();
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("兑换钻石");
        topBar.setViewLineVisible(View.GONE);
        topBar.getBtLeft().setOnClickListener(this);
        topBar.setRightButtonText("兑换记录");
        topBar.setRightButtonTextColor(R.color.color_333333);
        topBar.setRightButtonTextSize(16);
        topBar.setRightButtonVisible(View.VISIBLE);
        topBar.getBtRight().setMinWidth(ScreenUtils.dip2px(context, 70));
        topBar.getBtLeft().setMinWidth(ScreenUtils.dip2px(context, 70));
        topBar.getBtRight().setOnClickListener(this);
        diamondsSumText = (TextView) findViewById(R.id.tv_diamonds_sum);
        loadingView = (LoadingAnimationView) findViewById(R.id.load);
        loadingView.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listview);
        // The 4 passed here is the same value sent as goodType in loadGoods.
        goodsAdapter = new DiamondsAdapter(context, 4, goodsList);
        goodsAdapter.setClickListener(new DiamondsAdapter.OnPurchaseClickListener() {
            @Override
            public void onPurchaseClick(final int position) {
                // Any open dialog is dropped first, so only one confirmation exists at a time.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                // The amount in the prompt is the item's PurchaseMonth value.
                String message = "是否确认兑换" + goodsList.get(position).getPurchaseMonth() + "钻石？";
                confirmDialog = new GiftConfirmDialog(context, message, R.mipmap.ic_diamonds_shadow_big,
                        new GiftConfirmDialog.GiftConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The entry is looked up again by position when the user confirms,
                                // so a reload between showing the dialog and confirming would use
                                // the new list.
                                exchangeDiamonds(goodsList.get(position).getPurchaseID());
                            }
                        });
                confirmDialog.show();
            }
        });
        listView.setAdapter(goodsAdapter);
        // Starts from the locally stored balance until an exchange returns the server's value.
        diamondsSumText.setText(String.valueOf(UserInfoDao.getUserInt("usermoney")));
        customerServiceText = (TextView) findViewById(R.id.tv_contact_customer_service);
        customerServiceText.setOnClickListener(this);
    }

    private void loadGoods() {
        if (request == null) {
            request = HttpManager.getInstance(this);
        }
        request.setHeadersInitialized(false);
        request.setMethod(HttpManager.HttpMethod.GET);
        // Sends goodType 4, the app version name and the platform as query parameters of a GET
        // request.
        request.request(ApiUrls.purchaseGoodsList + "?goodType=4&AppVersion=" + ScreenUtils.getVersionName(this) + "&Platform=Android", goodsCallback);
    }

    private DataCallback goodsCallback = new DataCallback() {
        @Override
        public void notNet(int requestCode) {
            showLoadFailure(requestCode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int requestCode, String result) {
            PurchaseGoodsListModel model = new GsonUtils().fromJson(result, PurchaseGoodsListModel.class);
            // A missing or empty goods list counts as failure before the result code is checked,
            // so a 1000 response with no goods still reports failure with code 0 and empty text.
            if (model == null || model.getData() == null || model.getData().getPurchaseGoods() == null || model.getData().getPurchaseGoods().size() <= 0) {
                showLoadFailure(0, "");
            } else if (model.getResultCode() == 1000) {
                // The same list is assigned to the field and passed to the adapter, so click
                // positions and the displayed rows refer to one list.
                goodsList = model.getData().getPurchaseGoods();
                loadingView.setVisibility(View.GONE);
                goodsAdapter.setPurchaseGoods(goodsList);
                goodsAdapter.notifyDataSetChanged();
            } else {
                showLoadFailure(model.getResultCode(), model.getMessage());
            }
        }

        @Override
        public void getDataFail(int requestCode, String msg) {
            showLoadFailure(requestCode, msg);
        }
    };


    /**
     * Passes the code and message to mFailLoadToast together with a retry listener. The retry
     * resets the loading text and calls loadGoods again, which reuses the existing HttpManager.
     */
    private void showLoadFailure(int statusCode, String toast) {
        mFailLoadToast(statusCode, toast, loadingView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setTvToastText(getString(R.string.efforts_loading));
                loadGoods();
            }
        });
    }

    //兑换钻石
    private void exchangeDiamonds(String purchaseID) {
        LoadingDialogManager.showCancelable(context, "请稍等...", 0, false);
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("UserID", getUserID());
        // The exchange is for the user's own account: ToUserID and Month are both "0", with a
        // fixed remark.
        map.put("ToUserID", "0");
        map.put("GoodsID", purchaseID);
        map.put("Month", "0");
        map.put("Remark", "旅票兑换钻石");
        request.setHeadersInitialized(false);
        request.setMethod(HttpManager.HttpMethod.POST);
        request.requestWithParams(ApiUrls.liveExchangeMoneyV5, map, exchangeCallback);
    }

    private DataCallback exchangeCallback = new DataCallback() {

        @Override
        public void notNet(final int requestCode) {
            LoadingDialogManager.dismiss();
            mFailTextToast(requestCode, getString(R.string.network_fail));
        }

        @Override
        public void getDataSuccess(int requestCode, String result) {
            LoadingDialogManager.dismiss();
            ExchangeDiamondsModel model = new GsonUtils().fromJson(result, ExchangeDiamondsModel.class);
            if (model == null) {
                mFailTextToast(requestCode, "获取数据失败");
                return;
            }
            // A 1000 code without data is also treated as failure and shown with the server
            // message.
            if (model.getResultCode() != 1000 || model.getData() == null) {
                mFailTextToast(requestCode, model.getMessage());
                return;
            }
            LogUtils.showToast(context, "兑换成功");
            // Each success overwrites this with the latest value, which finishWithResult returns
            // later.
            rmbTicket = model.getData().getRMBTicket();
            diamondsSumText.setText(String.valueOf(model.getData().getUserMoney()));
            UserInfoDao.updateUserField("usermoney", model.getData().getUserMoney());
            // A broadcast with this action is sent only after the displayed and stored balances
            // are updated.
            sendBroadcast(new Intent("com.alvetia.lovehotel.activity.mine.money"));
        }

        @Override
        public void getDataFail(int requestCode, String msg) {
            LoadingDialogManager.dismiss();
            mFailTextToast(requestCode, msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.release();
            request = null;
        }
        // A still-open dialog is dismissed so it does not outlive the activity's window.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == topBar.getBtLeft()) {
            // The left button returns the latest ticket amount, the same way the back key does.
            finishWithResult();
        } else if (v == topBar.getBtRight()) {//兑换记录
            startActivity(new Intent(context, ExchangeDiamondsRecordActivity.class));
        } else if (v == customerServiceText) {
            Intent intent = new Intent(context, AdvanceWebActivity.class);
            intent.putExtra("url", "http://h5.app.example/Text/Withdrawal.html");
            intent.putExtra("titel", "常见问题");
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // finishWithResult sets the result before super.onBackPressed runs, so the result is in
        // place when the activity closes.
        finishWithResult();
        super.onBackPressed();
    }

    //若购买成功，则返回Activity携带最新的旅票值
    private void finishWithResult() {
        // Example: after an exchange that leaves 12.5, the caller gets RESULT_OK with RMBTicket
        // 12.5; with no exchange, no result is set and the default canceled result applies.
        if (rmbTicket != 0) {
            Intent intent = new Intent();
            intent.putExtra("RMBTicket", rmbTicket);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
