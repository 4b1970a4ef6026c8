/*
 * Shows the user's earnings, a diamond coupon total and a withdrawable cash amount, fetched in one
 * POST. onCreate builds the views and calls loadProfit(false). Taps on the bar buttons and on the
 * three text actions all go through a single onClick, which compares the clicked view against the
 * stored fields. The exchange and withdrawal screens are both started with request code 1.
 * Returning from either with RESULT_OK triggers loadProfit(true), a silent refresh that updates
 * the amounts but shows no error on failure.
 */
package com.alvetia.lovehotel.activity.mine.profit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.CanWithdrawCashModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.math.BigDecimal;

import unnamed.ApiUrls;
import unnamed.DataCallback;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.ScreenUtil;
import unnamed.UserInfoDao;

/**
 * 类简介：我的收益界面
 */
public class MineProfitActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    private HttpManager request;
    private TopBarView topBar;

    private TextView diamondsCouponSumText;
    private TextView cashSumText;

    private TextView diamondExchangeView;
    private TextView withdrawalsView;
    private TextView customerServiceView;

    private String userId;

    private LoadingAnimationView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNameTag("我的收益界面");
        setContentView(R.layout.mine_profit_activity);
        initViews();
        userId = UserInfoDao.getUserString("user_id");
        loadProfit(false);
    }

    /**
     * Dispatches by identity against the stored views, so every view given this listener in
     * initViews must be matched by one of these branches.
     */
    @Override
    public void onClick(View v) {
        if (v == topBar.getBtLeft()) {
            finish();
        } else if (v == topBar.getBtRight()) {
            startActivity(new Intent(context, TicketRecordsActivity.class));
        } else if (v == diamondExchangeView) {
            // Request code 1 is what onActivityResult checks before refreshing the amounts.
            startActivityForResult(new Intent(this, ExchangeDiamondsActivity.class), 1);
        } else if (v == withdrawalsView) {
            startActivityForResult(new Intent(this, WithdrawalsActivity.class), 1);
        } else if (v == customerServiceView) {
            Intent intent = new Intent(this, AdvanceWebActivity.class);
            intent.putExtra("url", "http://h5.app.example/Text/Withdrawal.html");
            intent.putExtra("titel", "常见问题");
            startActivity(intent);
        }
    }

    // 控件初始化
    private void initViews() {

        loadingView = (LoadingAnimationView) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);

        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("我的收益");
        topBar.setViewLineVisible(View.GONE);
        topBar.getBtLeft().setOnClickListener(this);
        topBar.getBtLeft().setMinWidth(ScreenUtil.dp2px(context, 70));
        topBar.getBtRight().setMinWidth(ScreenUtil.dp2px(context, 70));

        topBar.setRightButtonText("旅票记录");
        topBar.setRightButtonTextColor(R.color.color_333333);
        topBar.setRightButtonTextSize(16);
        topBar.setRightButtonVisible(View.VISIBLE);
        topBar.getBtRight().setOnClickListener(this);

        diamondsCouponSumText = (TextView) findViewById(R.id.tv_diamonds_coupon_sum);
        cashSumText = (TextView) findViewById(R.id.tv_cash_sum);
        diamondExchangeView = (TextView) findViewById(R.id.tv_diamond_exchange);
        diamondExchangeView.setOnClickListener(this);
        withdrawalsView = (TextView) findViewById(R.id.tv_withdrawals);
        withdrawalsView.setOnClickListener(this);
        customerServiceView = (TextView) findViewById(R.id.tv_contact_customer_service);
        customerServiceView.setOnClickListener(this);
    }

    // 加载收益信息
    private void loadProfit(final boolean isSilent) {
        if (request == null) request = HttpManager.getInstance(this);

        // Builds a fresh parameter map for each request; it carries only the user id.
        postDataMap = new ArrayMap<>();
        postDataMap.put("UserID", getUserID());

        request.setHeadersInitialized(false);
        request.setMethod(HttpManager.HttpMethod.POST);
        request.requestWithParams(ApiUrls.liveGetCanWithdrawCashV5, postDataMap, new DataCallback() {
            @Override
            public void notNet(int retcode) {
                showLoadFailure(retcode, getString(R.string.network_failure), isSilent);
            }

            @Override
            public void getDataSuccess(int retcode, String rawData) {
                CanWithdrawCashModel model = new GsonUtils().fromJson(rawData, CanWithdrawCashModel.class);

                if (model == null) showLoadFailure(retcode, "", isSilent);
                else if (model.getResultCode() == 1000 && model.getData() != null) {
                    // The coupon total arrives as a double and is formatted here, while the cash
                    // amount is shown exactly as the server's string.
                    diamondsCouponSumText.setText(formatAmount(model.getData().getRMBTicket()));
                    cashSumText.setText(model.getData().getCanWithdrawCash());
                    loadingView.setVisibility(View.GONE);
                } else
                    showLoadFailure(retcode, !TextUtils.isEmpty(model.getMessage()) ? model.getMessage() : "获取数据失败", isSilent);
            }

            @Override
            public void getDataFail(int retcode, String rawData) {
                // Transport failures pass an empty message rather than the raw data.
                showLoadFailure(retcode, "", isSilent);
            }
        });
    }

    /**
     * Silent failures are dropped entirely. Otherwise the loading view shows the message with a
     * retry button that reloads non-silently.
     */
    private void showLoadFailure(int retcode, String rawData, boolean isSilent) {
        if (!isSilent) {
            mFailLoadToast(retcode, rawData, loadingView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.setTvToastText(getString(R.string.efforts_loading));
                    loadProfit(false);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.release();
            request = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the exchange and withdrawal screens use code 1. A cancelled return leaves the
        // amounts as they are.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadProfit(true);
        }
    }

    /**
     * Going through Double.toString avoids the binary expansion of new BigDecimal(double), and
     * toPlainString drops exponent notation. For example, 0.1 becomes "0.1" and 1.0E7 becomes
     * "10000000".
     */
    private String formatAmount(double amount) {
        return new BigDecimal(Double.toString(amount)).toPlainString();
    }
}
