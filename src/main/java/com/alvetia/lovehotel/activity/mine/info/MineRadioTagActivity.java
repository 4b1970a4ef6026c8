/*
 * Lets the user pick one tag from the tag group named by the launching intent, and add new tags to
 * that group. requestTagList posts the group code and fills the RadioGroup with one button per
 * returned tag, using the tag ID as the view id and checking buttons that match the incoming TagID
 * or TagName. createTag posts a typed name, and createTagCallback puts the new tag's button at the
 * top of the list. The check listener keeps selectedTagId and selectedTagName in step with the
 * checked button, and leaving by the back key or the top-left button always returns them with the
 * group code as RESULT_OK.
 */
package com.alvetia.lovehotel.activity.mine.info;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.UserTagListModel;
import com.alvetia.lovehotel.model.UserTagListModel.DataEntity;
import com.alvetia.lovehotel.model.UserTagListModel.DataEntity.GroupsEntity;
import com.alvetia.lovehotel.model.UserTagListModel.DataEntity.GroupsEntity.TagsEntity;
import com.alvetia.lovehotel.model.UserTagsViewModel;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.EditTextDialog;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.UserInfoDao;
import unnamed.LogUtils;
import unnamed.ScreenUtils;

/***
 * @Description: 单选用户标签编辑界面
 */

public class MineRadioTagActivity extends BaseActivity implements View.OnClickListener{

    private TopBarView       topBar;//  标题布局
    private RadioGroup       radioGroup; //标签管理
    private RelativeLayout   createTagLayout; // 创建标签
    private String           title; //标题
    private String           groupCode ;//标签编码
    /**
     * Starts from the intent's TagID, 0 when absent, and is updated by the check listener; only a
     * value above 0 is matched against tag IDs when the list is built.
     */
    private int              selectedTagId = 0;//选中标签ID，为0则没有选中项
    /**
     * Starts from the intent's TagName; a tag whose name equals it is checked even when the IDs
     * differ.
     */
    private String           selectedTagName;
    /**
     * Sent with pageSize as paging parameters; requestTagList runs once, so only page 1 with up to
     * 1000 tags is fetched.
     */
    private int              pageIndex  = 1; //第几页
    private int              pageSize = 1000;
    private HttpManager      httpRequest;// http 请求对象
    /**
     * This and the following model fields are replaced by each parsed response and nulled in
     * onDestroy.
     */
    private UserTagListModel tagListModel = new UserTagListModel(); // 根据分组标签获取用户标签列表
    private DataEntity       tagListData = new UserTagListModel.DataEntity();
    private List<GroupsEntity> groups = new ArrayList<UserTagListModel.DataEntity.GroupsEntity>();
    private List<TagsEntity> tags = new ArrayList<UserTagListModel.DataEntity.GroupsEntity.TagsEntity>();

    private UserTagsViewModel userTagsViewModel = new UserTagsViewModel(); // 用户单个标签实体模型
    private UserTagsViewModel.DataEntity data  = new UserTagsViewModel.DataEntity();

    private String groupName;
    private EditTextDialog tagInputDialog; //自己创建标签

    /***
        创建标签回调
     */
    private DataCallback createTagCallback  = new DataCallback() {
        @Override
        public void notNet(int which) {
            mFailTextToast(which, getString(R.string.network_failure));
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void getDataSuccess(int which, String msgStr) {
            try {
                if(userTagsViewModel == null) {
                    userTagsViewModel = new UserTagsViewModel();
                }
                GsonUtils gsonUtils = new GsonUtils();
                userTagsViewModel = gsonUtils.fromJson(msgStr, UserTagsViewModel.class);
                // 1000 is the only result code treated as success; other codes show the server
                // message.
                if (1000 == userTagsViewModel.getResultCode()) {
                    if(data == null) {
                        data = new UserTagsViewModel.DataEntity();
                    }
                    data = userTagsViewModel.getData();
                    if (data != null) {
                        RadioButton rb= new RadioButton(MineRadioTagActivity.this);
                        // The tag ID becomes the view id, so the check listener's findViewById on
                        // the checked id finds this button and records this ID.
                        rb.setId(data.getID());
                        rb.setBackgroundResource(R.drawable.bg_list);
                        rb.setCompoundDrawablePadding(20);
                        rb.setButtonDrawable(android.R.color.transparent);
                        // The platform radio circle is made transparent and btn_radio_check is
                        // drawn at the end edge instead; this relative-drawable call needs API 17,
                        // which is what the TargetApi annotation marks.
                        rb.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.btn_radio_check, 0);
                        rb.setPadding(ScreenUtils.dpToPx(MineRadioTagActivity.this,15),0, ScreenUtils.dpToPx(MineRadioTagActivity.this,15),0);
                        rb.setText(data.getTagName());
                        rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        rb.setTextColor(ContextCompat.getColor(MineRadioTagActivity.this, R.color.color_4A4A4A));
                        View view = new View(MineRadioTagActivity.this);
                        view.setBackgroundColor(ContextCompat.getColor(MineRadioTagActivity.this, R.color.color_DCDCDC));
                        // Both views are inserted at index 0: the divider goes first, then the
                        // button at 0 pushes it to index 1, so the new tag sits on top with its
                        // divider below it.
                        radioGroup.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        radioGroup.addView(rb, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(MineRadioTagActivity.this,50)));
                    }else {
                        mFailTextToast(which, userTagsViewModel.getMessage());
                    }
                } else {
                    mFailTextToast(which, userTagsViewModel.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getDataFail(int which, String msgStr) {
            mFailTextToast(which, "");
        }
    };

    /**
     * Handles the tag list reply by appending a button and a divider for every tag of every
     * returned group, in the order the server returned them.
     */
    private DataCallback tagListCallback = new DataCallback() {
        @Override
        public void notNet ( int which) {
            mFailTextToast(which, getString(R.string.network_failure));
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void getDataSuccess( int which, String msgStr) {
            try {
                if (tagListModel == null) {
                    tagListModel = new UserTagListModel();
                }
                GsonUtils gsonUtils = new GsonUtils();
                // Parsing into the field replaces the instance created just above, so that null
                // check has no lasting effect.
                tagListModel = gsonUtils.fromJson(msgStr, UserTagListModel.class);
                if (1000 == tagListModel.getResultCode()) {
                    if (tagListData == null) {
                        tagListData = new UserTagListModel.DataEntity();
                    }
                    tagListData = tagListModel.getData();
                    if (tagListData != null) {
                        if (groups == null) {
                            groups = new ArrayList<GroupsEntity>();
                        }
                        if (tags == null) {
                            tags = new ArrayList<TagsEntity>();
                        }
                        groups = tagListData.getGroups();
                        if (groups != null && groups.size() > 0) {
                            for (int i = 0; i < groups.size(); i++) {

                                // Reused for each group in turn; after the loop it holds the last
                                // group's tags.
                                tags = groups.get(i).getTags();
                                if (tags != null && tags.size() > 0) {
                                    for (int j = 0; j < tags.size(); j++) {
                                        RadioButton rb= new RadioButton(MineRadioTagActivity.this);
                                        rb.setId(tags.get(j).getID());
                                       rb.setBackgroundResource(R.drawable.bg_list);
                                       rb.setCompoundDrawablePadding(20);
                                        rb.setButtonDrawable(android.R.color.transparent);
                                        rb.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.btn_radio_check, 0);
                                        rb.setPadding(ScreenUtils.dpToPx(MineRadioTagActivity.this,15),0, ScreenUtils.dpToPx(MineRadioTagActivity.this,15),0);
                                        rb.setText(tags.get(j).getTagName());
                                        rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                                        rb.setTextColor(ContextCompat.getColor(MineRadioTagActivity.this, R.color.color_4A4A4A));
                                        // A button is checked when its ID equals a positive
                                        // selectedTagId or its text equals selectedTagName; either
                                        // match is enough.
                                        if (selectedTagId > 0 &&  selectedTagId == tags.get(j).getID()) {
                                            rb.setChecked(true);
                                        }
                                        if (!TextUtils.isEmpty(selectedTagName) && TextUtils.equals(selectedTagName,tags.get(j).getTagName())) {
                                            rb.setChecked(true);
                                        }
                                        View view = new View(MineRadioTagActivity.this);
                                        view.setBackgroundColor(ContextCompat.getColor(MineRadioTagActivity.this, R.color.color_DCDCDC));
                                        // Appended at the end (index -1), the button at 50dp tall
                                        // followed by a 1px divider, so list order follows server
                                        // order.
                                        radioGroup.addView(rb, -1, ScreenUtils.dpToPx(MineRadioTagActivity.this,50));
                                        radioGroup.addView(view, -1, 1);
                                    }
                                } else {
                                    // A group without tags shows the server message, and the loop
                                    // still goes on to the remaining groups.
                                    mFailTextToast(which, tagListModel.getMessage());
                                }
                            }
                        } else {
                            mFailTextToast(which, tagListModel.getMessage());
                        }
                    } else {
                        mFailTextToast(which, tagListModel.getMessage());
                    }
                } else {
                    mFailTextToast(which, tagListModel.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getDataFail(int which, String msgStr) {
            mFailTextToast(which, "");
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minetag_radio);
        Intent intent = getIntent();
        title = intent.getStringExtra("name");
        groupCode = intent.getStringExtra("GroupCode");
        groupName = intent.getStringExtra("GroupName");
        // 0 means no tag was preselected by the caller.
        selectedTagId = intent.getIntExtra("TagID", 0);
        selectedTagName = intent.getStringExtra("TagName");
        // The page tag uses the title as passed, before the fallback below replaces an empty one.
        setPageNameTag(title + "标签编辑界面");
        // Only the top-bar title gets the fallback text.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.minecheckboxtag_text1);
        }
        httpRequest=HttpManager.getInstance(this);
        reserved();
        initViews();
        // The listener is bound before any buttons exist, so it sees check changes from buttons
        // added by the callbacks.
        bindCheckListener();
        // Runs after initViews because the callbacks add buttons to radioGroup, which is set
        // there.
        requestTagList();
    }

    private  void reserved(){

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
        // The dialog is cancelled and dropped so it does not outlive the activity.
        if(tagInputDialog != null) {
            tagInputDialog.cancel();
            tagInputDialog = null;
        }
        if(httpRequest!=null){
            // Released and nulled; the model fields below are also nulled, and a reply that
            // arrives afterwards is caught by the callbacks' exception handlers.
            httpRequest.release();
            httpRequest = null;
        }
        if(tagListModel != null) {
            tagListModel = null;
        }
        if(tagListData != null) {
            tagListData = null;
        }
        if(groups != null) {
            groups = null;
        }
        if(tags != null) {
            tags = null;
        }
        if(userTagsViewModel != null) {
            userTagsViewModel = null;
        }
        if(data != null) {
           data = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 创建标签
             **/
            case R.id.rl_creat_tag:
                if (tagInputDialog != null) {
                    tagInputDialog = null;
                }
                // A new dialog is built on every click; dialogListener receives the confirmed text
                // and passes it to createTag.
                tagInputDialog = new EditTextDialog(MineRadioTagActivity.this, dialogListener,
                        getString(R.string.minecheckboxtag_dialog1), "", 0,
                        20, ScreenUtils.dpToPx(MineRadioTagActivity.this,100), "1-20" + getString(R.string.user_edit_toast6), getString(R.string.complete), true);
                // Not shown when the activity is already finishing, since a dialog cannot attach
                // to a closing window.
                if (!isFinishing()) {
                    tagInputDialog.show();
                }
                break;
            /**
             * 返回
             */
            case R.id.btLeft:
              finishWithResult();
            break;
        }
    }

    /**
     * Description :   初始化信息
     * Return : void
     */
    private void initViews(){
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        // INVISIBLE keeps the right button's layout space while hiding it.
        topBar.getBtRight().setVisibility(View.INVISIBLE);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(title);
        topBar.getBtLeft().setOnClickListener(this);
        topBar.getBtRight().setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.rg_tag);
        createTagLayout = (RelativeLayout) findViewById(R.id.rl_creat_tag);
        createTagLayout.setOnClickListener(this);
    }

    /**
     * Description :  监听标签选中，记录选中标签
     * Return : void
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void bindCheckListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // checkedId is a tag ID that was used as a view id; if no button is found, for
                    // example -1 after the group clears its check, the exception is caught and the
                    // previous selection is kept.
                    RadioButton rb = (RadioButton) findViewById(checkedId);
                    selectedTagId = rb.getId();
                    selectedTagName = rb.getText().toString();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Description : 请求标签列表
     */
    private void requestTagList(){
        // Without a group code only a toast is shown and no request is sent; the list stays empty.
        if (TextUtils.isEmpty(groupCode)) {
            LogUtils.showToast(MineRadioTagActivity.this,getString(R.string.minecheckboxtag_toast1));
        }else {
            // A fresh map for each request, so fields from a previous createTag call are not sent
            // again.
            postDataMap = new ArrayMap<>();
            postDataMap.put("UserID",UserInfoDao.getUserString("user_id"));
            postDataMap.put("GroupCode",groupCode); //标签分组编码
            postDataMap.put("PageIndex",String.valueOf(pageIndex)); //第几页
            postDataMap.put("PageSize",String.valueOf(pageSize)); //每页数量
            httpRequest.setHeadersInitialized(false);//http头不需要初始化
            httpRequest.setMethod(HttpManager.HttpMethod.POST);
            httpRequest.requestWithParams(ApiUrls.userTagListV2 , postDataMap, tagListCallback);
        }
    }

    /**
     * Description :  创建自己标签
     * Param : tagName
     */
    private void createTag (String tagName) {
        if (TextUtils.isEmpty(groupCode)) {
            LogUtils.showToast(MineRadioTagActivity.this, getString(R.string.minecheckboxtag_toast1));
        }else {
            // An empty name is refused with a toast; dialogListener also drops empty input before
            // calling here.
            if(TextUtils.isEmpty(tagName)) {
                LogUtils.showToast(MineRadioTagActivity.this, getString(R.string.minecheckboxtag_toast4));
            }else {
                postDataMap = new ArrayMap<>();
                postDataMap.put("UserID",UserInfoDao.getUserString("user_id"));
                postDataMap.put("TagName",tagName); //自定义标签名称
                postDataMap.put("GroupCode",groupCode); //标签分组编码
                // The group name comes from the intent and is sent as given, even when it is null.
                postDataMap.put("GroupName",groupName); //标签分组名称

                httpRequest.setHeadersInitialized(false);//http头不需要初始化
                httpRequest.setMethod(HttpManager.HttpMethod.POST);
                httpRequest.requestWithParams(ApiUrls.userCreateTagV2, postDataMap, createTagCallback);
            }
        }
    }

    /** 自己输入标签名的回调
     */
    EditTextDialog.InputListener dialogListener = new EditTextDialog.InputListener() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onInputConfirmed(String strData) {
            // Empty confirmed text is ignored silently, without the toast that createTag would
            // show.
            if(!TextUtils.isEmpty(strData)) {
                createTag(strData);
            }
        }
    };

    @Override
    public boolean onKeyDown( int keyCode,  KeyEvent event) {
        // Handles only the first event of a held back key, and returns true so this screen always
        // closes through finishWithResult.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     Description : 结束界面
     Return : void*/
    private void finishWithResult(){
        // Always returns RESULT_OK, even when nothing was chosen; the caller then gets TagID 0 and
        // a possibly null TagName.
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putInt("TagID", selectedTagId);
        bd.putString("TagName", selectedTagName);
        bd.putString("GroupCode", groupCode);
        intent.putExtras(bd);
        setResult(RESULT_OK,intent);
        finish();
    }
}
