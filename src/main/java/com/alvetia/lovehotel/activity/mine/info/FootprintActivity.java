/*
 * Shows the hotels the user has marked as footprints as a row of tags, first from the locally
 * stored user record and then from a server list request whose answer replaces it. The top-bar
 * right button opens MineCheckBoxTagActivity with the current list; its result replaces the list,
 * redraws the tags and, when it reports an edit, posts the selected hotel codes to the server.
 * showTags rebuilds footprintCodes and firstHotelName from the selection for every list the screen
 * shows. canFinish blocks leaving while the save request is pending, and leaving broadcasts the
 * first selected hotel name before finishing.
 */
package com.alvetia.lovehotel.activity.mine.info;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.FootprintListModel;
import com.alvetia.lovehotel.model.FootprintListModel.DataEntity;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.view.TopBarView;
import com.alvetia.lovehotel.view.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.UserInfoDao;
import unnamed.LogUtils;
import unnamed.Tag;

/**
 * Class describe:酒店足迹界面
 */
public class FootprintActivity extends BaseActivity implements View.OnClickListener{

    private TopBarView            topBar;//  标题布局
    private TagView               tagView;// 标签普通展示控件
    private TextView              emptyText;// 无足迹提示
    private static final String   TAG = "FootprintActivity";// 调试标志
    private HttpManager           httpRequest;// http 请求对象
    /**
     * Replaced by each parsed list response, so this initial instance is only a placeholder until
     * the first reply arrives.
     */
    private FootprintListModel    footprintListModel = new FootprintListModel();// 酒店足迹返回实体类
    private UserInfoModel.Data    userData;//个人数据实体类
    /**
     * Holds the list last shown, whichever source it came from, and is handed unchanged to the
     * picker screen.
     */
    private ArrayList<DataEntity> footprintData      = new ArrayList<DataEntity>(); //足迹列表数据
    /**
     * Built by showTags from the selected entries, for example codes A1 and B2 give "A1,B2"; sent
     * as the footprints query value on save.
     */
    private String                footprintCodes; //选中足迹酒店编码，逗号分隔
    /**
     * Name of the first selected entry, or empty when none is selected; it is the only value
     * carried by the exit broadcast.
     */
    private String                firstHotelName; //首个选中的足迹酒店名称
    /**
     * Taken from the picker result; true is what triggers the save request.
     */
    private boolean               isEdit             = false;//是否修改足迹 true 修改、false 未修改
    /**
     * False only between requestUpdateFootprints and the first response callback, which sets it
     * back to true.
     */
    private boolean               canFinish          = true;//是否可以关闭界面

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footprint);
        setPageNameTag("酒店足迹界面");
        // This screen creates its own manager here and releases it in onDestroy; the request
        // methods fall back to HttpManager.getInstance only if the field is null.
        httpRequest = new HttpManager(this);
        initViews();
        // Loaded before loadFootprints, which reads it, and kept for updateCallback, which copies
        // its honor list.
        userData = UserInfoDao.loadUserInfo(AlvetiaApplication.getInstance().getDatabase());
        // The stored list is drawn at once; requestFootprints then replaces it when the server
        // answers with a success code.
        loadFootprints();
        requestFootprints();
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
        if(httpRequest!=null){
            httpRequest.release();
            // Nulled after release so no later request uses the released manager.
            httpRequest = null;
        }
        super.onDestroy();
    }

    /**
     * Description :   初始化界面
     * Return : void
     */
    private void initViews(){
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        topBar.getBtRight().setVisibility(View.VISIBLE);

        topBar.setRightButtonText(getString(R.string.footprint_text1));
        topBar.getBtRight().setTextColor(ContextCompat.getColor(this, R.color.color_000000));
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(getString(R.string.footprint));
        topBar.setTitileTextColor(ContextCompat.getColor(this, R.color.color_000000));
        topBar.getBtLeft().setOnClickListener(this);
        topBar.getBtRight().setOnClickListener(this);
        topBar.setViewLineVisible(View.GONE);

        emptyText = (TextView) findViewById(R.id.tv_text);
        tagView = (TagView) findViewById(R.id.tagview_hotel_footprint);
    }

    /**
     * Description :   加载足迹
     * Return : void
     */
    private void loadFootprints(){

        // With no stored user only the empty hint is shown, and footprintCodes keeps whatever
        // value it had.
        if (userData!=null){
            footprintData = userData.getFootprintList();
            if (footprintData!=null && footprintData.size()>0){
                emptyText.setVisibility(View.GONE);
                // No clear is needed here because this runs once, before any tags exist.
                showTags(footprintData);
            } else {
                firstHotelName="";
                emptyText.setVisibility(View.VISIBLE);
                footprintCodes="";
            }
        } else {
            firstHotelName="";
            emptyText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles the footprint list reply; no-network and failure cases do nothing, so the locally
     * stored list stays on screen.
     */
    private DataCallback footprintCallback = new DataCallback() {

        @Override
        public void notNet(int which) {
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void getDataSuccess(int which, String msgStr) {
            try {
                GsonUtils gsonUtils = new GsonUtils();
                footprintListModel = gsonUtils.fromJson(msgStr,
                        FootprintListModel.class);
                if (footprintListModel != null) {
                    // Only result code 1000 updates the screen; any other code, or a parse
                    // exception, leaves the current tags as they are.
                    if (1000 == footprintListModel.getResultCode()) {
                        footprintData = footprintListModel.getData();
                        // Cleared first because showTags only appends tags and would otherwise
                        // duplicate the old ones.
                        tagView.clear();
                        if(footprintData!=null && footprintData.size()>0){
                            emptyText.setVisibility(View.GONE);
                            showTags(footprintData);
                        } else {
                            firstHotelName="";
                            emptyText.setVisibility(View.VISIBLE);
                            footprintCodes="";
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getDataFail(int which, String msgStr) {
        }
    };

    /**
     * Description :   请求足迹
     * Return : void
     */
    private void requestFootprints(){
        if (httpRequest==null){
            httpRequest = HttpManager.getInstance(this);
        }
        // The body map is empty; the user id travels in the query string instead.
        postDataMap = new ArrayMap<>();
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.POST);
        httpRequest.requestWithParams(ApiUrls.userFootprintListV2 + "?userId=" + UserInfoDao.getUserString( "user_id"), postDataMap, footprintCallback);
    }

    /**
     * Description :   保存足迹listener
     * Return : void
     */
    private DataCallback updateCallback = new DataCallback() {
        // Every path through this callback, including a null parse result, resets canFinish so the
        // screen can be closed again.
        @Override
        public void notNet(int which) {
            mFailTextToast(which, getString(R.string.network_failure));
            canFinish = true;
        }

        @Override
        public void getDataSuccess(int which, String msgStr) {
            try {
                canFinish = true;
                GsonUtils gsonUtils = new GsonUtils();
                UserInfoModel pmodel = gsonUtils.fromJson(msgStr, UserInfoModel.class);
                if (pmodel == null) {
                    mFailTextToast(0, "");
                    return;
                }
                if (1000 == pmodel.getResultCode()) {
                    if (pmodel.getData() != null) {

                        // The returned user is filled with provider, third-login flag, password,
                        // rank time and honor list from local storage before saving, so the stored
                        // record keeps the local values for these fields.
                        pmodel.getData().setProvider(UserInfoDao.getUserString("provider"));
                        pmodel.getData().setIsThirdLogin(UserInfoDao.getUserFlag("is_third_login"));
                        pmodel.getData().setPassword(UserInfoDao.getUserString("password"));//将原密码保存在本地
                        pmodel.getData().setRank_time(UserInfoDao.getRankTime(pmodel.getData().getUserID()));
                        pmodel.getData().setHonorList(userData.getHonorList());//加入荣誉数据
                        UserInfoDao.saveUserInfo(AlvetiaApplication.getInstance().getDatabase(),pmodel.getData());

                    } else {
                        // A success code without user data is reported with the server message,
                        // and nothing is saved.
                        mFailTextToast(which, pmodel.getMessage());
                    }
                } else {
                    mFailTextToast(which, pmodel.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getDataFail(int which, String msgStr) {
            mFailTextToast(which, "");
            canFinish = true;
        }
    };

    /**
     * Description :   请求保存足迹
     * Return : void
     */
    private void requestUpdateFootprints(){
        // Set before sending, so a back press during the request shows a toast instead of closing.
        canFinish = false;
        if (httpRequest==null){
            httpRequest = HttpManager.getInstance(this);
        }
        postDataMap = new ArrayMap<>();
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.POST);

        // An empty selection is sent as footprints=0 instead of an empty value; "A1,B2" is sent as
        // ?footprints=A1,B2.
        if(!TextUtils.isEmpty(footprintCodes))
            httpRequest.requestWithParams(ApiUrls.userModifyFootprintsV2 + "?footprints=" + footprintCodes ,postDataMap, updateCallback);
        else
            httpRequest.requestWithParams(ApiUrls.userModifyFootprintsV2 + "?footprints=" + 0 ,postDataMap, updateCallback);

    }

    /**
     * Description :  显示足迹
     * Param : dataEntities
     */
    private void showTags(List<DataEntity> dataEntities) {
        // Only selected entries with a non-empty hotel name become tags, and each is drawn as a
        // fixed, non-clickable pink tag.
        for (int i = 0; i < dataEntities.size(); i++) {
            if (dataEntities.get(i).isSelect() && !TextUtils.isEmpty(dataEntities.get(i).getHotelName())) {
                final Tag mTag = new Tag(dataEntities.get(i).getHotelName());
                mTag.textColor= ContextCompat.getColor(FootprintActivity.this, R.color.color_AA2C3C);
                mTag.borderColor=ContextCompat.getColor(FootprintActivity.this, R.color.color_F995A1);
                mTag.backgroundColor=ContextCompat.getColor(FootprintActivity.this, R.color.color_F995A1);
                mTag.horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.distance_2);
                mTag.textSize=14;
                mTag.clickable = false;
                tagView.addTag(mTag);
            }
        }

        // Codes are gathered from every selected entry, including ones whose name is empty and
        // that got no tag above.
        if (dataEntities!=null && dataEntities.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            for(int i=0; i < dataEntities.size(); i++){
                if(dataEntities.get(i).isSelect() ){
                    stringBuilder.append(dataEntities.get(i).getHotelCode()).append(",");
                }
            }
            footprintCodes = stringBuilder.toString();
            if (!TextUtils.isEmpty(footprintCodes)){
                // Strips the trailing separator left by the loop, so "A1,B2," becomes "A1,B2".
                if(TextUtils.equals(",",footprintCodes.substring(footprintCodes.length() -1, footprintCodes.length()))){
                    footprintCodes = footprintCodes.substring(0, footprintCodes.length() -1);
                }
            } else {
                footprintCodes = "";
            }
        }

        // Marks that the first selected entry was found, so later selected entries do not
        // overwrite firstHotelName.
        boolean isColse = false;
        for (int j = 0; j < dataEntities.size(); j++) {
            if (dataEntities.get(j).isSelect() && !isColse) {
                firstHotelName = dataEntities.get(j).getHotelName();
                isColse = true;
            }
        }

        // A non-empty list with nothing selected still shows the empty hint and clears
        // firstHotelName.
        if (!isColse){
            firstHotelName="";
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 返回
             */
            case R.id.btLeft:
                // Same exit path as the hardware back key, so a pending save blocks it in the same
                // way.
                finishWithResult();
                break;

            /**
             * 选择足迹酒店
             */
            case R.id.btRight: {
                Intent intent = new Intent(FootprintActivity.this, MineCheckBoxTagActivity.class);
                intent.putExtra("name","酒店足迹");
                intent.putExtra("GroupCode", "footprint");
                intent.putExtra("GroupName", "酒店足迹");
                // Request code 1009 is matched in onActivityResult to read back the edited list.
                intent.putParcelableArrayListExtra("TagList", footprintData);
                startActivityForResult(intent,1009);

            }
            break;
        }
    }

    @Override
    public void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            /**
             * 足迹选择结果
             */
            case 1009:
                // A cancelled picker or missing data leaves the list, tags and codes unchanged.
                if (RESULT_OK == resultCode && data != null) {
                    Bundle bundle = data.getExtras();
                    ArrayList<DataEntity> tagList = bundle.getParcelableArrayList("TagList");
                    isEdit = bundle.getBoolean("isEdit", false);
                    footprintData = tagList;
                    // Cleared before redrawing because showTags only appends.
                    tagView.clear();
                    if(footprintData!=null && footprintData.size()>0){
                        emptyText.setVisibility(View.GONE);
                        showTags(footprintData);
                    } else {
                        firstHotelName="";
                        emptyText.setVisibility(View.VISIBLE);
                        footprintCodes="";
                    }
                    // The save is sent only after the tags and footprintCodes have been rebuilt
                    // from the new list, so it posts the new selection.
                    if(isEdit) {
                        requestUpdateFootprints();
                    }
                }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        // A repeat count of 0 reacts only to the first event of a held key; returning true
        // consumes it, so finishWithResult alone decides whether to close.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Description :  返回上一个界面
     */
    private  void finishWithResult() {
        if (canFinish) {
            Intent intent = new Intent("com.alvetia.lovehotel.activity.footprintactivity.upMy");
            intent.putExtra("footprint",firstHotelName);
            // Broadcasts the first selected name, or an empty string when nothing is selected,
            // before closing.
            sendBroadcast(intent);
            finish();
        } else {
            LogUtils.showToast(FootprintActivity.this, getString(R.string.footprint_toast1));
        }
    }

}
