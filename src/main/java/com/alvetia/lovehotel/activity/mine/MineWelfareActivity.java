/*
 * Shows the welfare shop. It fetches the commodity list with a POST, groups it into list rows, and
 * lets the user exchange an item after entering address, name and phone. The commodity callback
 * parses the reply and calls buildRowGroups, which puts a single balance entry in row 0 and the
 * goods three per row after it; refreshAdapter then hands that map to WelfareAdapter. Clicking a
 * commodity opens ExchangeInfoDialog, whose submit shows a loading dialog through the Handler and
 * posts the order 600 ms later. The order callback reports back only through Handler messages 0 to
 * 3, and on success it writes the new balance into row 0 and into the stored user level info.
 */
package com.alvetia.lovehotel.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.CommodityListModel;
import com.alvetia.lovehotel.model.UserExtendModel;
import com.alvetia.lovehotel.view.AutoHeightListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EventTracker;
import unnamed.ApiUrls;
import unnamed.WelfareAdapter;
import unnamed.UserInfoDao;
import unnamed.LoadingDialogManager;
import unnamed.ExchangeInfoDialog;
import unnamed.WelfareCashDialog;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.CommonUtils;

/**
 * 福利社Activity
 */
public class MineWelfareActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    /**
     * Created lazily by both request methods and shared between them; onDestroy releases it and
     * clears the field.
     */
    private HttpManager netRequest;
    private LoadingAnimationView loadingView;
    private TopBarView topBar;
    private AutoHeightListView listView;

    private WelfareAdapter adapter;
    /**
     * Maps a row index to the entries shown in that row: key 0 is the balance row and keys 1 and
     * up hold slices of commodities. buildRowGroups rebuilds it in place, and the adapter receives
     * this same map.
     */
    private Map<Integer, List<CommodityListModel.DataEntity>> rowGroups = new HashMap<>();
    private CommodityListModel commodityModel = new CommodityListModel();
    private List<CommodityListModel.DataEntity> commodities = new ArrayList<>();
    /**
     * Balance text for the row-0 entry; loadUserMoney falls back to "0" when the stored value is
     * empty.
     */
    private String userMoney;
    private ExchangeInfoDialog addressDialog;
    private WelfareCashDialog waitDialog;

    /**
     * Message codes: 0 shows a cancelable loading dialog; 1 dismisses it and shows the network
     * failure toast with arg1; 2 dismisses it and shows the success dialog; 3 dismisses it and
     * shows the link error toast with arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                LoadingDialogManager.showCancelable(context, context.getString(R.string.mine_welfare11), 0, false);
            }
            if (msg.what == 1) {
                LoadingDialogManager.dismiss();
                mFailTextToast(msg.arg1, MineWelfareActivity.this.getString(R.string.network_failure));
            }
            if (msg.what == 2) {
                LoadingDialogManager.dismiss();
                if (waitDialog != null) {
                    // Reuses the existing dialog and shows it only when it is not already up and
                    // the activity is not finishing, so repeated successes do not stack windows.
                    if (!waitDialog.isShowing() && !isFinishing()) {
                        waitDialog.show();
                    }
                } else {
                    waitDialog = new WelfareCashDialog(context);
                    if (!isFinishing()) {
                        waitDialog.show();
                    }
                }
                // Auto-closes the success dialog 1800 ms later; the null and isShowing checks
                // cover onDestroy having cancelled and cleared it in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.cancel();
                        }
                    }
                }, 1800);
            }
            if (msg.what == 3) {
                LoadingDialogManager.dismiss();
                mFailTextToast(msg.arg1, getString(R.string.link_error));
            }
            super.handleMessage(msg);
        }
    };

    private DataCallback commodityCallback = new DataCallback() {
        @Override
        public void notNet(int errorCode) {
            showFailure(errorCode, MineWelfareActivity.this.getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int errorCode, String success) {
            // The loading animation is hidden as soon as any reply arrives, before the body is
            // checked.
            loadingView.setLoadingViewVisible(View.GONE);
            GsonUtils gsonUtils = new GsonUtils();
            commodityModel = gsonUtils.<CommodityListModel>fromJson(success, CommodityListModel.class);
            if (commodityModel == null) {
                showFailure(0, "");
            } else if (commodityModel.getData() == null) {
                showFailure(0, "");
            } else {
                // 1000 is the success code; a success reply with a null or empty list is still
                // treated as a failure and shows the server message.
                if (commodityModel.getResultCode() == 1000) {
                    commodities = commodityModel.getData();
                    if (commodities != null && commodities.size() > 0) {
                        buildRowGroups();
                    } else {
                        showFailure(commodityModel.getResultCode(), commodityModel.getMessage());
                    }
                } else {
                    showFailure(commodityModel.getResultCode(), commodityModel.getMessage());
                }
            }
        }

        @Override
        public void getDataFail(int errorCode, String fail) {
            showFailure(errorCode, "");
        }
    };

    WelfareAdapter.CommodityClickListener itemClickListener = new WelfareAdapter.CommodityClickListener() {
        @Override
        public void onCommodityClick(final int commodityId, final String goodsName, String goldAmount) {
            // A dialog left from an earlier click is closed and dropped, so only one exchange form
            // exists at a time.
            if (addressDialog != null) {
                if (addressDialog.isShowing()) {
                    addressDialog.cancel();
                }
                addressDialog = null;
            }
            addressDialog = new ExchangeInfoDialog(context, new ExchangeInfoDialog.OnSubmitListener() {
                @Override
                public void onSubmit(final String address, final String userName, final String tel) {
                    EventTracker.onEvent(context, "Mine_ver4", "福利社", goodsName);
                    // What 0 shows the cancelable loading dialog; the order request then runs 600
                    // ms later on a new Handler, using the captured id and form values.
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitExchange(commodityId, address, userName, tel);
                        }
                    }, 600);
                }
            }, goodsName, goldAmount);
            addressDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                addressDialog.show();
            }
        }
    };

    private DataCallback exchangeCallback = new DataCallback() {
        @Override
        public void notNet(int errorCode) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.arg1 = errorCode;
            handler.sendMessage(msg);
        }

        @Override
        public void getDataSuccess(int errorCode, String success) {
            GsonUtils gsonUtils = new GsonUtils();
            UserExtendModel userExtendModel = gsonUtils.<UserExtendModel>fromJson(success, UserExtendModel.class);
            // A null body, null data or any result code other than 1000 is reported as message 3
            // with the callback's errorCode.
            if (userExtendModel == null || userExtendModel.getData() == null || userExtendModel.getResultCode() != 1000) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.arg1 = errorCode;
                handler.sendMessage(msg);
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = MineWelfareActivity.this.getString(R.string.mine_welfare10);
                handler.sendMessage(msg);
                // Writes the returned balance into the single entry of row 0. It refreshes with
                // rebuild false, which selects position 0 and sets edit mode 1 instead of
                // resetting the mode.
                if (rowGroups != null && rowGroups.size() > 0) {
                    rowGroups.get(0).get(0).setCommodityPrice(userExtendModel.getData().getUserMoney());
                    refreshAdapter(false, 0);
                }
                // Persists the experience, difference, money, level and next-level values from the
                // reply.
                CommonUtils.saveUserLevelInfo(context, userExtendModel.getData().getUserExperience(),
                        userExtendModel.getData().getUserDiffer(), userExtendModel.getData().getUserMoney(),
                        userExtendModel.getData().getUserLevel(), userExtendModel.getData().getNextLevel());
            }
        }

        @Override
        public void getDataFail(int errorCode, String fail) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.arg1 = errorCode;
            handler.sendMessage(msg);
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Any scroll with visible rows puts the adapter back into edit mode 0, undoing the
            // mode 1 that refreshAdapter sets after an exchange.
            if (visibleItemCount > 0) {
                adapter.setEditMode(0);
            }
        }
    };

    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resets the loading text and repeats the list request; the same commodityCallback
            // handles the new reply.
            loadingView.setTvToastText(getString(R.string.efforts_loading));
            requestCommodityList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_welfare);
        setPageNameTag("福利社界面");
        // Order matters: the views must exist before the callbacks touch loadingView and listView,
        // and the stored balance must be loaded before buildRowGroups reads userMoney.
        initViews();
        loadUserMoney();
        requestCommodityList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (netRequest != null) {
            netRequest.release();
            netRequest = null;
        }
        if (loadingView != null) {
            loadingView.clearFailImage();
        }
        if (addressDialog != null) {
            if (addressDialog.isShowing()) {
                addressDialog.cancel();
            }
            addressDialog = null;
        }
        if (waitDialog != null) {
            if (waitDialog.isShowing()) {
                waitDialog.cancel();
            }
            waitDialog = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        topBar.getBtRight().setVisibility(View.INVISIBLE);
        topBar.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back, 0, 0, 0);
        topBar.setViewLineVisible(View.GONE);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(getString(R.string.mine_welfare));
        listView = (AutoHeightListView) findViewById(R.id.listview);
        loadingView = (LoadingAnimationView) findViewById(R.id.loading_view);
        topBar.getBtLeft().setOnClickListener(this);
        topBar.getBtRight().setOnClickListener(this);
    }

    private void loadUserMoney() {
        userMoney = UserInfoDao.getUserString("usermoney");
        if (TextUtils.isEmpty(userMoney)) {
            userMoney = "0";
        }
    }

    private void requestCommodityList() {
        if (netRequest == null) {
            netRequest = HttpManager.getInstance(context);
        }
        // Headers and method are set before each call because submitExchange configures the same
        // shared instance.
        netRequest.setHeadersInitialized(false);
        netRequest.setMethod(HttpManager.HttpMethod.POST);
        netRequest.request(ApiUrls.welfareMallCommodityList, commodityCallback);
    }

    // 第0行为金币余额，其余商品每3个一行
    private void buildRowGroups() {
        if (rowGroups == null) {
            rowGroups = new HashMap<>();
        } else {
            rowGroups.clear();
        }
        CommodityListModel.DataEntity getCommodity = new CommodityListModel.DataEntity();
        List<CommodityListModel.DataEntity> goldCommodity = new ArrayList<>();
        getCommodity.setCommodityPrice(userMoney);
        goldCommodity.add(getCommodity);
        rowGroups.put(0, goldCommodity);
        // Example: 7 goods give 7 / 3 = 2 rows, plus one for the remainder, so 3. Rows 1 and 2
        // take indices 0-2 and 3-5, and the last row runs from 6 up to goodsSize, here a single
        // item. With exactly 6 goods there is no remainder and the last row is 3-5.
        int goodsSize = commodities.size();
        int rowSize = goodsSize / 3;
        if (goodsSize % 3 > 0) {
            rowSize++;
        }
        for (int i = 1; i <= rowSize; i++) {
            if (i >= 1 && i < rowSize) {
                // Rows are subList views over commodities, not copies, so they reflect that list.
                rowGroups.put(i, commodities.subList((i - 1) * 3, i * 3));
            } else {
                rowGroups.put(i, commodities.subList((i - 1) * 3, goodsSize));
            }
        }
        refreshAdapter(true, 0);
    }

    /**
     * The first call creates the adapter, wires the click and scroll listeners, attaches it and
     * ignores both arguments. Later calls either reset edit mode to 0 (rebuild) or select the
     * given position in edit mode 1, then pass rowGroups again and redraw.
     */
    private void refreshAdapter(boolean rebuild, int selection) {
        if (adapter == null) {
            adapter = new WelfareAdapter(context, rowGroups);
            adapter.setOnCommodityClickListener(itemClickListener);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(scrollListener);
        } else {
            if (rebuild) {
                adapter.setEditMode(0);
            } else {
                adapter.setSelectedPosition(selection);
                adapter.setEditMode(1);
            }
            adapter.setCommodities(rowGroups);
            adapter.notifyDataSetChanged();
        }
    }

    private void submitExchange(int commodityId, String address, String userName, String phone) {
        if (netRequest == null) {
            netRequest = HttpManager.getInstance(context);
        }
        // postDataMap is reused across submissions and cleared, so no field from an earlier order
        // remains.
        if (postDataMap == null) {
            postDataMap = new ArrayMap<>();
        } else {
            postDataMap.clear();
        }
        postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
        postDataMap.put("UserName", userName);
        postDataMap.put("Tel", phone);
        postDataMap.put("Address", address);
        // The commodity id is sent as text under WelfareGoodID, together with the stored user id
        // and the form values.
        postDataMap.put("WelfareGoodID", String.valueOf(commodityId));
        netRequest.setHeadersInitialized(false);
        netRequest.setMethod(HttpManager.HttpMethod.POST);
        netRequest.requestWithParams(ApiUrls.welfareMallAddOrder, postDataMap, exchangeCallback);
    }

    private void showFailure(int code, String fail) {
        // Passes retryListener to the base class so the loading view can re-issue the list
        // request.
        mFailLoadToast(code, fail, loadingView, retryListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is handled; the right button is hidden but is still bound to
            // this listener.
            case R.id.btLeft:
                finish();
                break;
        }
    }
}
