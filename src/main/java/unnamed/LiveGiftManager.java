/*
 * Drives a live-room gift panel. The constructor binds the panel's views, sizes the gift pager and
 * the amount grid, and fills the grid with seven preset amounts plus a custom-amount entry. A send
 * click goes through onSendClick, which hands the current times count to OnGiftSendListener.
 * sendGift posts the request, and sendCallback handles the reply: it updates the stored balance,
 * shows a recharge dialog on code 2001, or starts the combo countdown. The canSend flag is cleared
 * before each send and set again in every callback branch. The countdown runs on a Timer whose
 * task posts to batterHandler, and release stops both.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.activity.mine.account.MineAccountActivity;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.GivingGiftsViewModel;
import com.alvetia.lovehotel.model.LiveGiftNumsModel;
import com.alvetia.lovehotel.model.LiveRoomAllViewModel;
import com.alvetia.lovehotel.model.LiveZhunPanModel;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveGiftManager implements View.OnClickListener {

    private final String logTag = "LiveGiftManager ";

    /**
     * Request headers built once by initHeaders and reused for every sendGift call.
     */
    private ArrayMap<String, String> headers;
    private Context context;
    private View rootView;
    private View giftPanel;
    private View dimBackground;
    private RelativeLayout batterLayout;
    private RelativeLayout batterButton;
    private RelativeLayout bottomLayout;
    private TextView contentText;
    private TextView balanceText;
    private TextView sendText;
    private TextView batterNumText;
    private TextView rechargeText;
    private ViewPager viewPager;
    private PageIndicatorView pageIndicator;
    private GridView giftNumsGrid;
    private GiftNumsAdapter giftNumsAdapter;

    private List<BaseFragment> fragments;
    private TabStatePagerAdapter pagerAdapter;
    /**
     * Number of gift pages; it becomes the page indicator's count.
     */
    private int pageCount;
    private int screenHeight;
    private RelativeLayout.LayoutParams pagerParams;
    private RelativeLayout.LayoutParams indicatorParams;
    /**
     * Chosen gift amount, set from a preset cell, the custom dialog or setGiftNums;
     * confirmGiftNums acts on it only when it is above zero.
     */
    private int giftNums;
    private List<LiveGiftNumsModel> giftNumModels = new ArrayList<>();
    /**
     * Combo counter passed to onTimesChanged. It starts at 1, grows by one per combo send, and
     * returns to 1 on a regular send, when the countdown ends, or on resetTimes.
     */
    private int times = 1;
    private SimpleDialog rechargeDialog;
    /**
     * Current gift kind, compared with gift_batter (1) and gift_regular (2); it starts as regular.
     */
    private int giftType = 2;
    private final int gift_batter = 1;
    private final int gift_regular = 2;

    /**
     * Countdown length in timer ticks; with the 100 ms period used in showBatterView, 30 ticks
     * take about three seconds.
     */
    private int batterTotal = 30;
    private int batterCountdown = 30;
    private boolean batterRunning = false;

    private int userMoney;
    private String userId;
    private String token;
    private OnGiftSendListener giftListener;

    private List<LiveRoomAllViewModel.DataEntity.GiftListEntity> giftList = new ArrayList<>();

    /**
     * Handles the reply to every sendGift request. Each branch sets canSend back to true and
     * re-enables the combo button, so the panel never stays locked after a reply or failure.
     */
    private DataCallback sendCallback = new DataCallback() {

        @Override
        public void notNet(int code) {
            Logger.toast(context, context.getString(com.alvetia.lovehotel.R.string.network_failure));
            Logger.error(">>>获取礼物列表失败");
            batterButton.setEnabled(true);
            canSend = true;
        }

        @Override
        public void getDataSuccess(int code, String result) {
            GsonUtils helper = new GsonUtils();
            batterButton.setEnabled(true);
            GivingGiftsViewModel model = helper.fromJson(result, GivingGiftsViewModel.class);
            // Code 2001 means the balance is too low. The dialog is built once and kept
            // non-cancelable, and it is shown only when it is not already up and the hosting
            // activity is still alive.
            if (model != null && model.getResultCode() == 2001) {
                Logger.error(">>>>送礼 余额不足");
                if (rechargeDialog == null) {
                    rechargeDialog = new SimpleDialog(context, rechargeCallback, "", "余额不足，请充值", "取消",
                            "去充值");
                    rechargeDialog.setCanceledOnTouchOutside(false);
                    rechargeDialog.setCancelable(false);
                }
                if (!rechargeDialog.isShowing()) {
                    // The context is cast to Activity here and in the constructor, so it must be
                    // an Activity.
                    if (!((Activity) context).isFinishing()) {
                        rechargeDialog.show();
                    }
                }
                canSend = true;
            } else if (model != null && model.getResultCode() != 1000 && !TextUtils.isEmpty(model.getMessage())) {
                Logger.toast(context, model.getMessage());
                canSend = true;
            } else if (model != null && model.getResultCode() == 1000 && model.getData() != null) {
                // A combo gift that the server counts as the first in its chain (times 1) unlocks
                // further combo sends in onSendClick and starts the countdown.
                if (giftType == gift_batter && 1 == model.getData().getTimes()) {
                    comboEnabled = true;
                    showBatterView();
                    canSend = true;
                }
                // The stored user fields are written before refreshUserMoney, which reads
                // usermoney back to redraw the balance.
                UserInfoDao.updateUserField("usermoney", String.valueOf(model.getData()
                        .getUserMoney()));
                UserInfoDao.updateUserField("level", Integer.valueOf(model.getData()
                        .getObjFUserLevel()));
                UserInfoDao.updateUserField("user_ticket", Integer.valueOf(model.getData()
                        .getUserTicket()));
                refreshUserMoney();
                canSend = true;
                if (giftListener != null) {
                    Logger.debug(logTag + "更新信息并发送礼物消息");
                    giftListener.onGiftSent(model.getData());
                }
            } else {
                // Reached for a null parse result, for code 1000 without data, and for a non-1000
                // code with an empty message.
                Logger.error(">>>>发送礼物失败");
                Logger.toast(context, "赠送礼物失败");
                canSend = true;
            }
        }

        @Override
        public void getDataFail(int code, String error) {
            Logger.toast(context, context.getString(com.alvetia.lovehotel.R.string.link_error));
            Logger.error(">>>获取礼物列表失败");
            batterButton.setEnabled(true);
            canSend = true;
        }
    };

    /**
     * Only noClick acts, opening the recharge screen; yesClick does nothing.
     */
    private SimpleDialog.DialogCallback rechargeCallback = new SimpleDialog.DialogCallback() {

        @Override
        public void yesClick(int mCase) {}

        @Override
        public void noClick() {
            openRecharge();
        }
    };
    /**
     * Receives ticks from BatterTimerTask so that text and visibility change on this handler's
     * thread rather than the Timer thread. what 1 shows the remaining count; what 2 ends the
     * combo.
     */
    final Handler batterHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    batterRunning = true;
                    batterNumText.setText(String.valueOf(batterCountdown));
                    break;
                case 2:
                    // Ending the combo resets times, brings back the normal send buttons, and
                    // cancels the task so the ticks stop.
                    times = 1;
                    batterRunning = false;
                    setGiftPanelMode(false);
                    if (batterTask != null) {
                        batterTask.cancel();
                        batterTask = null;
                    }
                    break;
            }
        }
    };
    /**
     * One Timer serves every countdown. Once release cancels it, a later schedule call throws, and
     * showBatterView catches that.
     */
    private Timer batterTimer = new Timer();
    private BatterTimerTask batterTask;
    private ArrayList<LiveZhunPanModel.DataEntity> turnTableList;
    private int turnTableGiftId;
    private int turnTableGiftCount;
    private GiftNumsDialog customNumDialog;
    /**
     * Cleared by onSendClick and restored by sendCallback; onClick ignores send clicks while it is
     * false.
     */
    private boolean canSend = true;
    /**
     * Set once the server accepts a first combo send. Until then, onSendClick refuses any send
     * with times above 1.
     */
    private boolean comboEnabled = false;

    public LiveGiftManager(Context context, View rootView, int pageCount,
            List<BaseFragment> fragments, TabStatePagerAdapter pagerAdapter,
            List<LiveRoomAllViewModel.DataEntity.GiftListEntity> giftList) {
        // -1 marks no turntable gift, so IsTurnTable stays 0 until setTurnTable stores a positive
        // id.
        turnTableGiftId = -1;
        // With a null context the manager stays unbound: no views, headers or listeners are set.
        if (context != null) {
            this.context = context;
            this.rootView = rootView;
            this.fragments = fragments;
            this.pageCount = pageCount;
            this.pagerAdapter = pagerAdapter;
            this.giftList = giftList;
            // userId and token must be read before initHeaders, which copies them into the
            // headers.
            userId = UserInfoDao.getUserString("user_id");
            token = UserInfoDao.getUserString("Token");
            initHeaders();

            giftPanel = this.rootView.findViewById(com.alvetia.lovehotel.R.id.view_buttom_gift);
            dimBackground = this.rootView.findViewById(com.alvetia.lovehotel.R.id.view_bg_buttom_gift);
            batterLayout = (RelativeLayout) this.rootView.findViewById(com.alvetia.lovehotel.R.id.rl_gift_batter);
            batterButton = (RelativeLayout) this.rootView.findViewById(com.alvetia.lovehotel.R.id.rl_gift_batter22);
            bottomLayout = (RelativeLayout) this.rootView.findViewById(com.alvetia.lovehotel.R.id.rl_buttom_gift);
            contentText = (TextView) this.rootView.findViewById(com.alvetia.lovehotel.R.id.tv_gift_content);
            balanceText = (TextView) this.rootView.findViewById(com.alvetia.lovehotel.R.id.tv_gift_huanbi);
            sendText = (TextView) this.rootView.findViewById(com.alvetia.lovehotel.R.id.tv_gift_send);
            batterNumText = (TextView) this.rootView.findViewById(com.alvetia.lovehotel.R.id.tv_batter_num);
            rechargeText = (TextView) this.rootView.findViewById(com.alvetia.lovehotel.R.id.tv_gift_huanbi1);
            pageIndicator = (PageIndicatorView) this.rootView.findViewById(com.alvetia.lovehotel.R.id.view_indicator);
            giftNumsGrid = (GridView) this.rootView.findViewById(com.alvetia.lovehotel.R.id.gv_gift_nums);
            viewPager = (ViewPager) this.rootView.findViewById(com.alvetia.lovehotel.R.id.vp_livegift);

            // Starts in normal mode, with the send and amount buttons shown and the combo views
            // hidden.
            setGiftPanelMode(false);
            screenHeight = ScreenUtil.getScreenHeight((Activity) this.context);
            // The pager takes half the screen height, e.g. 960 px on a 1920 px screen, below a top
            // margin of distance_6.
            pagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 2);
            pagerParams.setMargins(0, this.context.getResources()
                    .getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_6), 0, 0);
            viewPager.setLayoutParams(pagerParams);
            // Pager and amount grid share the same params, so the grid takes exactly the pager's
            // place when toggleGiftNumsView swaps them.
            giftNumsGrid.setLayoutParams(pagerParams);
            indicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The top margin puts the indicator just under the pager. For example, with distance_6
            // = 12 px and a 1920 px screen it is 12 * 2 + 960 = 984 px.
            indicatorParams.setMargins(
                    0,
                    this.context.getResources()
                            .getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_6) * 2 + screenHeight / 2,
                    0,
                    this.context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_6));
            pageIndicator.setLayoutParams(indicatorParams);
            pageIndicator.setCount(this.pageCount);
            viewPager.setAdapter(pagerAdapter);
            // The 4 dp gap between pages is converted to pixels for the current density.
            viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    4, this.context.getResources().getDisplayMetrics()));
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(0);
            pageIndicator.setViewPager(viewPager);

            dimBackground.setOnClickListener(this);
            sendText.setOnClickListener(this);
            contentText.setOnClickListener(this);
            batterButton.setOnClickListener(this);
            rechargeText.setOnClickListener(this);

            // Parallel arrays: amount i is shown with name i.
            int[] giftNums = {1, 66, 99, 188, 520, 1314, 9999};
            String[] giftNumsName = {"一心一意", "顺顺利利", "长长久久", "要抱抱", "我爱你", "一生一世", "天长地久"};

            LiveGiftNumsModel giftNumsModel;
            // seven preset amounts, the eighth entry opens the custom amount input
            for (int i = 0; i < 8; i++) {
                giftNumsModel = new LiveGiftNumsModel();
                if (i != 7) {
                    giftNumsModel.setType(0);
                    giftNumsModel.setGiftNums(giftNums[i]);
                    giftNumsModel.setGiftNumsName(giftNumsName[i]);
                } else {
                    giftNumsModel.setType(1);
                }
                giftNumModels.add(giftNumsModel);
            }
            giftNumsAdapter = new GiftNumsAdapter(this.context, giftNumModels);
            giftNumsGrid.setAdapter(giftNumsAdapter);
            giftNumsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // Indices 0 to 6 pick a preset (e.g. cell 4 selects 520), and index 7 opens
                    // the custom-amount dialog.
                    if (giftNumModels != null && giftNumModels.size() > 0
                            && i < giftNumModels.size()) {
                        if (i < 7) {
                            LiveGiftManager.this.giftNums = giftNumModels.get(i).getGiftNums();
                            Logger.debug(logTag + ">>>选择的礼物数量>> " + LiveGiftManager.this.giftNums);
                            confirmGiftNums();
                        } else {
                            showCustomNumDialog();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the map only on the first call, so later calls keep the first token and uid even if
     * the stored values change.
     */
    private void initHeaders(){
        if(headers == null){
            headers = new ArrayMap<>();
            headers.put("token", token);
            headers.put("version", String.valueOf(new AppVersionHelper(context).getVersionName()));
            headers.put("uid", userId);
            headers.put("AppType", AppInfo.getAppType());
            headers.put("Channel", ScreenUtil.getChannel(context));
            // the token is left out of the log
            ArrayMap<String, String> loggedHeaders = new ArrayMap<>(headers);
            loggedHeaders.remove("token");
            Logger.info("DefaultHeaders-->"+loggedHeaders.toString());
        }
    }

    /**
     * Shows or hides the panel together with its dim background and returns the pager to the first
     * page. The balance is reread each time the panel opens.
     */
    public void setPanelVisible(boolean visible) {
        if (fragments != null && fragments.size() > 0) {
            viewPager.setCurrentItem(0);
        }
        if (giftListener != null) {
            // The listener receives the opposite of visible: false when the panel opens and true
            // when it closes.
            giftListener.onPanelVisibilityChanged(!visible);
        }
        if (visible) {
            refreshUserMoney();
            giftPanel.setVisibility(View.VISIBLE);
            dimBackground.setVisibility(View.VISIBLE);
        } else {
            giftPanel.setVisibility(View.GONE);
            dimBackground.setVisibility(View.GONE);
        }
    }

    public boolean isPanelShowing() {
        return giftPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Updates both the stored amount and the amount button label, without notifying the listener.
     */
    public void setGiftNums(int nums) {
        giftNums = nums;
        contentText.setText(String.valueOf(giftNums));
    }

    public void resetTimes() {
        times = 1;
    }

    public void setGiftType(int type) {
        giftType = type;
    }

    /**
     * Reads the balance saved by UserInfoDao, using 0 when it is empty, and passes it to
     * formatWanCount for the balance label.
     */
    public void refreshUserMoney() {
        if (!TextUtils.isEmpty(UserInfoDao.getUserString("usermoney"))) {
            userMoney = Integer.valueOf(UserInfoDao.getUserString("usermoney"));
        } else {
            userMoney = 0;
        }
        Logger.debug(">>>LiveGiftManager setUserMoneyView = " + userMoney);
        CommonUtils.formatWanCount(balanceText, userMoney);
    }

    /**
     * The userId parameter is the receiver. The sender comes from the field, which is read again
     * from UserInfoDao if it is empty. The reply goes to sendCallback.
     */
    public void sendGift(HttpManager httpManager, String userId, int giftId, int giftNums,
            String roomId, int times, boolean isTurnTable) {
        if (httpManager == null) {
            httpManager = HttpManager.getInstance(context);
        }
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        if (TextUtils.isEmpty(this.userId)) {
            this.userId = UserInfoDao.getUserString("user_id");
        }
        requestParams.put("FromUserID", this.userId);
        requestParams.put("ToUserID", userId);
        requestParams.put("GiftID", String.valueOf(giftId));
        requestParams.put("GiftCount", String.valueOf(giftNums));
        requestParams.put("RoomID", roomId);
        requestParams.put("Times", String.valueOf(times));
        // IsTurnTable is 1 only for the stored turntable prize. For example, after
        // setTurnTable(12, list, 5), sending gift 12 with count 5 gives 1, while count 6 or gift
        // 13 gives 0.
        if (isTurnTable && turnTableGiftId > 0 && turnTableList != null
                && turnTableGiftCount >= 0 && turnTableGiftId == giftId
                && turnTableGiftCount == giftNums) {
            requestParams.put("IsTurnTable", "1");
        } else {
            requestParams.put("IsTurnTable", "0");
        }
        try {
            httpManager.setHeadersInitialized(true);
            httpManager.setHeaders(headers);
            httpManager.setMethod(HttpManager.HttpMethod.POST);
            httpManager.requestWithParams(ApiUrls.liveGivingGiftsV5, requestParams, sendCallback);
        } catch (Exception e) {
            // Errors while starting the request are only logged.
            Logger.error(logTag + "GivingGifts() Exception");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alvetia.lovehotel.R.id.view_bg_buttom_gift:
                setPanelVisible(false);
                break;
            case com.alvetia.lovehotel.R.id.tv_gift_huanbi1:
                openRecharge();
                break;
            case com.alvetia.lovehotel.R.id.tv_gift_content:
                toggleGiftNumsView();
                break;
            case com.alvetia.lovehotel.R.id.tv_gift_send:
                if (canSend) {
                    onSendClick();
                }
                break;
            case com.alvetia.lovehotel.R.id.rl_gift_batter22:
                // The combo button is disabled before the canSend check and enabled again only in
                // sendCallback, so it stays off until a reply arrives.
                batterButton.setEnabled(false);
                if (canSend) {
                    onSendClick();
                }
                break;
        }
    }

    /**
     * SINGLE_TOP keeps an account screen already on top from being stacked again. The tracker
     * event records the entry.
     */
    private void openRecharge() {
        Intent intent = new Intent(context, MineAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        EventTracker.onEvent(context, "Live_ver5", "充值", "进入充值");
    }

    /**
     * Switches between the normal send and amount buttons and the combo layout with its countdown
     * button.
     */
    private void setGiftPanelMode(boolean isBatter) {
        if (isBatter) {
            sendText.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            batterLayout.setVisibility(View.VISIBLE);
            batterButton.setVisibility(View.VISIBLE);
        } else {
            sendText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            batterLayout.setVisibility(View.GONE);
            batterButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a listener. Otherwise it reports the current times, then advances the
     * combo state. Trace: the first combo send reports 1 and moves times to 2, and the server
     * reply starts the countdown. The next send reports 2 and moves times to 3, which restarts the
     * countdown directly.
     */
    private void onSendClick() {
        if (giftListener != null) {
            Logger.debug(">>>Times = " + times);
            Logger.debug(">>>GiftType = " + giftType);
            // Blocks repeat combo sends until the server has confirmed the first one through
            // sendCallback.
            if (times > 1 && !comboEnabled) {
                return;
            }
            canSend = false;
            giftListener.onTimesChanged(times);
            if (giftType == gift_batter) {
                batterRunning = true;
                if (batterRunning) {
                    times++;
                } else {
                    times = 1;
                }
                Logger.debug(">>>>Times  = " + times);
                // times first reaches 3 on the second combo send, so from then on each send
                // restarts the countdown locally.
                if (times > 2) {
                    showBatterView();
                }
            } else if (giftType == gift_regular) {
                // A regular gift always sends with times 1 and leaves combo mode.
                times = 1;
                setGiftPanelMode(false);
            }
        }
    }

    /**
     * Refills the countdown to batterTotal and starts ticking. A cancelled TimerTask cannot be
     * scheduled again, so each countdown gets a new task after the old one is cancelled.
     */
    private void showBatterView() {
        setGiftPanelMode(true);
        batterCountdown = batterTotal;
        batterNumText.setText(String.valueOf(batterCountdown));
        if (batterTask != null) {
            batterTask.cancel();
            batterTask = null;
        }
        batterTask = new BatterTimerTask();
        try {
            // First tick after 100 ms, then one every 100 ms.
            batterTimer.schedule(batterTask, 100L, 100L);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag + ">>showBatterView ");
        }
    }

    /**
     * Builds the dialog on first use, full screen width with the soft keyboard requested visible.
     * On later uses it resets the entry to 0. It is shown only while the activity is alive.
     */
    private void showCustomNumDialog() {
        Logger.debug(logTag + ">>>setCoustomGiftNums()>> ");
        if (customNumDialog == null) {
            customNumDialog = new GiftNumsDialog(context, com.alvetia.lovehotel.R.style.InputDialog);
            customNumDialog.setListener(customNumCallback);
            WindowManager m = ((Activity) context).getWindowManager();
            Display d = m.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);
            WindowManager.LayoutParams p = customNumDialog.getWindow().getAttributes();
            p.width = dm.widthPixels;
            customNumDialog.getWindow().setAttributes(p);
            customNumDialog.setCancelable(true);
            customNumDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            customNumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {}
            });
        } else {
            customNumDialog.setGiftNums(0);
        }
        if (!((Activity) context).isFinishing()) {
            customNumDialog.show();
        }
    }

    /**
     * Ignores amounts of 0 or below, so an empty custom entry changes nothing. Otherwise it shows
     * the amount, switches from the grid back to the pager, and notifies the listener.
     */
    private void confirmGiftNums() {
        if (giftNums > 0) {
            setGiftNums(giftNums);
            toggleGiftNumsView();
            if (giftListener != null) {
                giftListener.onGiftNumsSelected(giftNums);
            }
        }
    }

    /**
     * Switches between the gift pager and the amount grid. While the grid shows, the indicator is
     * INVISIBLE rather than GONE, so it keeps its space.
     */
    private void toggleGiftNumsView() {
        if (viewPager.getVisibility() == View.VISIBLE) {
            viewPager.setVisibility(View.GONE);
            giftNumsGrid.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.INVISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            giftNumsGrid.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    public void setGiftListener(OnGiftSendListener listener) {
        giftListener = listener;
    }

    /** 退出直播间时释放：停止连击计时，关闭数量输入框 */
    public void release() {
        // After this cancel the Timer accepts no new tasks, and removing the handler's callbacks
        // drops ticks already queued.
        batterTimer.cancel();
        batterHandler.removeCallbacksAndMessages(null);
        if (customNumDialog != null) {
            customNumDialog.dismiss();
            customNumDialog = null;
        }
        giftListener = null;
    }

    public interface OnGiftSendListener {
        void onTimesChanged(int times);

        void onGiftSent(GivingGiftsViewModel.DataEntity model);

        void onPanelVisibilityChanged(boolean visible);

        void onGiftNumsSelected(int giftNums);
    }

    /**
     * Runs on the Timer thread every 100 ms. It only changes the counter and posts messages,
     * leaving view work to batterHandler. Counting from 30, it posts 30 updates, then posts what 2
     * on each later tick until the handler cancels it.
     */
    class BatterTimerTask extends TimerTask {

        private BatterTimerTask() {}

        @Override
        public void run() {
            try {
                if (batterCountdown > 0) {
                    batterCountdown--;
                    batterHandler.sendEmptyMessage(1);
                } else {
                    batterHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag + ">>BatterTimerTask 连击的TimerTask出错");
            }
        }
    }

    /**
     * A confirmed custom amount goes through the same check as a preset, so 0 is ignored. Toggling
     * from the dialog swaps the pager and the grid.
     */
    private GiftNumsDialog.GiftNumsDialogListener customNumCallback = new GiftNumsDialog.GiftNumsDialogListener() {

        @Override
        public void onCustomNumsConfirmed(int nums) {
            Logger.debug(logTag + "设置自定义礼物数量键盘输出监听 >>> " + nums);
            giftNums = nums;
            confirmGiftNums();
        }

        @Override
        public void onVisibilityToggled(boolean visible) {
            toggleGiftNumsView();
        }
    };

    /**
     * Cancels the dialog and drops it, so the next showCustomNumDialog builds a new one.
     */
    public void dismissCustomNumDialog() {
        if (customNumDialog != null) {
            customNumDialog.cancel();
            customNumDialog = null;
        }
    }

    /**
     * Stores the turntable prize that sendGift must match by id and count before it sends
     * IsTurnTable 1.
     */
    public void setTurnTable(int turnTableGiftId, ArrayList<LiveZhunPanModel.DataEntity> turnTableList, int giftNums) {
        this.turnTableGiftId = turnTableGiftId;
        this.turnTableList = turnTableList;
        this.turnTableGiftCount = giftNums;
    }
}
