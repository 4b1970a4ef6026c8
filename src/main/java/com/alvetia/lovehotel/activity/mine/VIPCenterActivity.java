/*
 * Shows the VIP center. The screen has a header with the user's avatar, name, remaining VIP days
 * and purchase count, plus a list of VIP packages fetched with a GET. computeLayoutSizes must run
 * before initViews, which applies its layout params; the goods callback then fills the header
 * through showVipStatus and builds VipGoodsAdapter. Tapping a package opens a confirm dialog
 * worded as a renewal or a first purchase, and confirming posts the purchase. On success the
 * purchase callback updates the stored VIP fields, broadcasts the change and redraws the header;
 * on the insufficient-balance code it opens a recharge prompt.
 */
package com.alvetia.lovehotel.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.account.MineAccountActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.PurchaseGoodsListModel;
import com.alvetia.lovehotel.model.UpdateVipUserExtendModel;
import com.alvetia.lovehotel.view.AutoHeightListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import unnamed.LogUtils;
import unnamed.ImageLoader;
import unnamed.ApiUrls;
import unnamed.VipGoodsAdapter;
import unnamed.UserInfoDao;
import unnamed.GiftConfirmDialog;
import unnamed.LoadingDialogManager;
import unnamed.SimpleDialog;
import unnamed.HttpManager;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.BitmapUtils;
import unnamed.ScreenUtils;

public class VIPCenterActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    private TopBarView topBar;
    private LoadingAnimationView loadingView;
    private RelativeLayout vipInfoLayout;
    private RoundedImageView avatarView;
    private ImageView vipExplainIcon;
    private ImageView vipBgView;            // vip背景图
    private TextView nameText;              // 用户名
    private TextView vipExplainText;        // vip说明文字
    private TextView vipDaysText;           // vip剩余时长
    private TextView openCountText;         // 已开通vip次数
    private AutoHeightListView listView;

    private HttpManager netRequest;
    /**
     * Side length in pixels of the square avatar, set by computeLayoutSizes.
     */
    private int avatarSize;
    private LinearLayout.LayoutParams listLayoutParams;
    private RelativeLayout.LayoutParams avatarLayoutParams;

    /**
     * Starts as an empty entity and is replaced by every list reply, with null when parsing fails;
     * goodsItemListener reads getDays from it.
     */
    private PurchaseGoodsListModel.DataEntity goodsData = new PurchaseGoodsListModel.DataEntity();
    /**
     * Package list from the last successful reply; click positions from the adapter index into it.
     */
    private List<PurchaseGoodsListModel.DataEntity.PurchaseGoodsEntity> goodsList;
    private VipGoodsAdapter goodsAdapter;
    private GiftConfirmDialog payDialog;
    private Bitmap cachedBitmap;
    /**
     * Holds the header background decoded in showVipStatus so onDestroy can recycle it; each call
     * replaces the reference.
     */
    private Bitmap vipBgBitmap;

    private DataCallback goodsCallback = new DataCallback() {
        @Override
        public void notNet(int errorCode) {
            showFailure(errorCode, VIPCenterActivity.this.getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int errorCode, String success) {
            GsonUtils gsonUtils = new GsonUtils();
            PurchaseGoodsListModel goodsModel = gsonUtils.<PurchaseGoodsListModel>fromJson(success, PurchaseGoodsListModel.class);
            // goodsData becomes null when the body fails to parse, so the field never keeps data
            // from an earlier reply.
            goodsData = goodsModel == null ? null : goodsModel.getData();
            // The list must be non-empty before the result code is looked at; a missing or empty
            // list goes to showFailure with code 0 and an empty message whatever the result code.
            if (goodsModel != null && goodsData != null && goodsData.getPurchaseGoods() != null
                    && goodsData.getPurchaseGoods().size() > 0) {
                if (goodsModel.getResultCode() == 1000) {
                    loadingView.setVisibility(View.GONE);
                    showVipStatus(goodsModel.getData().getDays(), goodsModel.getData().getVipCount());
                    goodsList = goodsModel.getData().getPurchaseGoods();
                    // A new adapter is built for every successful reply; the flag passed is true
                    // when days is 0 or more.
                    goodsAdapter = new VipGoodsAdapter(context, goodsList, goodsData.getDays() >= 0, goodsItemListener);
                    listView.setAdapter(goodsAdapter);
                } else {
                    showFailure(goodsModel.getResultCode(), goodsModel.getMessage());
                }
            } else {
                showFailure(0, "");
            }
        }

        @Override
        public void getDataFail(int errorCode, String fail) {
            showFailure(errorCode, "");
        }
    };

    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadingView.setTvToastText(getString(R.string.efforts_loading));
            requestGoods();
        }
    };

    // 商品列表item点击事件
    private VipGoodsAdapter.PurchaseClickListener goodsItemListener = new VipGoodsAdapter.PurchaseClickListener() {
        @Override
        public void onPurchaseClick(final int position) {
            // The renewal wording is used only when days is 0 or more and the stored vip flag is
            // 1; otherwise the first-purchase wording. For example, a 3-month package for a
            // current VIP reads as a 3-month renewal.
            String confirmText;
            // 判断是续费还是开通
            if (goodsData.getDays() >= 0 && UserInfoDao.getUserInt("vip") == 1) {
                // 续费
                confirmText = "确认充值" + goodsList.get(position).getPurchaseMonth() + "个月VIP会员?";
            } else {
                confirmText = "确认开通" + goodsList.get(position).getPurchaseMonth() + "个月VIP会员?";
            }
            // Each click replaces payDialog with a new dialog. onConfirm shows the wait dialog,
            // which every payCallback branch dismisses, then posts the purchase for the clicked
            // position.
            payDialog = new GiftConfirmDialog(context, confirmText, R.mipmap.ic_vip_sucsess, new GiftConfirmDialog.GiftConfirmListener() {
                @Override
                public void onConfirm() {
                    // 弹出等待进度条
                    LoadingDialogManager.show(context, "请稍等...", 0);
                    submitPurchase(position);
                }
            });
            if (!isFinishing()) {
                payDialog.show();
            }
        }
    };

    // 支付请求回调
    private DataCallback payCallback = new DataCallback() {
        @Override
        public void notNet(int errorCode) {
            LoadingDialogManager.dismiss();
            mFailTextToast(0, VIPCenterActivity.this.getString(R.string.network_fail));
        }

        @Override
        public void getDataSuccess(int errorCode, String success) {
            LoadingDialogManager.dismiss();
            GsonUtils gsonUtils = new GsonUtils();
            UpdateVipUserExtendModel extendModel = gsonUtils.fromJson(success, UpdateVipUserExtendModel.class);
            // 返回的数据为空
            if (extendModel == null) {
                LogUtils.show(context, "未知错误");
                // 购买成功
            } else if (extendModel.getResultCode() == 1000 && extendModel.getData() != null && extendModel.getData().getUser() != null) {
                // Success needs code 1000 with both data and user present. Only then are the
                // stored vip flag, expiry days and money updated and the header redrawn with the
                // returned days and count.
                mFailTextToast(0, getString(R.string.pay_vip5));
                // 发送VIP状态广播
                Intent broadcastIntent = new Intent("com.alvetia.lovehotel.activity.mine.vip");
                sendBroadcast(broadcastIntent);
                // 更新本地存储数据
                UserInfoDao.updateUserField("vip", 1);
                UserInfoDao.updateUserField("vipexpirationday", extendModel.getData().getVIPday());
                UserInfoDao.updateUserField("usermoney", Integer.valueOf(extendModel.getData().getUser().getUserMoney()));
                showVipStatus(extendModel.getData().getVIPday(), extendModel.getData().getVipCount() + "");
                // 余额不足
            } else if (extendModel.getResultCode() == 2001) {
                // 2001 is treated as insufficient balance and gets a recharge prompt instead of a
                // message.
                showInsufficientBalanceDialog();
            } else {
                // 其他购买不成功的原因
                LogUtils.show(context, !TextUtils.isEmpty(extendModel.getMessage()) ? extendModel.getMessage() : "未知错误");
            }
        }

        @Override
        public void getDataFail(int errorCode, String fail) {
            LoadingDialogManager.dismiss();
            mFailTextToast(0, fail);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip_center);
        setPageNameTag("会员中心界面");
        // Must precede initViews, which applies avatarLayoutParams and listLayoutParams;
        // loadUserInfo in turn needs the avatar and name views found by initViews.
        computeLayoutSizes();
        initViews();
        loadUserInfo();
        requestGoods();
        super.onCreate(savedInstanceState);
    }

    private void initTopBar() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("会员中心");
        topBar.getBtLeft().setOnClickListener(this);
    }

    private void initViews() {
        initTopBar();
        loadingView = (LoadingAnimationView) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        vipInfoLayout = (RelativeLayout) findViewById(R.id.rl_vip_info);
        avatarView = (RoundedImageView) findViewById(R.id.iv_avatar);
        vipExplainIcon = (ImageView) findViewById(R.id.iv_vip_explain);
        vipBgView = (ImageView) findViewById(R.id.iv_vip_bg);
        nameText = (TextView) findViewById(R.id.tv_user_name);
        vipExplainText = (TextView) findViewById(R.id.tv_vip_explain);
        vipDaysText = (TextView) findViewById(R.id.tv_vip_days_remaining);
        openCountText = (TextView) findViewById(R.id.tv_open_vip_count);
        listView = (AutoHeightListView) findViewById(R.id.listview);
        avatarView.setLayoutParams(avatarLayoutParams);
        vipInfoLayout.setLayoutParams(listLayoutParams);
        avatarView.setOval(true);
        avatarView.setBorderWidth(getResources().getDimension(R.dimen.distance_3));
        avatarView.setBorderColor(ContextCompat.getColor(this, R.color.color_ffffff));
        vipExplainText.setText(Html.fromHtml(getResources().getString(R.string.vip_center1)));
    }

    // 计算头像和VIP信息区域的尺寸
    private void computeLayoutSizes() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Example: a 1080 px wide screen gives 1080 / 8 = 135 px plus 3 dp for the avatar, and a
        // 540 px tall VIP info area.
        avatarSize = screenWidth / 8 + ScreenUtils.dpToPx(this, 3.0F);
        avatarLayoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        listLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 2);
    }

    // 加载用户头像和昵称
    private void loadUserInfo() {
        // Falls back to the default avatar drawable for the stored avatar address.
        ImageLoader.getInstance().displayImage(this, UserInfoDao.getUserString("avatar"), avatarView, R.mipmap.ic_default_avatar);
        nameText.setText(UserInfoDao.getUserString("nickname"));
    }

    // 获取VIP商品列表
    private void requestGoods() {
        if (netRequest == null) {
            netRequest = HttpManager.getInstance(this);
        }
        netRequest.setHeadersInitialized(false);
        netRequest.setMethod(HttpManager.HttpMethod.GET);
        // The query asks for goodType 0 and sends the app version name and the platform. Method
        // and headers are reset first because submitPurchase reconfigures the same shared
        // instance.
        netRequest.request(ApiUrls.purchaseGoodsList + "?goodType=0&AppVersion=" + ScreenUtils.getVersionName(this) + "&Platform=Android", goodsCallback);
    }

    private void showFailure(int code, String fail) {
        mFailLoadToast(code, fail, loadingView, retryListener);
    }

    // 提交VIP购买请求
    private void submitPurchase(int position) {
        // UserID and ToUserID are both the current user, so the purchase is for the buyer; goods
        // id and months come from goodsList at the clicked position.
        postDataMap = new ArrayMap<>();
        postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
        postDataMap.put("ToUserID", UserInfoDao.getUserString("user_id"));
        postDataMap.put("GoodsID", goodsList.get(position).getPurchaseID() + "");
        postDataMap.put("Month", String.valueOf(goodsList.get(position).getPurchaseMonth()));
        postDataMap.put("Remark", "VIP");
        if (netRequest == null) {
            netRequest = HttpManager.getInstance(this);
        }
        netRequest.setHeadersInitialized(false);
        netRequest.setMethod(HttpManager.HttpMethod.POST);
        netRequest.requestWithParams(ApiUrls.liveUpdateVipV5, postDataMap, payCallback);
    }

    // 设置VIP状态
    private void showVipStatus(int days, String count) {
        // Zero or negative days show the no-VIP text and background. Otherwise the count is
        // wrapped in text, e.g. 30 becomes pay_vip11 + "30" + pay_vip12; the open count is placed
        // between pay_vip13 and pay_vip14 in the same way.
        if (days <= 0) {
            vipDaysText.setText(getString(R.string.pay_vip10));
            vipBgBitmap = BitmapUtils.decodeResource(context, R.mipmap.bg_vip_no);
            vipBgView.setImageBitmap(vipBgBitmap);
        } else {
            vipDaysText.setText(getString(R.string.pay_vip11) + days + getString(R.string.pay_vip12));
            vipBgBitmap = BitmapUtils.decodeResource(context, R.mipmap.bg_vip_yes);
            vipBgView.setImageBitmap(vipBgBitmap);
        }
        openCountText.setText(getString(R.string.pay_vip13) + count + getString(R.string.pay_vip14));
    }

    @Override
    public void onClick(View v) {
        // Compares the view itself rather than its id; only the back button is bound to this
        // listener.
        if (v == topBar.getBtLeft()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the network helper, recycles any header bitmaps not yet recycled, and closes
        // the confirm and wait dialogs before the base teardown.
        if (netRequest != null) {
            netRequest.release();
            netRequest = null;
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        if (vipBgBitmap != null && !vipBgBitmap.isRecycled()) {
            vipBgBitmap.recycle();
            vipBgBitmap = null;
        }
        dismissPayDialog();
        LoadingDialogManager.dismiss();
        super.onDestroy();
    }

    private void dismissPayDialog() {
        if (payDialog != null) {
            // cancel is called whether or not the dialog is showing, and the field is cleared
            // afterwards.
            payDialog.cancel();
            payDialog = null;
        }
    }

    // 弹出余额不足提示框
    private void showInsufficientBalanceDialog() {
        if (!isFinishing()) {
            // Only noClick acts, opening the account screen with FLAG_ACTIVITY_SINGLE_TOP;
            // yesClick is empty.
            new SimpleDialog(context, new SimpleDialog.DialogCallback() {
                @Override
                public void yesClick(int tag) {
                }

                @Override
                public void noClick() {
                    Intent intent = new Intent(context, MineAccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }, "", "余额不足，请充值", "取消", "去充值").show();
        }
    }
}
