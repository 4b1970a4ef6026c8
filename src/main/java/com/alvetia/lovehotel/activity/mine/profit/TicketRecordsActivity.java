/*
 * Shows the user's ticket record history as a paged list, with a help button and a fixed note as
 * the list's first row. onCreate builds the views and reads the user id, and loadData sends a GET
 * for the current pageIndex. The shared responseCallback replaces the list on page 1 or appends on
 * later pages, then advances pageIndex. Pull-to-refresh resets to page 1, while load-more reuses
 * the advanced index. showError picks a full-screen retry prompt or a toast, depending on the page
 * and on whether records are already shown.
 */
package com.alvetia.lovehotel.activity.mine.profit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.ExchangeRecordModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.DataCallback;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.PtrHeaderHelper;
import unnamed.ScreenUtil;
import unnamed.TicketRecordAdapter;
import unnamed.UserInfoDao;

/**
 * 类简介：旅票记录界面
 */
public class TicketRecordsActivity extends BaseActivity {

    /**
     * Activity context used for the adapter, views and HTTP client.
     */
    private Context context = this;

    private PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper pullRefresher;
    private LoadMoreListView listView;
    private TicketRecordAdapter adapter;
    /**
     * Backing list for the adapter. A page-1 result replaces it, and later pages are appended to
     * it.
     */
    private List<ExchangeRecordModel.DataBean> records = new ArrayList<>();

    private TopBarView topBar;
    private String userId;

    private HttpManager request;

    /**
     * pageIndex is one-based and moves forward only after a non-empty page, so failed or empty
     * loads retry the same page.
     */
    private int pageSize = 10;
    private int pageIndex = 1;
    private LoadingAnimationView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNameTag("旅票记录界面");
        setContentView(R.layout.activity_exchange_record);
        initViews();
        // Must be set before loadData, because the request URL embeds it.
        userId = UserInfoDao.getUserString("user_id");
        loadData();
    }

    private void initViews() {

        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("旅票记录");
        topBar.setViewLineVisible(View.GONE);
        topBar.getBtLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Turns the top bar's right button into an icon-plus-text help button that opens a help
        // page in the web screen.
        CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_help, 0, 0, 0);
        topBar.getBtRight().setText("帮助");
        topBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AdvanceWebActivity.class);
                intent.putExtra("url", "http://h5.app.example/Text/Settlement.html");
                intent.putExtra("titel", "常见问题");
                startActivity(intent);
            }
        });
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        loadingView.setVisibility(View.VISIBLE);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setBackgroundResource(R.color.color_FFDE00);
        adapter = new TicketRecordAdapter(context, records);
        listView = (LoadMoreListView) findViewById(R.id.loadmorelist);
        listView.setDivider(ContextCompat.getDrawable(context, R.color.color_FFDE00));
        listView.setDividerHeight(ScreenUtil.dp2px(context, 5));
        listView.setVerticalScrollBarEnabled(false);
        listView.setBackgroundResource(R.color.color_FFDE00);
        listView.setPadding(ScreenUtil.dp2px(context, 5), 0, ScreenUtil.dp2px(context, 5), 0);

        // Built in code rather than taken from the layout; it becomes the list's header.
        TextView textView = new TextView(context);

        textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setText("个人主播无签约比例，公会主播签约比例为20%");

        textView.setPadding(5, 5, 5, 5);

        // Added before setAdapter. As a header it takes list position 0, so item click positions
        // are one more than the record index.
        listView.addHeaderView(textView);

        listView.setAdapter(adapter);
        listView.setLoadViewBg(R.color.color_FFDE00);
        pullRefresher = new PtrHeaderHelper(context, refreshLayout);
        pullRefresher.setup();
        pullRefresher.setRefreshHandler(new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Forces the next response to be handled as page 1, so it replaces the list.
                pageIndex = 1;
                loadData();
            }
        }));
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex already points at the next page, e.g. 2 after one full page.
                loadData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0 && i - 1 < records.size()) {
                }
            }
        });
    }

    private DataCallback responseCallback = new DataCallback() {

        @Override
        public void notNet(int requestCode) {
            showError(requestCode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int requestCode, String json) {
            // Finishes the refresh or load-more indicator before parsing, so error paths below can
            // still flag the load as failed.
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                listView.setLoadResult(true);
            }

            ExchangeRecordModel model = new GsonUtils().fromJson(json, ExchangeRecordModel.class);
            if (model == null) {
                showError(requestCode, "");
            } else {
                // Result code 1000 with data is treated as success; anything else shows the server
                // message.
                if (model.getResultCode() == 1000 && model.getData() != null) {
                    List<ExchangeRecordModel.DataBean> newData = model.getData();
                    if (newData != null && newData.size() > 0) {
                        // Example: page 1 with 10 rows gives 10 records and pageIndex 2. Page 2
                        // with 3 rows then gives 13 records and pageIndex 3.
                        if (pageIndex > 1) records.addAll(newData);
                        else records = newData;

                        loadingView.setVisibility(View.GONE);
                        adapter.setRecords(records);
                        adapter.notifyDataSetChanged();
                        pageIndex++;
                    } else {
                        // An empty page leaves pageIndex alone; past page 1 it is reported as no
                        // more data.
                        if (pageIndex == 1) showError(model.getResultCode(), model.getMessage());
                        else showError(model.getResultCode(), "暂无更多数据");
                    }
                } else {
                    showError(requestCode, !TextUtils.isEmpty(model.getMessage()) ? model.getMessage() : "");
                }
            }
        }

        @Override
        public void getDataFail(int requestCode, String errorMsg) {
            showError(requestCode, errorMsg);
        }
    };

    /**
     * Uses the same endpoint as the exchange record screen; Type=2 selects these records instead
     * of Type=1.
     */
    private void loadData() {
        if (request == null) request = HttpManager.getInstance(context);
        request.setMethod(HttpManager.HttpMethod.GET);
        request.request(ApiUrls.liveGetTicketRecordV5 + "?UserID=" + userId + "&Type=2&PageIndex=" + pageIndex + "&PageSize=" + pageSize, responseCallback);
    }

    private void showError(int requestCode, String errorMsg) {
        // With no records on screen, the loading view shows the error and a retry button. If
        // records are already shown, e.g. after a failed refresh, they stay and only a toast
        // appears. Failures past page 1 mark load-more as failed.
        if (pageIndex == 1) {
            refreshLayout.refreshComplete();
            if (records == null || records.size() <= 0) {
                mFailLoadToast(requestCode, errorMsg, loadingView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.setTvToastText(getString(R.string.efforts_loading));
                        loadData();
                    }
                });
            } else {
                listView.setLoadResult(false);
                mFailTextToast(requestCode, errorMsg);
            }
        } else {
            listView.setLoadResult(false);
            mFailTextToast(requestCode, errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client and clears the field when the activity is destroyed.
        if (request != null) {
            request.release();
            request = null;
        }
    }
}
