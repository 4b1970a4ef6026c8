/*
 * Shows the nobility tiers from a purchase-goods request as swipeable pages, and lets the user
 * either open a tier for an anchor or renew the tier they already hold. onCreate reads the target
 * anchor and room from the intent, builds the views, then requests the goods list.
 * goodsListCallback fills the pager and stores the held level, its expiry and its recipient.
 * onPageSelected and updateLevelView switch the panel between open and renew by comparing
 * nobilityLevel with position + 1, and the button label they set is what onClick and
 * submitPurchase later read. purchaseCallback updates stored user fields, redraws the current page
 * and broadcasts the change.
 */
package com.alvetia.lovehotel.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.account.MineAccountActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.PurchaseGoodsListModel;
import com.alvetia.lovehotel.model.UpdateVipUserExtendModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.PagerSlidingTabStrip;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.InfoAdapter;
import unnamed.UserInfoDao;
import unnamed.GiftConfirmDialog;
import unnamed.LoadingDialogManager;
import unnamed.SimpleDialog;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.ScreenUtil;
import unnamed.NobilityPagerAdapter;
import unnamed.NobilityPageTransformer;

/**
 * Implements OnClickListener itself, so the back icon, the top bar's left button and the operation
 * button share one onClick, which tells them apart by reference.
 */
public class MineNobilityActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    private TopBarView topBar;
    private LoadingAnimationView loadingView;
    private LinearLayout loadLayout;

    //标题
    private ImageView backIcon;
    private TextView titleText;

    //直播间进入
    private int roomId = 0;

    //需要开通的用户当前信息
    private int needOpenId;
    /**
     * Name and live code of the anchor to open for, shown in the open-anchor text; needOpenId
     * stays 0 when the intent names no anchor.
     */
    private String needOpenNickName;
    private int needOpenLiveCode;

    // 内容
    private ViewPager viewPager;    // 爵位tab页
    private PagerSlidingTabStrip tabStrip;    // 爵位tabs页
    private NobilityPagerAdapter pagerAdapter;
    private NobilityPageTransformer pageTransformer;

    private LinearLayout openInformationLayout;   // 可续费信息
    private LinearLayout openAnchorLayout;
    private RelativeLayout briefIntroductionLayout;
    private TextView openAnchorText;
    private TextView nobilityNameText;  // 续费或开通
    private TextView discountText;
    private TextView validityText;  // 有效期至......

    private ImageView specialEffectsImage;  // 特效
    private InfoAdapter extendListAdapter;
    private ListView listView;  // 爵位信息
    private String[] extendInfoArray;
    private String extendInfo;

    private TextView operationButton;// 按钮
    private HttpManager request;

    private GiftConfirmDialog confirmDialog;
    /**
     * Index i here is pager page i and tier level i + 1, which is why level checks compare
     * nobilityLevel with position + 1 and renewals read purchaseGoods.get(nobilityLevel - 1).
     */
    private List<PurchaseGoodsListModel.DataEntity.PurchaseGoodsEntity> purchaseGoods = new ArrayList<>();
    /**
     * 0 means no nobility held; set from the goods list and again after each successful purchase.
     */
    private int nobilityLevel = 0;  // 当前爵位等级
    /**
     * Id of the anchor the held nobility belongs to, 0 when none; it is the ToUserID sent when
     * renewing.
     */
    private int nobilityToUser; // 已购买用户ID

    private String nobilityToUserName; // 已购买用户名称
    private int nobilityToUserLiveCode; // 已购买用户编号
    /**
     * Raw expiry from the server; formatDate cuts it to its date part for the renew text.
     */
    private String exTime;// 当前有效期至

    /**
     * Set by submitPurchase from the button label and read in purchaseCallback to choose between
     * notifying the live room and closing, or just showing a toast.
     */
    private boolean isOpenAction = false;   //是开通还是续费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_nobility);
        setPageNameTag("爵位界面");

        // Missing extras fall back to 0, so a launch without them leaves needOpenId 0 and the page
        // runs with no named anchor.
        roomId = getIntent().getIntExtra("roomId", 0);
        needOpenId = getIntent().getIntExtra("needOpenId", 0);
        needOpenNickName = getIntent().getStringExtra("needOpenNickName");
        needOpenLiveCode = getIntent().getIntExtra("needOpenLiveCode", 0);

        Logger.debug("needOpenId>>>" + needOpenId);
        Logger.debug("needOpenNickName>>>" + needOpenNickName);
        Logger.debug("needOpenLiveCode>>>" + needOpenLiveCode);

        // Views are bound before the request starts because the callback writes into them.
        initViews();
        requestData();

        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        // 页头
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("爵位");
        topBar.getBtLeft().setOnClickListener(this);
        loadingView = (LoadingAnimationView) findViewById(R.id.loading_view);
        loadLayout = (LinearLayout) findViewById(R.id.ll_load_view);
        loadLayout.setVisibility(View.VISIBLE);

        // 标题
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("爵位");
        // 可续费信息
        openInformationLayout = (LinearLayout) findViewById(R.id.ll_open_information);
        openAnchorLayout = (LinearLayout) findViewById(R.id.ll_open_anchor);
        briefIntroductionLayout = (RelativeLayout) findViewById(R.id.rl_brief_introduction);
        openAnchorText = (TextView) findViewById(R.id.tv_open_anchor);
        nobilityNameText = (TextView) findViewById(R.id.tv_nobility_name);
        discountText = (TextView) findViewById(R.id.tv_discount);
        validityText = (TextView) findViewById(R.id.tv_term_of_validity);
        specialEffectsImage = (ImageView) findViewById(R.id.iv_special_effects);

        listView = (ListView) findViewById(R.id.listview);

        operationButton = (TextView) findViewById(R.id.bt_operation);
        operationButton.setOnClickListener(this);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_pager);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Height is half the screen width, e.g. 540 px tall on a 1080 px wide screen.
        layoutParams.height = ScreenUtil.getScreenWidth(this) / 2;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Guards against selections before the list is loaded or past its end; in that
                    // case only the info list is hidden.
                    if (purchaseGoods != null && purchaseGoods.size() > position) {
                        listView.setVisibility(View.VISIBLE);

                        extendInfo = purchaseGoods.get(position).getExtendInfo();

                        // The text "null" is treated like an empty value. Otherwise the first and
                        // last characters are cut and the rest split on the quote-comma-quote
                        // sequence, e.g. "a","b" becomes a","b and then the items a and b.
                        if (!TextUtils.isEmpty(extendInfo) && !TextUtils.equals(extendInfo, "null")) {
                            extendInfo = extendInfo.substring(1, extendInfo.length() - 1);
                            extendInfoArray = extendInfo.split("\",\"");

                            // The adapter is created once and later refilled, so switching pages
                            // does not rebind the ListView.
                            if (extendListAdapter == null) {
                                extendListAdapter = new InfoAdapter(context, extendInfoArray);
                                listView.setAdapter(extendListAdapter);
                            } else {
                                extendListAdapter.setItems(extendInfoArray);
                                extendListAdapter.notifyDataSetChanged();
                            }

                            // Each tier's list starts again from its first entry.
                            listView.smoothScrollToPosition(0);
                        }

                        updateLevelView(position, purchaseGoods.get(position));

                        // With a named anchor the row is shown on every page: on the held tier's
                        // page it names the current recipient, elsewhere the anchor being opened
                        // for.
                        if (needOpenId != 0) {  // 指定了开通主播
                            openInformationLayout.setVisibility(View.VISIBLE);

                            if (nobilityToUser != 0 && nobilityLevel > 0 && nobilityLevel == (position + 1)) {
                                openAnchorText.setText("开通主播：" + nobilityToUserName + "(" + nobilityToUserLiveCode + ")");
                            } else {
                                openAnchorText.setText("开通主播：" + needOpenNickName + "(" + needOpenLiveCode + ")");
                            }
                        } else {    // 未指定开通主播
                            // Without a named anchor the row appears only on the held tier's page,
                            // where its text was already set by the goods-list callback.
                            if (nobilityToUser != 0 && nobilityLevel > 0 && nobilityLevel == (position + 1)) {
                                openInformationLayout.setVisibility(View.VISIBLE);
                            } else {
                                openInformationLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        listView.setVisibility(View.GONE);
                    }
                    EventTracker.onEvent(context, "Live_ver5", "爵位", purchaseGoods.get(position).getPurchaseName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backIcon || v == topBar.getBtLeft()) {
            finish();
        } else if (v == operationButton) {
            // Opening is refused with a toast when no anchor was named or the named anchor is the
            // user; the label read here is the mode set by updateLevelView, and renewal is never
            // refused.
            if (TextUtils.equals(operationButton.getText(), "开通") && (needOpenId == 0 || TextUtils.equals(String.valueOf(needOpenId), UserInfoDao.getUserString("user_id")))) {
                Logger.toast(context, "请在直播间给喜欢的主播开通爵位");
            } else {
                // An open dialog is dismissed before a new one is built, so at most one confirm
                // dialog exists.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }

                String content;

                // This is the same test updateLevelView uses, so the text matches the label. E.g.
                // with nobilityLevel 3 on page index 2 it is a renewal and reads
                // purchaseGoods.get(2) with its renew price; on any other page it is an open at
                // that page's purchase price.
                if (nobilityLevel <= 0 || nobilityLevel != (viewPager.getCurrentItem()) + 1) {
                    content = "是否花费"
                            + purchaseGoods.get(viewPager.getCurrentItem()).getPurchasePrice()
                            + "钻石开通1个月"
                            + purchaseGoods.get(viewPager.getCurrentItem()).getPurchaseName()
                            + "爵位？";
                } else {
                    content = "是否花费"
                            + purchaseGoods.get(nobilityLevel - 1).getRenewPrice()
                            + "钻石续费1个月"
                            + purchaseGoods.get(nobilityLevel - 1).getPurchaseName()
                            + "爵位？";
                }

                // The icon follows the current page, so index 0 maps to level 1; the purchase is
                // only sent when the dialog is confirmed.
                confirmDialog = new GiftConfirmDialog(context, content, getLevelIcon(viewPager.getCurrentItem() + 1), new GiftConfirmDialog.GiftConfirmListener() {
                    @Override
                    public void onConfirm() {
                        submitPurchase();
                    }
                });

                // The dialog is not shown once the activity is finishing.
                if (!isFinishing()) {
                    confirmDialog.show();
                }
            }
        }
    }

    private void requestData() {
        // One HttpManager is kept and shared by the list request and the purchase request;
        // onDestroy releases it.
        if (request == null) {
            request = HttpManager.getInstance(this);
        }

        request.setHeadersInitialized(false);
        request.setMethod(HttpManager.HttpMethod.GET);
        // The goods type, app version and platform go in the query string, and the reply goes to
        // goodsListCallback.
        request.request(ApiUrls.purchaseGoodsList + "?goodType=1&AppVersion=" + ScreenUtil.getVersionName(this) + "&Platform=Android", goodsListCallback);
    }

    private void showFailure(int code, String message) {
        // The click listener passed along resets the loading text and calls requestData again,
        // which gives every failure path a retry.
        mFailLoadToast(code, message, loadingView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setTvToastText(getString(R.string.efforts_loading));
                requestData();
            }
        });
    }

    private DataCallback goodsListCallback = new DataCallback() {
        @Override
        public void notNet(int stateCode) {
            showFailure(stateCode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int stateCode, String dataJson) {
            try {
                PurchaseGoodsListModel model = new GsonUtils().fromJson(dataJson, PurchaseGoodsListModel.class);

                // A missing or empty tier list counts as a failure with code 0 and is checked
                // before the result code.
                if (model == null || model.getData() == null || model.getData().getPurchaseGoods() == null || model.getData().getPurchaseGoods().size() <= 0) {
                    showFailure(0, "");
                } else {
                    // 1000 is the only result code treated as success here; any other code shows
                    // the server message.
                    if (model.getResultCode() == 1000) {
                        setStatusBarColor(R.color.color_3023AE);
                        setStatusBar();

                        // Hides the loading overlay once data is usable.
                        loadLayout.setVisibility(View.GONE);

                        // Replaces the empty starting list; from here the pager, onClick and
                        // submitPurchase all index into this list.
                        purchaseGoods = model.getData().getPurchaseGoods();
                        UserInfoDao.updateUserField("nobility_level", model.getData().getNobilityLevel());

                        pagerAdapter = new NobilityPagerAdapter(context, purchaseGoods);
                        pageTransformer = new NobilityPageTransformer(viewPager, pagerAdapter);
                        // Page animation is off; the offscreen limit of 3 keeps up to three pages
                        // on each side alive.
                        pageTransformer.setAnimationEnabled(false);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setPageTransformer(false, pageTransformer);
                        viewPager.setOffscreenPageLimit(3);
                        // The tab strip is bound after the adapter is set so it can read the
                        // pages.
                        tabStrip.setViewPager(viewPager);

                        nobilityToUser = model.getData().getNobilityToUser();
                        nobilityToUserName = model.getData().getNobilityToUserName();
                        nobilityToUserLiveCode = model.getData().getNobilityToUserLiveCode();
                        // With a named anchor the text names that anchor. Otherwise the row shows
                        // the recipient of the held nobility, or is hidden when there is none.
                        if (needOpenId != 0) {  // 指定了开通主播
                            openAnchorText.setText("开通主播：" + needOpenNickName + "(" + needOpenLiveCode + ")");
                        } else {    // 未指定开通主播
                            if (nobilityToUser != 0) {
                                openInformationLayout.setVisibility(View.VISIBLE);
                                openAnchorText.setText("开通主播：" + nobilityToUserName + "(" + nobilityToUserLiveCode + ")");
                            } else {
                                openInformationLayout.setVisibility(View.GONE);
                            }
                        }

                        exTime = model.getData().getNobilityExTime();
                        // The level is stored before a page is chosen below, so updateLevelView
                        // and onPageSelected see the held level.
                        nobilityLevel = model.getData().getNobilityLevel();
                        // Page 0's info list is filled here directly, the same way onPageSelected
                        // does, because staying on item 0 raises no selection event.
                        extendInfo = purchaseGoods.get(0).getExtendInfo();
                        if (!TextUtils.isEmpty(extendInfo) && !TextUtils.equals(extendInfo, "null")) {
                            // 去掉首尾引号后按 "," 拆分
                            extendInfo = extendInfo.substring(1, extendInfo.length() - 1);
                            extendInfoArray = extendInfo.split("\",\"");
                            extendListAdapter = new InfoAdapter(context, extendInfoArray);
                            listView.setAdapter(extendListAdapter);
                        }
                        // Levels 0 and 1 both stay on page 0 and draw it directly; level n of 2 or
                        // more jumps to index n - 1, e.g. level 4 selects index 3 and
                        // onPageSelected draws the renew form.
                        if (nobilityLevel == 0 || nobilityLevel == 1) {
                            updateLevelView(0, purchaseGoods.get(0));
                        } else {
                            viewPager.setCurrentItem(nobilityLevel - 1 > 0 ? (nobilityLevel - 1) : 0);
                        }
                    } else {
                        showFailure(model.getResultCode(), model.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getDataFail(int stateCode, String failString) {
            showFailure(stateCode, "");
        }
    };

    private DataCallback purchaseCallback = new DataCallback() {
        @Override
        public void notNet(int stateCode) {
            // Each outcome first dismisses the loading dialog shown by submitPurchase.
            LoadingDialogManager.dismiss();

            Logger.toast(context, getString(R.string.network_fail));
        }

        @Override
        public void getDataSuccess(int stateCode, String dataJson) {
            LoadingDialogManager.dismiss();

            UpdateVipUserExtendModel model = new GsonUtils().fromJson(dataJson, UpdateVipUserExtendModel.class);
            if (model == null) {
                Logger.toast(context, "未知错误");
            } else {
                switch (model.getResultCode()) {
                    case 1000:
                        // A success code without user data is reported like an error, using the
                        // server message when there is one.
                        if (model.getData() == null || model.getData().getUser() == null) {
                            Logger.toast(context, !TextUtils.isEmpty(model.getMessage()) ? model.getMessage() : "未知错误");
                            break;
                        }

                        nobilityLevel = model.getData().getUser().getNobilityLevel();

                        // When the server's recipient differs from the stored one, the named
                        // anchor's id, name and code become the stored recipient shown below.
                        if (model.getData().getUser().getNobilityToUser() != nobilityToUser) {
                            nobilityToUser = needOpenId;
                            nobilityToUserName = needOpenNickName;
                            nobilityToUserLiveCode = needOpenLiveCode;
                        }

                        // Stores the new balances, level, remaining days and user level for other
                        // screens to read.
                        UserInfoDao.updateUserField("usermoney", model.getData().getUser().getUserMoney());
                        UserInfoDao.updateUserField("user_sub_money", model.getData().getUser().getUserSubMoney());
                        UserInfoDao.updateUserField("nobility_level", model.getData().getUser().getNobilityLevel());
                        UserInfoDao.updateUserField("nobility_ex_day", model.getData().getNobilityday());
                        UserInfoDao.updateUserField("level", model.getData().getObjFUserLevel());
                        exTime = model.getData().getUser().getNobilityExTime();

                        // Redraws the current page with the new level, so a page matching that
                        // level switches to the renew form and label.
                        if (viewPager != null && purchaseGoods != null && purchaseGoods.size() > viewPager.getCurrentItem()) {
                            updateLevelView(viewPager.getCurrentItem(), purchaseGoods.get(viewPager.getCurrentItem()));
                        }
                        openInformationLayout.setVisibility(View.VISIBLE);
                        openAnchorText.setText("开通主播：" + nobilityToUserName + "(" + nobilityToUserLiveCode + ")");
                        // 广播爵位变更
                        Intent nobIntent = new Intent("com.alvetia.lovehotel.activity.mine.nobility");
                        sendBroadcast(nobIntent);
                        // 广播余额变更
                        Intent intent = new Intent("com.alvetia.lovehotel.activity.mine.money");
                        sendBroadcast(intent);
                        // 开通时通知直播间并关闭页面
                        if (isOpenAction) {
                            String openNobilityAction = "com.alvetia.lovehotel.activity.live.open.nobility";
                            Intent openNobilityIntent = new Intent(openNobilityAction);
                            openNobilityIntent.putExtra("NobilityLeve", nobilityLevel);
                            openNobilityIntent.putExtra("ObjTUserLevel", model.getData().getObjTUserLevel());
                            openNobilityIntent.putExtra("ObjTUserMoney", model.getData().getObjTUserMoney());
                            sendBroadcast(openNobilityIntent);
                            finish();
                        } else {
                            Logger.toast(context, "续费成功");
                        }
                        break;
                    case 2001:
                        // Result 2001 opens the recharge prompt instead of a toast.
                        showInsufficientBalance();  //余额不足
                        break;
                    default:
                        Logger.toast(context, !TextUtils.isEmpty(model.getMessage()) ? model.getMessage() : "未知错误");

                        break;
                }
            }
        }

        @Override
        public void getDataFail(int stateCode, String failString) {
            LoadingDialogManager.dismiss();
            // Network-level failures show the failure text as a toast.
            Logger.toast(context, failString);
        }
    };

    private void updateLevelView(int position, PurchaseGoodsListModel.DataEntity.PurchaseGoodsEntity item) {
        Logger.debug("position>>>" + position);
        // Renew form when the page matches the held level, open form otherwise; e.g. with level 2,
        // position 1 renews and positions 0 or 2 open. The button label set here is the mode that
        // onClick and submitPurchase read.
        if (nobilityLevel > 0 && nobilityLevel == (position + 1)) {   // 续费
            nobilityNameText.setTextColor(ContextCompat.getColor(context, R.color.color_FF8B33));
            nobilityNameText.setText(item.getPurchaseName());
            discountText.setText(item.getPurchaseName() + "续费只需要" + item.getRenewPrice() + "钻石，立即获得" + item.getRenewGiveMoney() + "钻石券");
            operationButton.setText("续费");
            validityText.setVisibility(View.VISIBLE);// 当前有效期至......
            // Only the renew form shows the expiry line.
            validityText.setText("(有效期至" + formatDate(exTime) + ")");
        } else {    // 开通
            nobilityNameText.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            nobilityNameText.setText("开通" + item.getPurchaseName() + "首月" + item.getPurchasePrice() + "钻石");
            discountText.setText(item.getPurchaseName() + "开通只需要" + item.getPurchasePrice() + "钻石，立即获得" + item.getGiveMoney() + "钻石券");
            operationButton.setText("开通");
            validityText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the part before the first T; an empty value or one without a T gives an empty
     * string.
     */
    private String formatDate(String date) {
        if (TextUtils.isEmpty(date) || !date.contains("T")) {
            return "";
        }
        return date.split("T")[0];
    }

    private void submitPurchase() {
        // The loading dialog stays up until purchaseCallback dismisses it.
        LoadingDialogManager.showCancelable(context, "请稍后...", 0, false);
        postDataMap = new ArrayMap<String, String>();
        postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));

        // The label chooses the recipient: renewing sends to the stored recipient, opening sends
        // to needOpenId, and isOpenAction records which for purchaseCallback.
        if (TextUtils.equals(operationButton.getText(), "续费")) {
            postDataMap.put("ToUserID", String.valueOf(nobilityToUser));
            isOpenAction = false;
        } else {
            postDataMap.put("ToUserID", String.valueOf(needOpenId));
            isOpenAction = true;
        }
        // The goods id comes from the page on screen, and each purchase is for one month.
        postDataMap.put("GoodsID", String.valueOf(purchaseGoods.get(viewPager.getCurrentItem()).getPurchaseID()));
        postDataMap.put("RoomID", String.valueOf(roomId));
        postDataMap.put("Month", String.valueOf(1));
        postDataMap.put("Remark", "爵位");

        if (request == null) {
            request = HttpManager.getInstance(this);
        }

        request.setHeadersInitialized(false);
        request.setMethod(HttpManager.HttpMethod.POST);
        request.requestWithParams(ApiUrls.liveUpdateVipV5, postDataMap, purchaseCallback);
    }

    @Override
    protected void onDestroy() {
        // The shared HttpManager is released and cleared, and a confirm dialog that is still
        // showing is dismissed.
        super.onDestroy();
        if (request != null) {
            request.release();
            request = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }


    /**
     * Levels 1 to 5 each get their own icon; any other value, including 0 or 6 and above, gets the
     * last icon.
     */
    public int getLevelIcon(int level) {
        return level == 1 ? R.mipmap.ic_peerage_viscount :
                level == 2 ? R.mipmap.ic_peerage_count :
                        level == 3 ? R.mipmap.ic_peerage_marquis :
                                level == 4 ? R.mipmap.ic_peerage_duke :
                                        level == 5 ? R.mipmap.ic_peerage_king : R.mipmap.ic_peerage_god;
    }

    /**
     * Shown only while the activity is not finishing. yesClick does nothing; noClick opens
     * MineAccountActivity with SINGLE_TOP, so an instance already on top is reused.
     */
    private void showInsufficientBalance() {
        if (!isFinishing()) {
            SimpleDialog simpleDialog = new SimpleDialog(context, new SimpleDialog.DialogCallback() {
                @Override
                public void yesClick(int messageId) {
                }

                @Override
                public void noClick() {
                    Intent intent = new Intent(context, MineAccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }, "", "余额不足，请充值", "取消", "去充值");
            simpleDialog.show();
        }
    }
}
