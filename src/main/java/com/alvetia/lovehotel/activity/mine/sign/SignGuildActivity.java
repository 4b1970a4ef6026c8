/*
 * Lists guilds page by page and lets the user apply to sign with one of them. loadGuildList sends
 * a GET with the current pageIndex. The shared loadCallback replaces the list on page 1 or appends
 * later pages, then advances pageIndex; pull-to-refresh resets pageIndex to 1, and load-more
 * reuses it. The response's ConsortiaID marks the guild already applied to; while it is empty or
 * "0", tapping a row opens a duration picker and applyForGuild posts the application. After a
 * successful application that guild becomes the marked one, and its list position is saved under
 * "SIGN_GUILD" for MineSignedActivity's background.
 */
package com.alvetia.lovehotel.activity.mine.sign;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.Base;
import com.alvetia.lovehotel.model.SignGuildModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.DataCallback;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.NumberPickerDialog;
import unnamed.PtrHeaderHelper;
import unnamed.ScreenUtil;
import unnamed.SignGuildAdapter;
import unnamed.UserInfoDao;

/**
 * 签约公会界面
 */
public class SignGuildActivity extends BaseActivity {
    /**
     * Kept as a field so that anonymous listeners and callbacks can pass the activity as a
     * Context.
     */
    private Context context = this;
    /** 顶部控件 */
    private TopBarView topBar;
    /** 加载动画 */
    private LoadingAnimationView loadingView;
    /** 下拉刷新 */
    private PtrClassicFrameLayout refreshLayout;
    /** 刷新帮助类 */
    private PtrHeaderHelper refreshHandler;
    /** 加载更多列表 */
    private LoadMoreListView listView;
    /** 网络请求 */
    private HttpManager httpHelper;
    /** 配适器 */
    private SignGuildAdapter guildAdapter;
    /** 签约公会列表 */
    private List<SignGuildModel.DataBean.ConsortListBean> guildList = new ArrayList<>();
    /** 每页请求的数据大小 */
    private int pageSize = 10;
    /** 请求页码 */
    private int pageIndex = 1;
    /** 签约公会ID */
    private String appliedConsortiaId;
    /** 签约时长选项 */
    private ArrayList<String> durationOptions = new ArrayList<>();
    /** 签约时长Dialog */
    private NumberPickerDialog durationDialog;
    /** 用户ID */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNameTag("签约公会界面");
        setContentView(R.layout.activity_exchange_record);
        initViews();
        // userId is read after initViews but before the first request, which is the first place
        // the URL needs it.
        userId = UserInfoDao.getUserString("user_id");
        loadGuildList();
    }

    /**
     * <p>
     * 功能描述：初始化view
     */
    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("签约");
        topBar.setViewLineVisible(View.GONE);
        topBar.getBtLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        loadingView.setVisibility(View.VISIBLE);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setBackgroundResource(R.color.color_FFDE00);

        listView = (LoadMoreListView) findViewById(R.id.loadmorelist);
        listView.setDivider(ContextCompat.getDrawable(context, R.color.color_FFDE00));
        // Rows are separated by a 5dp divider in the background color, with 5dp of padding on each
        // side, so the rows appear as separate cards.
        listView.setDividerHeight(ScreenUtil.dp2px(context, 5));
        listView.setVerticalScrollBarEnabled(false);
        listView.setBackgroundResource(R.color.color_FFDE00);
        listView.setPadding(ScreenUtil.dp2px(context, 5), 0, ScreenUtil.dp2px(context, 5), 0);
        listView.setLoadViewBg(R.color.color_FFDE00);
        // The adapter first receives the guildList object. Page 1 later replaces that object, so
        // the callback hands the list over again with setGuilds.
        guildAdapter = new SignGuildAdapter(context, guildList);
        guildAdapter.setOnSignClickListener(applyClickListener);
        listView.setAdapter(guildAdapter);

        refreshHandler = new PtrHeaderHelper(context, refreshLayout);
        refreshHandler.setup();
        refreshHandler.setRefreshHandler(new ListRefreshHandler(listView,
                new ListRefreshHandler.ListRefreshListener() {
                    @Override
                    public void onRefresh(PtrFrameLayout frame) {
                        // A refresh restarts from page 1, so the callback replaces the list
                        // instead of appending to it.
                        pageIndex = 1;
                        loadGuildList();
                    }
                }));
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests the pageIndex that the last successful load already advanced.
                loadGuildList();
            }
        });

        // These options feed the duration picker. A chosen value is sent without its "个月" suffix.
        durationOptions.add("3个月");
        durationOptions.add("6个月");
        durationOptions.add("12个月");
        durationOptions.add("24个月");

    }

    /**
     * <p>
     * 功能描述：加载公会列表
     */
    private void loadGuildList() {
        // Created lazily and released in onDestroy. Refresh, load-more and retry all reuse the
        // same helper.
        if (httpHelper == null) {
            httpHelper = HttpManager.getInstance(context);
        }
        // GET is set on every call because applyForGuild switches this same helper to POST.
        httpHelper.setMethod(HttpManager.HttpMethod.GET);
        // After the first page has loaded, a load-more asks for pageSize=10 and pageIndex=2.
        httpHelper.request(ApiUrls.liveGetConsortiaV5 + "?UserID=" + userId +
                "&pageSize=" + pageSize + "&pageIndex=" + pageIndex, loadCallback);
    }

    /**
     * 功能描述：加载错误
     * <p>
     * 参数：
     * errorCode 错误码
     * msg       错误信息
     */
    private void showLoadError(int errorCode, final String msg) {
        // A pageIndex of 1 means a first load or a refresh. With rows on screen, the refresh is
        // ended and a toast is shown; with no rows, the loading view offers a retry. Any later
        // page only marks load-more as failed.
        if (pageIndex == 1) {
            if (guildList != null && guildList.size() > 0) {
                //刷新失败
                refreshLayout.refreshComplete();
                listView.setLoadResult(false);
                mFailTextToast(errorCode, msg);
            } else {
                //初始化失败
                mFailLoadToast(errorCode, msg, loadingView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadingView.setTvToastText(getString(R.string.efforts_loading));
                        loadGuildList();
                    }
                });
            }
        } else {
            listView.setLoadResult(false);
            mFailTextToast(errorCode, msg);
        }
    }

    /**
     * 功能描述：请求回调接口
     */
    private DataCallback loadCallback = new DataCallback() {
        @Override
        public void notNet(int i) {
            showLoadError(i, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int resultCode, String jsonStr) {
            // The refresh or load-more indicator is ended before parsing. A later showLoadError
            // can still mark load-more as failed.
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                listView.setLoadResult(true);
            }
            SignGuildModel model = new GsonUtils().fromJson(jsonStr, SignGuildModel.class);
            if (model == null) {
                showLoadError(resultCode, "");
            } else {
                if (model.getResultCode() == 1000 && model.getData() != null) {
                    List<SignGuildModel.DataBean.ConsortListBean> list = model.getData().getConsortList();
                    if (list != null && list.size() > 0) {
                        // Later pages are appended in order, so a row's position in guildList
                        // stays valid across pages.
                        if (pageIndex > 1) {
                            guildList.addAll(list);
                        } else {
                            guildList = list;
                        }
                        // The applied guild ID is read from every successful page and pushed to
                        // the adapter together with the list.
                        appliedConsortiaId = model.getData().getConsortiaID();
                        loadingView.setVisibility(View.GONE);
                        guildAdapter.setGuilds(guildList);
                        guildAdapter.setCurrentGuildId(appliedConsortiaId);
                        guildAdapter.notifyDataSetChanged();
                        // pageIndex advances only after a non-empty page. A failed or empty
                        // load-more therefore asks for the same page next time.
                        pageIndex++;
                    } else {
                        // An empty first page goes to the first-load error path. An empty later
                        // page reports that there is no more data.
                        if (pageIndex == 1) {
                            showLoadError(model.getResultCode(), model.getMessage());
                        } else {
                            showLoadError(model.getResultCode(), "暂无更多数据");
                        }
                    }
                } else {
                    showLoadError(resultCode, TextUtils.isEmpty(model.getMessage()) ? "" : model.getMessage());
                }
            }
        }

        @Override
        public void getDataFail(int errorCode, String jsonStr) {
            showLoadError(errorCode, jsonStr);
        }
    };


    /**
     * <p>
     * 功能描述：申请签约
     */
    private void applyForGuild(final int position, final String duration) {
        LoadingDialogManager.showCancelable(context, "请稍等...",
                0, false);
        ArrayMap<String, String> parmas = new ArrayMap<>();
        parmas.put("ApplyUserID", getUserID());
        // position indexes guildList, which holds all loaded pages in order.
        parmas.put("ConsortiaID", "" + guildList.get(position).getConsortiaID());
        parmas.put("Remark", "申请签约");
        // ApplyType 1 is a new application, and the duration is the month count without its
        // suffix, such as "12".
        parmas.put("ApplyType", "1");
        parmas.put("ApplyTimeLong", duration);

        httpHelper.setMethod(HttpManager.HttpMethod.POST);
        httpHelper.requestWithParams(ApiUrls.liveConsortiaApplyV5, parmas, new DataCallback() {
            @Override
            public void notNet(int i) {
                LoadingDialogManager.dismiss();
                Logger.showToast(context, getString(R.string.network_fail));
            }

            @Override
            public void getDataSuccess(int i, String jsonStr) {
                LoadingDialogManager.dismiss();
                Base b = new GsonUtils().fromJson(jsonStr, Base.class);
                // On code 1000, the applied guild becomes the current one in the adapter, which
                // blocks further applications from this screen.
                if (b != null && b.getResultCode() == 1000) {
                    Logger.showToast(context, b.getMessage());
                    appliedConsortiaId = String.valueOf(guildList.get(position).getConsortiaID());
                    guildAdapter.setCurrentGuildId(appliedConsortiaId);
                    guildAdapter.notifyDataSetChanged();
                    // The row position is saved, not the guild ID. MineSignedActivity turns it
                    // into a background through (index+1) % 4; for example, position 6 gives 3,
                    // which is blue.
                    AppPreferences.getInstance(context).put("SIGN_GUILD", position);
                } else {
                    Logger.showToast(context, b == null || TextUtils.isEmpty(b.getMessage()) ? "申请失败" : b.getMessage());
                }
            }

            @Override
            public void getDataFail(int i, String jsonStr) {
                LoadingDialogManager.dismiss();
                Logger.showToast(context, jsonStr);
            }
        });
    }


    /**
     * 功能描述：签约点击监听
     */
    private SignGuildAdapter.OnSignClickListener applyClickListener = new SignGuildAdapter.OnSignClickListener() {
        @Override
        public void onClick(final int position) {
            // An empty ID or "0" means no application yet. Any other value refuses the tap with a
            // toast.
            if (TextUtils.isEmpty(appliedConsortiaId) || TextUtils.equals(appliedConsortiaId, "0")) {
                durationDialog = new NumberPickerDialog(context, durationOptions);
                durationDialog.setConfirmListener(new NumberPickerDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(int index, String s) {
                        // An empty pick falls back to the first option, so "3" is sent; "24个月" is
                        // sent as "24".
                        String timeStr = TextUtils.isEmpty(s) ? durationOptions.get(0) : s;
                        applyForGuild(position, timeStr.replace("个月", ""));
                    }
                });
                // The dialog is not shown if the activity is already finishing.
                if (!isFinishing()) {
                    durationDialog.show();
                }
            } else {
                Logger.showToast(context, "您已申请公会");
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is released and the dialog dismissed, and both fields are nulled.
        if (httpHelper != null) {
            httpHelper.release();
            httpHelper = null;
        }
        if (durationDialog != null) {
            durationDialog.dismiss();
            durationDialog = null;
        }
    }
}
