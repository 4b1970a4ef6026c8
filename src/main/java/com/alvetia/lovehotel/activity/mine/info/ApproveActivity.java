/*
 * Collects two photos for image verification, shows them in a grid sized from the screen width,
 * and uploads them in one request. The photo bytes live in photoList. updateUserPhoto writes the
 * first slot from a Bitmap, and selectSingglePhoto writes the next slot from a file path. Each of
 * them switches which of the add, one-photo and two-photo layouts is visible. submit uploads only
 * when the list holds two or more entries, and approveCallback returns an in-review status to the
 * caller on success. Leaving through the top-left button or the back key goes through a
 * confirmation dialog.
 */
package com.alvetia.lovehotel.activity.mine.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.Base;
import com.alvetia.lovehotel.view.TopBarView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.BitmapUtils;
import unnamed.SimpleDialog;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.LoadingDialogManager;
import unnamed.LogUtils;
import unnamed.ScreenUtils;

/**
 * 个人形象认证（只支持两张）
 */
public class ApproveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the add tile, the first photo frame, the second photo frame and the add-again
     * tile. The show*AvatarLayout methods make only fixed combinations of them visible.
     */
    private ImageView avatarView;
    private ImageView avatarView2;
    private RelativeLayout addAvatarLayout;
    private RelativeLayout avatarLayout;
    private RelativeLayout avatarLayout2;
    private RelativeLayout addAgainAvatarLayout;
    /**
     * Built once from the screen width in initLayoutParams and applied in initView.
     * avatarViewParams is shared by both image views. addAgainLayoutParams is shared by the
     * add-again tile and the second frame, which are never visible at the same time.
     */
    private RelativeLayout.LayoutParams topViewLayoutParams;
    private RelativeLayout.LayoutParams avatarViewParams;
    private RelativeLayout.LayoutParams avatarLayoutParams;
    private RelativeLayout.LayoutParams addAgainLayoutParams;
    private RelativeLayout.LayoutParams addAvatarLayoutParams;
    private SimpleDialog exitDialog;
    private View viewTop;

    private HttpManager httpRequester;
    /**
     * Index 0 is the first slot and index 1 the second; submit sends the entries in list order.
     */
    private List<byte[]> photoList = new ArrayList<byte[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);
        setPageNameTag("形象认证界面");

        // initLayoutParams must come before initView, which applies the params, because
        // setLayoutParams rejects null with a NullPointerException. initData then needs the views
        // that initView looks up.
        httpRequester = HttpManager.getInstance(this);
        initLayoutParams();
        initView();
        initData();
    }

    private void initView() {
        TopBarView mTopBarView = (TopBarView) findViewById(R.id.top_view);
        mTopBarView.getBtLeft().setVisibility(View.VISIBLE);
        mTopBarView.getBtRight().setVisibility(View.VISIBLE);
        mTopBarView.setRightButtonText(getString(R.string.submit));
        mTopBarView.getBtRight().setTextColor(
                ContextCompat.getColor(this, R.color.color_333333));
        mTopBarView.setTitleVisible(View.VISIBLE);
        mTopBarView.setTitileText(getString(R.string.approve_text));
        mTopBarView
                .setTitileTextColor(ContextCompat.getColor(this, R.color.color_333333));
        mTopBarView.getBtLeft().setOnClickListener(this);
        mTopBarView.getBtRight().setOnClickListener(this);
        mTopBarView.setViewLineVisible(View.GONE);

        avatarView = (ImageView) findViewById(R.id.iv_avater);
        avatarView2 = (ImageView) findViewById(R.id.iv_avater2);
        addAvatarLayout = (RelativeLayout) findViewById(R.id.rl_upAvatar);
        avatarLayout = (RelativeLayout) findViewById(R.id.rl_avater);
        avatarLayout2 = (RelativeLayout) findViewById(R.id.rl_avater2);
        addAgainAvatarLayout = (RelativeLayout) findViewById(R.id.rl_upAvatar_again);
        viewTop = findViewById(R.id.view_top);

        // 需要使用RelativeLayout.LayoutParams布局参数
        addAvatarLayout.setLayoutParams(addAvatarLayoutParams);
        viewTop.setLayoutParams(topViewLayoutParams);
        avatarView.setLayoutParams(avatarViewParams);
        avatarLayout.setLayoutParams(avatarLayoutParams);
        // Padding of 5dp on each side insets the image by 10dp in total, which matches
        // avatarViewParams being 10dp smaller than the frame.
        avatarLayout.setPadding(ScreenUtils.dp2px(this, 5.0F),
                ScreenUtils.dp2px(this, 5.0F), ScreenUtils.dp2px(this, 5.0F),
                ScreenUtils.dp2px(this, 5.0F));
        addAgainAvatarLayout.setLayoutParams(addAgainLayoutParams);
        avatarView2.setLayoutParams(avatarViewParams);
        // Because the second frame uses the add-again tile's params, it takes the same spot to the
        // right of the first frame.
        avatarLayout2.setLayoutParams(addAgainLayoutParams);
        avatarLayout2.setPadding(ScreenUtils.dp2px(this, 5.0F),
                ScreenUtils.dp2px(this, 5.0F), ScreenUtils.dp2px(this, 5.0F),
                ScreenUtils.dp2px(this, 5.0F));

        // The add tile and the first image both lead into slot one; the add-again tile and the
        // second image lead into slot two.
        addAvatarLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        addAgainAvatarLayout.setOnClickListener(this);
        avatarView2.setOnClickListener(this);

        // 创建界面退出前的对话框
        createExitDialog();
    }

    private void initData() {
        // Starts with only the add tile visible.
        showDefaultAvatarLayout();
        avatarView.setBackgroundResource(R.mipmap.ic_pic_default);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
        super.onDestroy();

        recycleImageView(avatarView);
        recycleImageView(avatarView2);

        // Once the activity is gone, the HTTP helper is released and the exit dialog is cancelled.
        // Both are nulled so each release happens once.
        if (httpRequester != null) {
            httpRequester.release();
            httpRequester = null;
        }
        if (exitDialog != null) {
            exitDialog.cancel();
            exitDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btLeft:
            // Shows the exit confirmation instead of finishing. A dialog that is already showing
            // is not shown again, one that was nulled is rebuilt first, and isFinishing prevents
            // opening a window for an activity that is ending.
            if (exitDialog != null) {
                if (!exitDialog.isShowing() && !isFinishing()) {
                    exitDialog.show();
                }
            } else {
                createExitDialog();
                if (!isFinishing()) {
                    exitDialog.show();
                }
            }
            break;
        case R.id.btRight:
            submit();
            break;

        // Slot-one taps pass 3 and slot-two taps pass 6 as the first argument to
        // addPicButtonAction; the second argument is 1 in every case.
        case R.id.rl_upAvatar:
            addPicButtonAction(3, 1);
            break;
        case R.id.iv_avater:
            addPicButtonAction(3, 1);
            break;
        case R.id.iv_avater2:
            addPicButtonAction(6, 1);
            break;
        case R.id.rl_upAvatar_again:
            addPicButtonAction(6, 1);
            break;

        default:
            break;
        }

    }

    /**
     * 提交照片进行认证
     */
    private void submit() {
        // At least two photos are needed: none shows approve_toast3 and one shows approve_toast1.
        // Only with two or more does the upload start, under a loading dialog that every callback
        // path dismisses.
        if (photoList != null && photoList.size() > 0) {
            if (photoList.size() == 1) {
                LogUtils.showToast(ApproveActivity.this,
                        getString(R.string.approve_toast1));
            } else {
                LoadingDialogManager.show(this,
                        getString(R.string.approve_toast2),
                        0);

                // With two photos, sb becomes 0avatar.png,1avatar.png and sn becomes 1,2. These
                // are zero-based file names and one-based sort numbers, comma-joined with no
                // trailing comma.
                StringBuilder sb = new StringBuilder();
                StringBuilder sn = new StringBuilder();
                for (int i = 0; i < photoList.size(); i++) {
                    if (i == photoList.size() - 1) {
                        sb.append(i).append("avatar").append(".png");
                        sn.append(String.valueOf((i + 1)));
                    } else {
                        sb.append(i).append("avatar").append(".png").append(",");
                        sn.append(String.valueOf((i + 1)) + ",");
                    }

                }

                postDataMap = new ArrayMap<String, String>();
                httpRequester.setHeadersInitialized(false); // 需要重新添加头
                httpRequester.setMethod(HttpManager.HttpMethod.POST);
                // The names and sort numbers go in the query string and the bytes go as the image
                // list, both in the same order.
                httpRequester.requestWithImageList(ApiUrls.userAuthImageUploadV2
                        + "?fileNames=" + sb.toString() + "&sortNoStr="
                        + sn.toString(), photoList, approveCallback);
            }
        } else {
            LogUtils.showToast(ApproveActivity.this,
                    getString(R.string.approve_toast3));
        }
    }

    /**
     * On result code 1000 the callback hands back Approve "认证中" and AuthStatusCode 2 with
     * RESULT_OK, then finishes. Any other code shows the server's message. The failure and
     * no-network paths show their own text, and all three paths dismiss the loading dialog.
     */
    DataCallback approveCallback = new DataCallback() {
        @Override
        public void getDataSuccess(int method, String resultStr) {
            GsonUtils gson = new GsonUtils();
            Base mGsonBase = gson.fromJson(resultStr, Base.class);
            if (1000 == mGsonBase.getResultCode()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("Approve", "认证中");
                bundle.putInt("AuthStatusCode", 2);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                mFailTextToast(method, mGsonBase.getMessage());
            }
            LoadingDialogManager.dismiss();
        }

        @Override
        public void getDataFail(int method, String msg) {
            mFailTextToast(method, "");
            LoadingDialogManager.dismiss();
        }

        @Override
        public void notNet(int method) {
            mFailTextToast(method, getString(R.string.network_failure));
            LoadingDialogManager.dismiss();
        }
    };

    @Override
    public void updateUserPhoto(Bitmap bm) {
        super.updateUserPhoto(bm);
        try {
            if (bm != null) {
                if (photoList != null) {
                    if (photoList.size() >= 1) {
                        photoList.set(0, bitmapToBytes(bm));

                        if (photoList.size() == 1) {
                            showOneAvatarLayout();
                        } else {
                            showTwoAvatarLayout();
                        }
                    } else {
                        photoList.add(bitmapToBytes(bm));
                        showOneAvatarLayout();
                    }
                }
                avatarView.setImageBitmap(bm);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("ApproveActivity updateUserPhoto（）处出错");
        }
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value 1 does not lower quality. The bytes
     * are also kept in the inherited images field.
     */
    private byte[] bitmapToBytes(Bitmap bm) {
        // 不压缩使用
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // png类型
        bm.compress(Bitmap.CompressFormat.PNG, 1, bao);
        images = bao.toByteArray();

        return images;
    }

    @Override
    public void selectSingglePhoto(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                LogUtils.showToast(ApproveActivity.this,
                        getString(R.string.chatting_toast20));
                return;
            }

            Bitmap mViewBitmap = BitmapUtils.loadBitmap(path);
            if (mViewBitmap == null) {
                LogUtils.showToast(ApproveActivity.this,
                        getString(R.string.chatting_toast20));
                return;
            }
            if (photoList != null) {
                if (photoList.size() >= 2) {
                    photoList.set(1, BitmapUtils.loadBytes(path));
                } else {
                    photoList.add(BitmapUtils.loadBytes(path));
                }
                showTwoAvatarLayout();
            }
            avatarView2.setImageBitmap(mViewBitmap);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("ApproveActivity selectSingglePhoto（）处出错");
        }

        super.selectSingglePhoto(path);
    }

    /**
     * 默认（上传一张照片）显示的布局
     */
    private void showDefaultAvatarLayout() {
        addAvatarLayout.setVisibility(View.VISIBLE);
        avatarLayout.setVisibility(View.GONE);
        avatarLayout2.setVisibility(View.GONE);
        addAgainAvatarLayout.setVisibility(View.GONE);
    }

    /**
     * 上传了一张照片（显示的布局）
     */
    private void showOneAvatarLayout() {
        addAvatarLayout.setVisibility(View.GONE);
        avatarLayout.setVisibility(View.VISIBLE);
        avatarLayout2.setVisibility(View.GONE);
        addAgainAvatarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 上传了两张照片（显示的布局）
     */
    private void showTwoAvatarLayout() {
        addAvatarLayout.setVisibility(View.GONE);
        avatarLayout.setVisibility(View.VISIBLE);
        avatarLayout2.setVisibility(View.VISIBLE);
        addAgainAvatarLayout.setVisibility(View.GONE);
    }

    /**
     * On a 1080px screen at 3px per dp, 5dp is 15px, so width is 1050 and the add tile is
     * 1050x525. The grey band is 262+60=322 high. Each square frame is (1050-15)/2=517 and each
     * image 517-30=487. Integer division drops any remainder.
     */
    private void initLayoutParams() {
        // 【上传认证按钮】设置宽高是2：1
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int width = screenWidth
                - ScreenUtils.dp2px(this, 5.0F) * 2;
        addAvatarLayoutParams = new RelativeLayout.LayoutParams(width,
                width / 2);

        // 【灰色背景】高度是宽度的1/4加20dp，位于标题栏下方
        topViewLayoutParams = new RelativeLayout.LayoutParams(
                screenWidth, width / 4
                        + ScreenUtils.dp2px(this, 20.0F));
        // Places the grey band directly under the top bar.
        topViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.top_view);

        // 设置上传照片的宽高等分
        int width2 = width - ScreenUtils.dp2px(this, 5.0F);
        width2 = width2 / 2;
        avatarLayoutParams = new RelativeLayout.LayoutParams(width2, width2);
        avatarViewParams = new RelativeLayout.LayoutParams(width2
                - ScreenUtils.dp2px(this, 10.0F), width2
                - ScreenUtils.dp2px(this, 10.0F));
        addAgainLayoutParams = new RelativeLayout.LayoutParams(width2, width2);
        // Puts the add-again tile, and the second frame that shares these params, beside the first
        // frame with a distance_5 gap.
        addAgainLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.rl_avater);
        addAgainLayoutParams.setMargins(getResources()
                .getDimensionPixelOffset(R.dimen.distance_5), 0, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the same confirmation as the top-left button instead of leaving at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitDialog != null) {
                if (!exitDialog.isShowing() && !isFinishing()) {
                    exitDialog.show();
                }
            } else {
                createExitDialog();
                if (!isFinishing()) {
                    exitDialog.show();
                }
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 创建界面退出的确认对话框
     */
    private void createExitDialog() {
        // yesClick only closes the dialog and keeps the screen open. noClick closes it and
        // finishes without setting a result, so the caller receives no status.
        exitDialog = new SimpleDialog(this, new SimpleDialog.DialogCallback() {
            @Override
            public void yesClick(int flag) {
                exitDialog.dismiss();
            }

            @Override
            public void noClick() {
                exitDialog.dismiss();
                finish();
            }
        }, "", getString(R.string.approve_dialog1), getString(R.string.cancel),
                getString(R.string.public_ok));
        exitDialog.setLine2Visibility(View.VISIBLE);
        exitDialog.setLine3Visibility(View.VISIBLE);
    }
}
