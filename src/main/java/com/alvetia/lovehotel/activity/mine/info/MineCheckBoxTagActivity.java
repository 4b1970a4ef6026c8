/*
 * Shows the tags of one tag group as a vertical list of checkbox rows, lets the user tick or
 * untick them, and returns the edited selection to the caller as a RESULT_OK intent. The
 * "GroupCode" extra picks the mode. "footprint" builds rows from the hotel list passed in the
 * intent and tracks a select flag on each entry, up to 10. Any other group fetches its tags from
 * the server, ticks the rows found in the incoming user tag list, and edits that list as boxes
 * change, up to 3 for "personal" and 10 otherwise. Both back paths go through finishWithResult,
 * and "personal" cannot leave with fewer than 3 tags.
 */
package com.alvetia.lovehotel.activity.mine.info;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.FootprintListModel;
import com.alvetia.lovehotel.model.UserTagListModel;
import com.alvetia.lovehotel.model.UserTagsViewModel;
import com.alvetia.lovehotel.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.DataCallback;
import unnamed.EditTextDialog;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.Logger;
import unnamed.ScreenUtil;
import unnamed.UserInfoDao;

public class MineCheckBoxTagActivity extends BaseActivity implements View.OnClickListener {

    private TopBarView topBarView;
    /**
     * Label from the "name" extra. It replaces an empty value with a string resource before
     * bindViews runs, because bindViews calls name.equals and needs a non-null value.
     */
    private String name;
    /**
     * Shared request helper. onDestroy releases it and sets it to null.
     */
    private HttpManager httpManager;
    private LinearLayout tagLayout;
    private EditTextDialog editDialog;//编辑框
    private String groupCode;//标签组编码
    private String groupName;//标签组名称
    private RelativeLayout createTagLayout;//创建新标签
    /**
     * Text of the checkbox toggled most recently. The listener matches entries by this text as
     * well as by id.
     */
    private String selectedTagName;//已选标签
    /**
     * View id of the checkbox toggled most recently: a hotel code in footprint mode, a tag ID
     * otherwise.
     */
    private int selectedId = 0;//已选Id
    /**
     * Comma-joined hotel codes of the footprint entries left unselected, built in
     * finishWithResult. For example, codes 11, 12 and 13 with 12 selected give "11,13".
     */
    private String footprints;//未选中足迹的酒店编码
    /**
     * Set to true on any footprint toggle, in either direction, and returned as "isEdit" even if
     * the user toggles back.
     */
    private boolean footprintEdited = false;//是否点击过
    /**
     * Number of selected footprint entries. onCreate seeds it from the isSelect flags, and the
     * listener keeps it between 0 and 10.
     */
    private int selectedCount = 0;//已选数量

    /**
     * Requests page 1 with a page size of 1000 so the whole group comes back in one call.
     */
    private int pageIndex = 1;
    private int pageSize = 1000;

    private UserTagListModel userTagListModel = new UserTagListModel();
    private UserTagListModel.DataEntity tagListData = new UserTagListModel.DataEntity();
    private UserTagListModel.DataEntity.GroupsEntity groupEntity = new UserTagListModel.DataEntity.GroupsEntity();
    /**
     * Groups from the last parsed tag list. New selections take their group code and name from
     * index 0.
     */
    private List<UserTagListModel.DataEntity.GroupsEntity> groups = new ArrayList<>();
    private UserTagListModel.DataEntity.GroupsEntity.TagsEntity tagEntity = new UserTagListModel.DataEntity.GroupsEntity.TagsEntity();
    /**
     * Tag list the listener searches by id. After the response loop it refers to the last group's
     * tags, and addTagCallback prepends newly created tags to it.
     */
    private List<UserTagListModel.DataEntity.GroupsEntity.TagsEntity> tags = new ArrayList<>();

    private UserTagsViewModel userTagsViewModel = new UserTagsViewModel();
    private UserTagsViewModel.DataEntity userTagsData = new UserTagsViewModel.DataEntity();
    /**
     * The selection returned for every group except footprint, newest entry first. It may be null
     * if the intent did not carry "TagList"; the check branch creates it when needed.
     */
    private ArrayList<UserTagsViewModel.DataEntity> userTagsList = new ArrayList<>();
    private FootprintListModel.DataEntity footprintData = new FootprintListModel.DataEntity();
    /**
     * Footprint entries from the intent. Their select flags are edited in place and the list is
     * returned as it is.
     */
    private ArrayList<FootprintListModel.DataEntity> footprintList = new ArrayList<>();

    /**
     * setCompoundDrawablesRelativeWithIntrinsicBounds needs API 17, which this annotation declares
     * for the method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minetag_checkbox);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        groupCode = intent.getStringExtra("GroupCode");
        groupName = intent.getStringExtra("GroupName");
        // Uses the raw extra, so the page tag can read "null" followed by the suffix when no name
        // was passed.
        setPageNameTag(name + "标签编辑界面");
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.minecheckboxtag_text1);
        }
        httpManager = HttpManager.getInstance(this);
        // Order matters: bindViews reads name and groupCode, so both must be set first, and
        // tagLayout must exist before rows are added below.
        initExtras();
        bindViews();
        initData();
        // Footprint mode builds its rows at once from the intent, with no network call.
        if (!TextUtils.isEmpty(groupCode) && TextUtils.equals(groupCode, "footprint")) {
            footprintList = intent.getParcelableArrayListExtra("TagList");
            if (footprintList != null && footprintList.size() > 0) {
                for (int j = 0; j < footprintList.size(); j++) {
                    final CheckBox checkbox = new CheckBox(this);
                    // The hotel code becomes the view id, so the listener can map a toggled box
                    // back to its entry.
                    checkbox.setId(footprintList.get(j).getHotelCode());
                    checkbox.setBackgroundResource(android.R.color.transparent);
                    checkbox.setCompoundDrawablePadding(20);
                    checkbox.setButtonDrawable(android.R.color.transparent);
                    checkbox.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.btn_radio_check, 0);
                    checkbox.setPadding(ScreenUtil.dpToPx(this, 15f), 0, ScreenUtil.dpToPx(this, 15f), 0);
                    checkbox.setText(footprintList.get(j).getHotelName());
                    checkbox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    checkbox.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
                    // The checked state is set before the listener is attached, so the initial
                    // ticks are not counted by the listener; the loop counts them at the end of
                    // each pass instead.
                    checkbox.setChecked(footprintList.get(j).isSelect());
                    // The listener works by view id and text. The position passed here plays no
                    // part in the matching.
                    checkbox.setOnCheckedChangeListener(new TagCheckedListener(j));
                    View devider = new View(this);
                    devider.setBackgroundColor(ContextCompat.getColor(this, R.color.color_DCDCDC));
                    // Each row is 50dp tall and is followed by a 1px divider, so the layout holds
                    // two children per entry.
                    tagLayout.addView(checkbox, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(this, 50f));
                    tagLayout.addView(devider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    if (footprintList.get(j).isSelect())
                        selectedCount++;
                }
            }
        } else {
            // The other modes read the user's current tags from the same extra key, then load
            // every tag in the group to build the rows.
            userTagsList = intent.getParcelableArrayListExtra("TagList");
            requestTagList();
        }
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
        // Releasing and clearing the helper ends its use by this screen once the activity is
        // destroyed.
        if (httpManager != null) {
            httpManager.release();
            httpManager = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A new dialog is built on every click, and its confirm callback goes to
            // inputListener. bindViews hides this row, so the branch runs only while the row is
            // visible.
            case R.id.rl_creat_tag://创建标签
                if (editDialog != null)
                    editDialog = null;
                editDialog = new EditTextDialog(this, inputListener, getString(R.string.minecheckboxtag_dialog1), "", 0, 20, ScreenUtil.dpToPx(this, 100f), "1-20" + getString(R.string.user_edit_toast6), getString(R.string.complete), true);
                // Showing a dialog on a finishing activity can fail to attach its window, so it is
                // skipped then.
                if (!isFinishing())
                    editDialog.show();
                break;
            case R.id.btLeft://返回
                // The top bar back button follows the same rule as the back key: "personal" stays
                // on screen with a toast until at least 3 tags are selected.
                if (!TextUtils.isEmpty(groupCode) && TextUtils.equals(groupCode, "personal")) {//个人标签
                    if (userTagsList.size() < 3)
                        Logger.showToast(this, getResources().getString(R.string.minecheckboxtag_toast6));
                    else
                        finishWithResult();
                } else
                    finishWithResult();
                break;
        }
    }

    private void bindViews() {
        topBarView = (TopBarView) findViewById(R.id.top_view);
        topBarView.getBtLeft().setVisibility(View.VISIBLE);
        // The right button is hidden but still gets the click listener. onClick has no case for
        // it, so a click there does nothing.
        topBarView.getBtRight().setVisibility(View.INVISIBLE);//隐藏
        topBarView.setTitleVisible(View.VISIBLE);
        // The personal group gets a different fixed title instead of its own name.
        if (name.equals("个人"))
            topBarView.setTitileText("约会");
        else
            topBarView.setTitileText(name);
        topBarView.setTitileTextColor(ContextCompat.getColor(this, R.color.color_000000));
        topBarView.getBtLeft().setOnClickListener(this);
        topBarView.getBtRight().setOnClickListener(this);

        tagLayout = (LinearLayout) findViewById(R.id.ll_tag);
        createTagLayout = (RelativeLayout) findViewById(R.id.rl_creat_tag);
        // The create row is hidden for every group, and the footprint check below hides it again.
        createTagLayout.setVisibility(View.GONE);
        createTagLayout.setOnClickListener(this);
        if (!TextUtils.isEmpty(groupCode) && TextUtils.equals(groupCode, "footprint")) {
            createTagLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {

    }

    //标签选中状态监听
    class TagCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private int position;

        public TagCheckedListener(int position) {
            this.position = position;
        }

        /**
         * Maps the toggled box to data by matching its id or text. The result is a changed select
         * flag in footprint mode, or an added or removed entry in userTagsList otherwise.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                if (isChecked) {//选中，添加
                    selectedId = buttonView.getId();
                    selectedTagName = buttonView.getText().toString();
                    if (!TextUtils.isEmpty(groupCode) && TextUtils.equals(groupCode, "footprint")) {//足迹
                        footprintEdited = true;
                        if (footprintList != null && footprintList.size() > 0) {
                            for (int i = 0; i < footprintList.size(); i++) {
                                // Matching by hotel code or by name means every entry sharing
                                // either value is marked, and each one adds to the count.
                                if (footprintList.get(i).getHotelCode() == selectedId || TextUtils.equals(footprintList.get(i).getHotelName(), selectedTagName)) {
                                    selectedCount++;
                                    // Ten is the footprint cap. With 10 already selected, an 11th
                                    // tick raises the count to 11, so this branch clears the flag,
                                    // unticks the box and brings the count back to 10.
                                    if (selectedCount > 10) {
                                        Logger.showToast(MineCheckBoxTagActivity.this, getString(R.string.minecheckboxtag_toast2));
                                        footprintList.get(i).setSelect(false);
                                        // The listener is detached while the box is unticked, so
                                        // the revert does not run the uncheck branch and lower the
                                        // count a second time.
                                        buttonView.setOnCheckedChangeListener(null);
                                        buttonView.setChecked(false);
                                        buttonView.setOnCheckedChangeListener(this);
                                        selectedCount--;
                                    } else
                                        footprintList.get(i).setSelect(true);
                                }
                            }
                        }
                    } else {//非足迹
                        if (tags != null && tags.size() > 0) {
                            for (int i = 0; i < tags.size(); i++) {
                                if (tags.get(i).getID() == selectedId) {
                                    userTagsData = new UserTagsViewModel.DataEntity();
                                    // The group fields come from the first group, whatever group
                                    // the tag was listed under.
                                    userTagsData.setGroupCode(groups.get(0).getGroupCode());
                                    userTagsData.setGroupName(groups.get(0).getGroupName());
                                    userTagsData.setUserID(tagListData.getUserID());
                                    userTagsData.setTagName(tags.get(i).getTagName());
                                    userTagsData.setID(tags.get(i).getID());
                                    userTagsData.setIsSys(tags.get(i).isIsSys());
                                    if (userTagsList == null)
                                        userTagsList = new ArrayList<>();
                                    if (!TextUtils.isEmpty(groupCode) && TextUtils.equals(groupCode, "personal")) {//个人标签，不超过3个
                                        // A size above 2 means 3 personal tags are already chosen,
                                        // so the fourth is refused. Unticking here with the
                                        // listener still attached runs the uncheck branch, which
                                        // removes only entries whose id or name matches this tag.
                                        if (userTagsList.size() > 2) {
                                            Logger.showToast(MineCheckBoxTagActivity.this, getString(R.string.minecheckboxtag_toast5));
                                            buttonView.setChecked(false);
                                        } else
                                            userTagsList.add(0, userTagsData);
                                    } else {//其它标签，不超过10个
                                        // A size above 9 means 10 tags are already chosen, so the
                                        // eleventh is refused, with the same re-entry into the
                                        // uncheck branch as above.
                                        if (userTagsList.size() > 9) {
                                            Logger.showToast(MineCheckBoxTagActivity.this, getString(R.string.minecheckboxtag_toast2));
                                            buttonView.setChecked(false);
                                        } else
                                            userTagsList.add(0, userTagsData);
                                    }
                                }
                            }
                        }
                    }
                } else {//移除
                    selectedId = buttonView.getId();
                    selectedTagName = buttonView.getText().toString();
                    if (!TextUtils.isEmpty(groupCode) && TextUtils.equals(groupCode, "footprint")) {//足迹
                        footprintEdited = true;
                        if (footprintList != null && footprintList.size() > 0) {
                            for (int i = 0; i < footprintList.size(); i++) {
                                if (footprintList.get(i).getHotelCode() == selectedId || TextUtils.equals(footprintList.get(i).getHotelName(), selectedTagName)) {
                                    footprintList.get(i).setSelect(false);
                                    // The count never goes below zero, even if more entries match
                                    // than were counted.
                                    if (selectedCount > 0) {
                                        selectedCount--;
                                    } else
                                        selectedCount = 0;
                                }
                            }
                        }
                    } else {//非足迹
                        if (userTagsList != null && userTagsList.size() > 0) {
                            for (int i = 0; i < userTagsList.size(); i++) {
                                // Entries are removed when either the id or the tag name matches,
                                // so a tag created after the list was loaded can still be removed
                                // by its name.
                                if (userTagsList.get(i).getID() == selectedId || TextUtils.equals(userTagsList.get(i).getTagName(), selectedTagName))
                                    userTagsList.remove(i);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取标签列表
    private void requestTagList() {
        // Without a group code there is nothing to query, so the user only gets a toast and no
        // rows are built.
        if (TextUtils.isEmpty(groupCode))
            Logger.showToast(this, getString(R.string.minecheckboxtag_toast1));
        else {
            // postDataMap comes from the base class and is replaced with a fresh map for each
            // request.
            postDataMap = new ArrayMap<>();
            postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
            postDataMap.put("GroupCode", groupCode);//当前标签组号
            postDataMap.put("PageIndex", String.valueOf(pageIndex));//首页
            postDataMap.put("PageSize", String.valueOf(pageSize));//一次性获取所有标签数据
            httpManager.setHeadersInitialized(false);
            httpManager.setMethod(HttpManager.HttpMethod.POST);//设置为post请求
            // The reply is handled by tagListCallback, which builds the rows.
            httpManager.requestWithParams(ApiUrls.userTagListV2, postDataMap, tagListCallback);
        }
    }

    private DataCallback tagListCallback = new DataCallback() {
        @Override
        public void notNet(int code) {
            // No connection: shows the shared network failure text.
            mFailTextToast(code, MineCheckBoxTagActivity.this.getString(R.string.network_failure));
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void getDataSuccess(int code, String data) {
            try {
                if (userTagListModel == null)
                    userTagListModel = new UserTagListModel();
                GsonUtils helper = new GsonUtils();
                userTagListModel = helper.fromJson(data, UserTagListModel.class);
                // A result code of 1000 marks success. Any other code shows the server message.
                if (1000 == userTagListModel.getResultCode()) {
                    if (tagListData == null)
                        tagListData = new UserTagListModel.DataEntity();
                    tagListData = userTagListModel.getData();
                    if (tagListData != null) {
                        if (groups == null)
                            groups = new ArrayList<>();
                        if (tags == null)
                            tags = new ArrayList<>();
                        // The server list replaces the groups, so later lookups use the parsed
                        // data.
                        groups = tagListData.getGroups();
                        if (groups != null && groups.size() > 0) {
                            for (int i = 0; i < groups.size(); i++) {
                                tags = groups.get(i).getTags();
                                if (tags != null && tags.size() > 0) {
                                    for (int j = 0; j < tags.size(); j++) {
                                        final CheckBox checkbox = new CheckBox(MineCheckBoxTagActivity.this);
                                        // The tag ID becomes the view id, which is what the
                                        // listener compares against tags and userTagsList.
                                        checkbox.setId(tags.get(j).getID());
                                        checkbox.setBackgroundResource(android.R.color.transparent);
                                        checkbox.setCompoundDrawablePadding(20);
                                        checkbox.setButtonDrawable(android.R.color.transparent);
                                        checkbox.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.btn_radio_check, 0);
                                        checkbox.setPadding(ScreenUtil.dpToPx(MineCheckBoxTagActivity.this, 15f), 0, ScreenUtil.dpToPx(MineCheckBoxTagActivity.this, 15f), 0);
                                        checkbox.setText(tags.get(j).getTagName());
                                        checkbox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                                        checkbox.setTextColor(ContextCompat.getColor(MineCheckBoxTagActivity.this, R.color.color_4A4A4A));
                                        // A box is ticked when any user tag has the same ID or the
                                        // same non-empty name. This is done before the listener is
                                        // attached, so building rows leaves userTagsList
                                        // unchanged.
                                        checkbox.setChecked(false);
                                        if (userTagsList != null && userTagsList.size() > 0) {
                                            for (int k = 0; k < userTagsList.size(); k++) {
                                                if (userTagsList.get(k).getID() == tags.get(j).getID())
                                                    checkbox.setChecked(true);
                                                if (!TextUtils.isEmpty(userTagsList.get(k).getTagName()) && TextUtils.equals(userTagsList.get(k).getTagName(), tags.get(j).getTagName()))
                                                    checkbox.setChecked(true);
                                            }
                                        }
                                        checkbox.setOnCheckedChangeListener(new TagCheckedListener(j));
                                        View devider = new View(MineCheckBoxTagActivity.this);
                                        devider.setBackgroundColor(ContextCompat.getColor(MineCheckBoxTagActivity.this, R.color.color_DCDCDC));
                                        // Rows are appended in server order, across all groups,
                                        // each followed by a 1px divider.
                                        tagLayout.addView(checkbox, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(MineCheckBoxTagActivity.this, 50f));
                                        tagLayout.addView(devider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                                    }
                                } else
                                    mFailTextToast(code, userTagListModel.getMessage());
                            }
                        } else
                            mFailTextToast(code, userTagListModel.getMessage());
                    } else
                        mFailTextToast(code, userTagListModel.getMessage());
                } else
                    mFailTextToast(code, userTagListModel.getMessage());
            } catch (Exception e) {
                // A parse failure or an unexpected null is printed and swallowed, so the list
                // simply stays as it is.
                e.printStackTrace();
            }
        }

        @Override
        public void getDataFail(int code, String message) {
            // On failure an empty message is passed, which leaves the text shown to
            // mFailTextToast.
            mFailTextToast(code, "");
        }
    };

    //创建标签
    private void addTag(final String tagName) {
        // Checks run in order: the group code first, then the tag name. Each failure shows its own
        // toast and sends no request.
        if (TextUtils.isEmpty(groupCode))
            Logger.showToast(this, getString(R.string.minecheckboxtag_toast1));
        else if (TextUtils.isEmpty(tagName))
            Logger.showToast(this, getString(R.string.minecheckboxtag_toast4));
        else {
            postDataMap = new ArrayMap<>();
            postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
            postDataMap.put("TagName", tagName);//新标签名称
            postDataMap.put("GroupCode", groupCode);//当前标签组号
            // The group name is sent along with the code, so the server can file the new tag under
            // both.
            postDataMap.put("GroupName", groupName);//当前标签组名称
            httpManager.setHeadersInitialized(false);
            httpManager.setMethod(HttpManager.HttpMethod.POST);//设置为post请求
            // The reply goes to addTagCallback, which adds the new row.
            httpManager.requestWithParams(ApiUrls.userCreateTagV2, postDataMap, addTagCallback);
        }
    }

    //创建标签监听
    EditTextDialog.InputListener inputListener = new EditTextDialog.InputListener() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onInputConfirmed(String content) {
            // Empty input is dropped here, so addTag's own empty-name check is a second guard.
            if (!TextUtils.isEmpty(content))
                addTag(content);
        }
    };

    private DataCallback addTagCallback = new DataCallback() {
        @Override
        public void notNet(int code) {
            mFailTextToast(code, MineCheckBoxTagActivity.this.getString(R.string.network_failure));
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void getDataSuccess(int code, String data) {
            try {
                if (userTagsViewModel == null)
                    userTagsViewModel = new UserTagsViewModel();
                GsonUtils helper = new GsonUtils();
                // The reply holds the created tag, with its ID, name, group and user.
                userTagsViewModel = helper.fromJson(data, UserTagsViewModel.class);
                if (1000 == userTagsViewModel.getResultCode()) {
                    if (userTagsData == null)
                        userTagsData = new UserTagsViewModel.DataEntity();
                    userTagsData = userTagsViewModel.getData();
                    if (userTagsData != null) {
                        final CheckBox checkbox = new CheckBox(MineCheckBoxTagActivity.this);
                        // The new tag's ID becomes the view id, so toggling it matches through
                        // tags, which is updated below.
                        checkbox.setId(userTagsData.getID());
                        checkbox.setBackgroundResource(android.R.color.transparent);
                        checkbox.setCompoundDrawablePadding(20);
                        checkbox.setButtonDrawable(android.R.color.transparent);
                        checkbox.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.btn_radio_check, 0);
                        checkbox.setPadding(ScreenUtil.dpToPx(MineCheckBoxTagActivity.this, 15f), 0, ScreenUtil.dpToPx(MineCheckBoxTagActivity.this, 15f), 0);
                        checkbox.setText(userTagsData.getTagName());
                        checkbox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        checkbox.setTextColor(ContextCompat.getColor(MineCheckBoxTagActivity.this, R.color.color_4A4A4A));
                        // The new tag starts unticked. The user must tick it to add it to the
                        // selection, and the caps apply then.
                        checkbox.setChecked(false);
                        checkbox.setOnCheckedChangeListener(new TagCheckedListener(0));
                        View devider = new View(MineCheckBoxTagActivity.this);
                        devider.setBackgroundColor(ContextCompat.getColor(MineCheckBoxTagActivity.this, R.color.color_DCDCDC));
                        // The divider is inserted at index 0 first and then the checkbox, so the
                        // new box sits at the very top with its divider under it.
                        tagLayout.addView(devider, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        tagLayout.addView(checkbox, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(MineCheckBoxTagActivity.this, 50f)));
                        // The tag is also recorded as a tags entry, because the check branch only
                        // adds tags it can find in that list by ID.
                        tagEntity = new UserTagListModel.DataEntity.GroupsEntity.TagsEntity();
                        tagEntity.setIsSys(false);
                        tagEntity.setID(userTagsData.getID());
                        tagEntity.setTagName(userTagsData.getTagName());
                        // The new tag is prepended to the first group's list, which the listener
                        // searches when tags refers to that same list.
                        if (groups != null && groups.size() > 0)
                            groups.get(0).getTags().add(0, tagEntity);
                        else {
                            tagListData = new UserTagListModel.DataEntity();
                            tagListData.setUserID(userTagsData.getUserID());
                            groups = new ArrayList<>();
                            groupEntity = new UserTagListModel.DataEntity.GroupsEntity();
                            tags = new ArrayList<>();
                            tags.add(tagEntity);
                            groupEntity.setTags(tags);
                            groupEntity.setGroupName(userTagsData.getGroupName());
                            groupEntity.setGroupCode(userTagsData.getGroupCode());
                            groups.add(groupEntity);
                            tagListData.setGroups(groups);
                        }
                    } else
                        mFailTextToast(code, userTagsViewModel.getMessage());
                } else
                    mFailTextToast(code, userTagsViewModel.getMessage());
            } catch (Exception e) {
                // Exceptions are printed and swallowed. The row may already have been added before
                // the failure.
                e.printStackTrace();
            }
        }

        @Override
        public void getDataFail(int code, String message) {
            mFailTextToast(code, "");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled; repeats from holding the key are ignored.
        // Returning true consumes the key, so the default back action does not also finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!TextUtils.isEmpty(groupCode) && TextUtils.equals(groupCode, "personal")) {//个人标签
                // The same rule as the top bar button: "personal" needs at least 3 tags before it
                // can leave.
                if (userTagsList.size() < 3)
                    Logger.showToast(this, getResources().getString(R.string.minecheckboxtag_toast6));
                else
                    finishWithResult();
            } else
                finishWithResult();
            return true;
        }
        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

    //返回并带回结果
    private void finishWithResult() {
        Intent result = new Intent();
        Bundle extras = new Bundle();
        // The group code is always returned, so the caller can tell which group the result belongs
        // to.
        extras.putString("GroupCode", groupCode);
        if (!TextUtils.isEmpty(groupCode) && TextUtils.equals(groupCode, "footprint")) {//足迹
            if (footprintList != null && footprintList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < footprintList.size(); i++) {
                    // Only unselected entries are collected. For example, codes 5 and 8 left
                    // unselected build "5,8," before trimming.
                    if (!footprintList.get(i).isSelect())
                        builder.append(footprintList.get(i).getHotelCode()).append(",");
                }
                footprints = builder.toString();
                if (!TextUtils.isEmpty(footprints)) {
                    // Strips the single trailing comma, so "5,8," becomes "5,8".
                    if (TextUtils.equals(",", footprints.substring(footprints.length() - 1, footprints.length())))
                        footprints = footprints.substring(0, footprints.length() - 1);
                } else
                    footprints = "";
            }
            extras.putString("Footprints", footprints);
            extras.putBoolean("isEdit", footprintEdited);
            // The footprint list is returned with its select flags as edited on this screen.
            extras.putParcelableArrayList("TagList", footprintList);
        } else {//非足迹
            // Other groups return only the edited selection, newest first, and it may be null if
            // none was passed in.
            extras.putParcelableArrayList("TagList", userTagsList);
        }
        result.putExtras(extras);
        // The result is always RESULT_OK; a failed save or a refused exit never reaches this
        // point.
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private void initExtras() {
    }

}
