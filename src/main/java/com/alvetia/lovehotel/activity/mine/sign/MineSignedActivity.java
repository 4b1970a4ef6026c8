/*
 * Shows the user's guild contract. On creation it fetches the user's contract data with a GET and
 * then shows one of two panels: a not-signed panel with help and a button to SignGuildActivity, or
 * a signed panel filled from the first guild in the returned list. The signed panel offers renewal
 * and termination; both are posted to the same apply endpoint with a different ApplyType.
 * loadSignInfo, showGuildInfo and showLoadError share consortList and guildData, and whether
 * consortList has entries decides whether a failure shows a toast or a retry in the loading view.
 * The background is chosen from the "SIGN_GUILD" preference, which SignGuildActivity writes after
 * a successful application.
 */
package com.alvetia.lovehotel.activity.mine.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.Base;
import com.alvetia.lovehotel.model.SignGuildModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.CommonUtils;
import unnamed.DataCallback;
import unnamed.HttpManager;
import unnamed.ImageLoader;
import unnamed.GsonUtils;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.NumberPickerDialog;
import unnamed.UserInfoDao;

/**
 * 我的签约界面
 * <p>
 * 功能描述：未签约和已签约两种状态显示不同的界面
 */
public class MineSignedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a field so that anonymous callbacks and listeners can pass the activity wherever a
     * Context is needed.
     */
    private Context context = this;
    /** 顶部控件 */
    private TopBarView topBar;
    /** 加载动画 */
    private LoadingAnimationView loadingView;
    /** 网络请求 */
    private HttpManager httpHelper;
    /** 签约公会信息 */
    private RelativeLayout signedLayout;
    /** 签约以及公会相关信息 */
    private RelativeLayout guildInfoLayout;
    /** 公会头像 */
    private ImageView guildAvatar;
    /** 公会名字 */
    private TextView guildName;
    /** 公会等级 */
    private TextView guildLevel;
    /** 公会地区 */
    private TextView guildRegion;
    /** 签约比例 */
    private TextView infoProportion;
    /** 签约时长 */
    private TextView duration;
    /** 强制解约 */
    private TextView tvCompulsoryRescission;
    /** 签约比例 */
    private TextView proportion;
    /** 已提现总额 */
    private TextView withdrawals;
    /** 签约时间 */
    private TextView signingTime;
    /** 到期时间 */
    private TextView dueTime;
    /** 公会公告 */
    private TextView notice;
    /** 签约信息 */
    private View subscriptionInfoView;
    /** 公会公告 */
    private View noticeView;
    /** 签约信息名字 */
    private TextView subscriptionTagName;
    /** 公会公告名字 */
    private TextView noticeTagName;
    /** 续约申请 */
    private TextView tvRenew;
    /** 申请解约 */
    private TextView tvApplyTermination;
    /** 未签约 */
    private LinearLayout notSignedLayout;
    /** 帮助 */
    private TextView tvHelp;
    /** 去签约 */
    private TextView tvSigned;
    /** 公会信息Model */
    private SignGuildModel.DataBean guildData = new SignGuildModel.DataBean();
    /** 公会列表信息 */
    private List<SignGuildModel.DataBean.ConsortListBean> consortList = new ArrayList<>();
    /** 签约公会ID */
    private String consortiaId;
    /** 签约时长Dialog */
    private NumberPickerDialog durationDialog;
    /** 续约时长 */
    private ArrayList<String> durationOptions = new ArrayList<>();
    /** 用户ID */
    private String userId;
    /**
     * userId must be read before loadSignInfo because the request URL is built from it. initViews
     * runs first so that the callbacks find every view already looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNameTag("我的签约界面");
        setContentView(R.layout.activity_mine_signed);
        userId = UserInfoDao.getUserString("user_id");
        initViews();
        loadSignInfo();
    }

    /**
     * 功能描述：初始化控件
     */
    private void initViews() {
        setStatusBarColor(R.color.color_000000);
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("我的签约");
        topBar.setViewLineVisible(View.GONE);
        topBar.setLeftButtonOnClickListener(this);
        CommonUtils.setCompoundDrawables(topBar.getBtRight(), R.mipmap.ic_help, 0, 0, 0);
        topBar.getBtRight().setText("帮助");
        // The help button stays INVISIBLE until the response shows the user is not signed. Unlike
        // GONE, INVISIBLE keeps its space in the top bar layout.
        topBar.setRightButtonVisible(View.INVISIBLE);
        topBar.setRightButtonOnClickListener(this);
        loadingView = (LoadingAnimationView) findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        // Both state panels start hidden below, with the loading view covering the screen. Only
        // the response decides which panel appears.
        signedLayout = (RelativeLayout) findViewById(R.id.rl_singed);

        guildInfoLayout = (RelativeLayout) findViewById(R.id.rl_guild_info);
        guildInfoLayout.setVisibility(View.GONE);
        guildAvatar = (ImageView) findViewById(R.id.iv_guild);
        guildName = (TextView) findViewById(R.id.tv_guild_name);
        guildLevel = (TextView) findViewById(R.id.tv_guild_level);
        guildRegion = (TextView) findViewById(R.id.tv_guild_region);
        infoProportion = (TextView) findViewById(R.id.tv_info_proportion);
        duration = (TextView) findViewById(R.id.tv_duration);
        tvCompulsoryRescission = (TextView) findViewById(R.id.tv_compulsory_rescission);
        proportion = (TextView) findViewById(R.id.tv_proportion);
        withdrawals = (TextView) findViewById(R.id.tv_withdrawals);
        signingTime = (TextView) findViewById(R.id.tv_signing_time);
        dueTime = (TextView) findViewById(R.id.tv_due_time);
        notice = (TextView) findViewById(R.id.tv_notice);
        tvRenew = (TextView) findViewById(R.id.tv_renew);
        tvApplyTermination = (TextView) findViewById(R.id.tv_apply_termination);
        subscriptionInfoView = findViewById(R.id.view_subscription_info);
        // Both titles come from containers with the same inner id. Each title is therefore looked
        // up inside its own container and not through the activity, which would only find the
        // first match.
        subscriptionTagName = (TextView) subscriptionInfoView.findViewById(R.id.tv_tag_name);
        subscriptionTagName.setText("签约信息");
        noticeView = findViewById(R.id.view_notice);
        noticeTagName = (TextView) noticeView.findViewById(R.id.tv_tag_name);
        noticeTagName.setText("公会公告");

        tvCompulsoryRescission.setOnClickListener(this);
        tvRenew.setOnClickListener(this);
        tvApplyTermination.setOnClickListener(this);

        notSignedLayout = (LinearLayout) findViewById(R.id.not_signed);
        notSignedLayout.setVisibility(View.GONE);
        tvHelp = (TextView) notSignedLayout.findViewById(R.id.tv_help);
        tvHelp.setOnClickListener(this);
        tvSigned = (TextView) notSignedLayout.findViewById(R.id.tv_signed);
        tvSigned.setOnClickListener(this);
    }


    /**
     * <p>
     * 功能描述：获取签约公会
     */
    private void loadSignInfo() {
        // The helper is created lazily so that retries reuse it. onDestroy releases it and sets it
        // back to null, which allows a new one to be created.
        if (httpHelper == null) {
            httpHelper = HttpManager.getInstance(context);
        }
        // The method is set before every request because submitApply switches this same helper to
        // POST.
        httpHelper.setMethod(HttpManager.HttpMethod.GET);
        // Only the user ID is sent, with no paging parameters, unlike the list request in
        // SignGuildActivity.
        httpHelper.request(ApiUrls.liveGetConsortiaV5 + "?UserID="+userId, new DataCallback() {
            @Override
            public void notNet(int c) {
                showLoadError(c, getString(R.string.network_failure));
            }

            @Override
            public void getDataSuccess(int c, String jsonStr) {
                SignGuildModel model = new GsonUtils().fromJson(jsonStr, SignGuildModel.class);
                if (model == null) {
                    showLoadError(c, "");
                } else {
                    guildData = model.getData();
                    // Result code 1000 together with non-null data is the only success path. Any
                    // other code falls through to showLoadError with the server message, or an
                    // empty string if there is none.
                    if (model.getResultCode() == 1000 && guildData != null) {
                        loadingView.setVisibility(View.GONE);
                        // consortList is replaced even when the user is not signed. Its contents
                        // decide how a later showLoadError reacts.
                        consortList = guildData.getConsortList();
                        //判断是否签约过
                        if (!(guildData.isConsortia())) {//没有签约
                            guildInfoLayout.setVisibility(View.GONE);
                            notSignedLayout.setVisibility(View.VISIBLE);
                            //显示右上角的按钮，点击查看帮助
                            topBar.setRightButtonVisible(View.VISIBLE);
                        } else {
                            guildInfoLayout.setVisibility(View.VISIBLE);
                            notSignedLayout.setVisibility(View.GONE);
                            showGuildInfo();
                        }
                    } else {
                        showLoadError(c, TextUtils.isEmpty(model.getMessage()) ? "" : model.getMessage());
                    }
                }
            }

            @Override
            public void getDataFail(int c, String msg) {
                showLoadError(c, msg);
            }
        });
    }

    /**
     * <p>
     * 功能描述：显示公会信息
     */
    private void showGuildInfo() {
        // With no guild entry nothing is filled in, and guildInfoLayout stays as the caller left
        // it.
        if (consortList == null || consortList.size() == 0) {
            return;
        }
        setStatusBarColor(R.color.color_000000);
        setStatusBar();

        // Every field below is taken from the first entry only. Its ID is kept in consortiaId, and
        // submitApply sends it for renewal or termination.
        consortiaId = String.valueOf(consortList.get(0).getConsortiaID());
        topBar.setRightButtonVisible(View.INVISIBLE);
        // The top bar becomes transparent, with a white title and a white back icon, so that it
        // sits over the colored background set next.
        topBar.setTitileTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        topBar.setBackgroundColor(ContextCompat.getColor(context, R.color.color_00000000));
        CommonUtils.setCompoundDrawables(topBar.getBtLeft(), R.mipmap.ic_back_white, 0, 0, 0);
        // 背景颜色按签约时保存的公会序号轮换
        int index = AppPreferences.getInstance(context).getInt("SIGN_GUILD");
        // Worked examples: a saved index of 0 gives 1 (violet), 5 gives 2 (red), 2 gives 3 (blue),
        // and 3 gives 4 % 4 = 0, which falls to green.
        if ((index+1) % 4 == 1) {
            signedLayout.setBackgroundResource(R.mipmap.bg_my_sign_detail_violet);
        } else if ((index+1) % 4 == 2) {
            signedLayout.setBackgroundResource(R.mipmap.bg_my_sign_detail_red);
        } else if ((index+1) % 4 == 3) {
            signedLayout.setBackgroundResource(R.mipmap.bg_my_sign_detail_blue);
        } else {
            signedLayout.setBackgroundResource(R.mipmap.bg_my_sign_detail_green);
        }

        ImageLoader.getInstance().displayImage(context, consortList.get(0).getConsortiaAvatar(),
                guildAvatar, R.mipmap.ic_default);
        guildName.setText("签约公会："+consortList.get(0).getConsortiaName());
        guildLevel.setText("Lv."+consortList.get(0).getLevel());
        guildRegion.setText(consortList.get(0).getConsortiaRegion());
        // The ticket rate appears twice: bare in the header and with a label in the contract info
        // block.
        infoProportion.setText(consortList.get(0).getTicketRate()+"%");
        proportion.setText("签约比例："+consortList.get(0).getTicketRate()+"%");
        duration.setText("签约时长："+guildData.getConsortiaContractTime()+"个月");
        withdrawals.setText("已提现总额："+guildData.getWithdrawTotal()+"元");
        if (!TextUtils.isEmpty(guildData.getConsortiaTime())) {
            // split("T")[0] keeps only the text before the first 'T', so a timestamp written as
            // date, 'T', time shows as the date alone. If the string is empty, the view keeps its
            // layout text.
            signingTime.setText("签约时间："+guildData.getConsortiaTime().split("T")[0]);
        }
        if (!TextUtils.isEmpty(guildData.getConsortiaExTime())) {
            dueTime.setText("到期时间："+guildData.getConsortiaExTime().split("T")[0]);
        }
        // An empty notice is replaced by a placeholder so that the notice area is never blank.
        if (TextUtils.isEmpty(consortList.get(0).getConsortiaNotice())) {
            notice.setText("暂无公告");
        } else {
            notice.setText(consortList.get(0).getConsortiaNotice());
        }
    }

    /**
     * 功能描述：加载错误
     * <p>
     * 参数：
     * errorCode 错误码
     * msg       错误信息
     */
    private void showLoadError(int errorCode, final String msg) {
        // A non-empty consortList means data from an earlier load exists, so a failure only shows
        // a toast. Otherwise the loading view shows the error with a tap that retries
        // loadSignInfo.
        if (consortList != null && consortList.size() > 0) {
            //刷新失败
            mFailTextToast(errorCode, msg);
        } else {
            //初始化失败
            mFailLoadToast(errorCode, msg, loadingView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loading text is reset before retrying so the error message does not stay
                    // on screen during the new request.
                    loadingView.setTvToastText(getString(R.string.efforts_loading));
                    loadSignInfo();
                }
            });
        }
    }


    /**
     * <p>
     * 功能描述：申请续约或者解约
     */
    private void submitApply(final String duration, final int type) {
        // A progress dialog covers the screen until the POST answers. Each of the three callbacks
        // dismisses it.
        LoadingDialogManager.show(context, "请稍等...", 0);
        ArrayMap<String, String> parmas = new ArrayMap<>();
        parmas.put("ApplyUserID", getUserID());
        // consortiaId is set only by showGuildInfo, and the buttons that call this method belong
        // to the signed panel that it fills.
        parmas.put("ConsortiaID", consortiaId);
        parmas.put("Remark",  type == 3 ? "签约":"解约申请");  //type 1=申请签约 2=申请解约 3=申请到期续约
        parmas.put("ApplyType", String.valueOf(type));
        // duration is the month count as text, for example "12" for a twelve-month renewal, and
        // "0" for termination.
        parmas.put("ApplyTimeLong", duration);
        // This switches the shared helper to POST. loadSignInfo switches it back to GET before its
        // own request.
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
                // On code 1000 only the server message is shown. The screen is not reloaded, so
                // the contract data on display is unchanged.
                if (b != null && b.getResultCode() == 1000) {
                    Logger.showToast(context, b.getMessage());
                } else {
                    // The fixed text is used when the response cannot be parsed or carries no
                    // message.
                    Logger.showToast(context, b == null || TextUtils.isEmpty(b.getMessage()) ? "处理失败" : b.getMessage());
                }
            }

            @Override
            public void getDataFail(int i, String jsonStr) {
                LoadingDialogManager.dismiss();
                Logger.showToast(context, jsonStr);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper and the dialog are released here and nulled, so later code can tell they are
        // gone.
        if (httpHelper != null) {
            httpHelper.release();
            httpHelper = null;
        }
        if (durationDialog != null) {
            durationDialog.dismiss();
            durationDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the stored fields. Each branch handles one
        // button, except the help branch, which serves both the top-bar button and the panel link.
        if (v == topBar.getBtLeft()) {//返回按钮
            finish();
        } else if (v == topBar.getBtRight() || v == tvHelp) {//查看帮助，启动帮助界面
            // The help page opens in AdvanceWebActivity, which receives the address and the title
            // as extras.
            Intent intent = new Intent(context, AdvanceWebActivity.class);
            intent.putExtra("url", "http://h5.app.example/Text/Labor.html");
            intent.putExtra("titel", "常见问题");
            startActivity(intent);
        } else if (v == tvSigned) {
            //去签约
            startActivity(new Intent(context, SignGuildActivity.class));
        } else if (v == tvCompulsoryRescission) {//强制解约
            Logger.showToast(context, "请联系客服");
        } else if (v == tvRenew) {//续约申请
            // The four options are added on the first renewal click only. Later clicks reuse the
            // filled list.
            if (durationOptions != null && durationOptions.size() == 0) {
                durationOptions.add("3个月");
                durationOptions.add("6个月");
                durationOptions.add("12个月");
                durationOptions.add("24个月");
            }
            // A new dialog is built on every click, and the field keeps the latest one so that
            // onDestroy can dismiss it.
            durationDialog = new NumberPickerDialog(context, durationOptions);
            durationDialog.setConfirmListener(new NumberPickerDialog.ConfirmListener() {
                @Override
                public void onConfirm(int index, String s) {
                    // If the picker returns no text, the first option is used. For example, "6个月"
                    // is sent as "6" once the suffix is removed, and an empty pick is sent as "3".
                    String timeStr = TextUtils.isEmpty(s) ? durationOptions.get(0) : s;
                    submitApply(timeStr.replace("个月", ""), 3);
                }
            });
            // The dialog is not shown if the activity is already finishing.
            if (!isFinishing()) {
                durationDialog.show();
            }
        } else if (v == tvApplyTermination) {
            //申请解约
            submitApply("0",2);
        }
    }
}
