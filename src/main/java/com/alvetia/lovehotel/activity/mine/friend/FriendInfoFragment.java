/*
 * Shows another user's profile inside a fragment. The user's data comes from the arguments, or
 * from saved state after recreation, and onActivityCreated first looks up every view in findViews
 * and then fills them in bindUserInfo. bindUserInfo hands off to bindFootprints, bindTags and
 * bindAlbum, which turn hotel footprints, grouped interest tags and album photos into TagView
 * chips and a single-row photo grid. It also fills the gift, fan, follow, distance and online-time
 * rows. Rows with a non-zero count get this fragment as their click listener, onClick opens the
 * matching list screen, and tapping a photo opens a full-screen preview of the album.
 */
package com.alvetia.lovehotel.activity.mine.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.FocusActivity;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.FootprintListModel;
import com.alvetia.lovehotel.model.MineAlbumModel;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.model.UserTagsListViewModel;
import com.alvetia.lovehotel.model.UserTagsViewModel;
import com.alvetia.lovehotel.view.tagview.TagView;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.PhotoAlbumAdapter;
import unnamed.Logger;
import unnamed.ScreenUtil;
import unnamed.PhotoItem;
import unnamed.Tag;

/**
 * Looked-up views and the lists built from userInfo are kept as fields, so the bind methods share
 * state instead of passing it along; the view fields stay null until findViews runs, so no bind
 * method may be called before it.
 */
public class FriendInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Captured in onAttach; bindAlbum uses it for the pixel conversion, the photo adapter and
     * starting the preview, and onClick uses it to build its intents.
     */
    private Context context;
    private RelativeLayout personalizedLabelsLayout;//个性标签布局
    private View personalizedLabelsDivider;//个性标签分割线
    /**
     * Receives one chip per personal tag through bindTagViews, and only when the personal group
     * arrives with at least one tag.
     */
    private TagView personalTagView;//个性标签
    private TextView personalizedLabelsText;//未填写--个性标签
    /**
     * Starts with a default string and grey colour set in findViews, and bindTags overwrites it
     * only when a come_from group has a non-empty first tag name.
     */
    private TextView fromPlaceText;//个性标签里的来自哪里文本
    private ImageView personalizedLabelsMore;//个性标签更多箭头
    private ImageView fromPlaceMore;//来自哪里更多箭头
    private ImageView receivingGiftsMore;//收到礼物更多箭头
    private RelativeLayout receivingGiftsLayout;//收到的礼物布局

    /**
     * Hidden when none of the five hobby groups (sports, music, food, movie, book_cartoon) carried
     * any tags, or when no tag data came at all.
     */
    private View hobbiesDivider;//爱好标签分割线
    private RelativeLayout sportsLayout;//运动布局
    private TagView sportsTagView;//运动TagView
    private TextView sportsText;//未填写--运动
    private ImageView sportsMore;//运动更多箭头
    private RelativeLayout musicLayout;//音乐布局
    private TagView musicTagView;//音乐TagView
    private TextView musicText;//未填写--音乐
    private ImageView musicMore;//音乐更多箭头
    private RelativeLayout foodLayout;//美食布局
    private TagView foodTagView;//美食TagView
    private TextView foodText;//未填写--美食
    private ImageView foodMore;//美食更多箭头
    private RelativeLayout movieLayout;//电影布局
    private TagView movieTagView;//电影TagView
    private TextView movieText;//未填写--电影
    private ImageView movieMore;//电影更多箭头
    private RelativeLayout bookLayout;//书籍布局
    private TagView bookTagView;//书籍TagView
    private TextView bookText;//未填写--书籍
    private ImageView bookMore;//书籍更多箭头

    private TagView footprintTagView;//酒店足迹TagView
    /**
     * Shown or hidden by bindFootprints depending on whether at least one selected, named
     * footprint became a chip; bindUserInfo also hides it when the footprint list is null or
     * empty.
     */
    private View footprintLayout;//酒店足迹布局
    private TextView footprintText;//未填写--酒店足迹

    private TextView liveCodeText;//直播码
    private TextView receivingGiftsText;//收到的礼物
    private TextView sendGiftsText;//送出的礼物
    private TextView constellationText;//星座

    /**
     * Clickable only when the follow count is non-zero; onClick then opens FocusActivity with type
     * 1.
     */
    private RelativeLayout focusLayout;//关注布局
    private TextView focusNumberText;//关注人数
    private ImageView focusMore;//关注更多
    /**
     * Clickable only when the attention count is non-zero; onClick then opens FocusActivity with
     * type 0.
     */
    private RelativeLayout fansLayout;//粉丝布局
    private TextView fansNumberText;//粉丝人数
    private ImageView fansMore;//粉丝更多

    private HorizontalScrollView photoScrollView;//相册滚动布局
    private LinearLayout photoLayout;//相册布局
    /**
     * Sized in bindAlbum to 125dp per photo with one column per photo, so all photos sit in one
     * row that the surrounding HorizontalScrollView scrolls.
     */
    private GridView photoGrid;//相片所在的GridView

    private LinearLayout distanceLayout;//距离布局
    /**
     * Shown only when the user has a non-empty off-time string.
     */
    private LinearLayout offTimeLayout;//离线时间布局
    private TextView distanceText;//距离文本
    private TextView offTimeText;//离线时间文本
    private String unusedText1;                //暂时没用
    private String frequentPlace;
    private String unusedText2;                //暂时没用
    private ImageView unusedImage1;
    private String fromPlaceName;
    /**
     * Replaced in bindUserInfo with the user's tag data; bindTags reads its groups and copies its
     * user ID into every entry it builds.
     */
    private UserTagsListViewModel.TagListEntity tagList = new UserTagsListViewModel.TagListEntity();
    /**
     * Both this and the next field are scratch references that bindTags reassigns to the group
     * list and to the tags of the group being processed.
     */
    private List<UserTagsListViewModel.TagListEntity.GroupsEntity> tagGroups = new ArrayList<>();
    private List<UserTagsListViewModel.TagListEntity.GroupsEntity.TagsEntity> groupTags = new ArrayList<>();
    private List<UserTagsViewModel.DataEntity> allTagData = new ArrayList<>();
    private UserTagsViewModel.DataEntity tagDataTemp = new UserTagsViewModel.DataEntity();
    private UserTagsViewModel.DataEntity unusedTagData1 = new UserTagsViewModel.DataEntity();//暂时没用
    private List<UserTagsViewModel.DataEntity> unusedTagList1 = new ArrayList<>();//暂时没用
    /**
     * Each per-group list from here on is recreated by bindTags when its group has tags, holding
     * entries that copy the user ID, the group code and name, and each tag's ID, name and system
     * flag.
     */
    private UserTagsViewModel.DataEntity fromPlaceTagData = new UserTagsViewModel.DataEntity();
    private List<UserTagsViewModel.DataEntity> fromPlaceTags = new ArrayList<>();
    private UserTagsViewModel.DataEntity personalTagData = new UserTagsViewModel.DataEntity();
    private ArrayList<UserTagsViewModel.DataEntity> personalTags = new ArrayList<>();
    private UserTagsViewModel.DataEntity sportsTagData = new UserTagsViewModel.DataEntity();
    private ArrayList<UserTagsViewModel.DataEntity> sportsTags = new ArrayList<>();
    private UserTagsViewModel.DataEntity musicTagData = new UserTagsViewModel.DataEntity();
    private ArrayList<UserTagsViewModel.DataEntity> musicTags = new ArrayList<>();
    private UserTagsViewModel.DataEntity foodTagData = new UserTagsViewModel.DataEntity();
    private ArrayList<UserTagsViewModel.DataEntity> foodTags = new ArrayList<>();
    private UserTagsViewModel.DataEntity movieTagData = new UserTagsViewModel.DataEntity();
    private ArrayList<UserTagsViewModel.DataEntity> movieTags = new ArrayList<>();
    private UserTagsViewModel.DataEntity bookTagData = new UserTagsViewModel.DataEntity();
    private ArrayList<UserTagsViewModel.DataEntity> bookTags = new ArrayList<>();
    private ArrayList<FootprintListModel.DataEntity> footprints = new ArrayList<>();
    /**
     * Starts as an empty Data so the field has a value before onActivityCreated replaces it from
     * saved state or from the arguments.
     */
    private UserInfoModel.Data userInfo = new UserInfoModel.Data();
    private View rootView;
    /**
     * Read by the photo click listener at click time, not when the listener is set, so it sees the
     * list after blank URLs were removed.
     */
    private List<MineAlbumModel.DataEntity.PhotosEntity> albumPhotos = new ArrayList<>();
    /**
     * Created on the first bindAlbum call that has photos; later calls hand it the new list and
     * notify it instead of creating another adapter.
     */
    private PhotoAlbumAdapter photoAdapter;//照片适配器

    /**
     * 当Fragment与它所在的父Activity 发生关联的时候调用.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before onActivityCreated runs, so bindAlbum and onClick can rely on it.
        this.context = context;
    }

    /**
     * 创建Fragment时调用.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 当第一次绘制用户界面时调用. 在onCreate(Bundle)之后调用此回调. 这个方法必须返回一个View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's parameters are not resolved against
        // the container; the view is kept in rootView because findViews looks everything up from
        // it later, in onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_friendinfo, null);
        return rootView;
    }

    /**
     * Runs after onCreateView, so rootView already exists; the user is resolved first, then
     * findViews assigns the view fields, then bindUserInfo fills them, and binding before the
     * lookup would reach null views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state wins over the arguments, so after recreation the user stored by
        // onSaveInstanceState under "data" is shown rather than the one given to newInstance under
        // "UserInfoModel"; with neither, the empty Data from the field initializer stays.
        if (savedInstanceState != null) {
            userInfo = savedInstanceState.getParcelable("data");
        } else {
            if (getArguments() != null) {
                userInfo = getArguments().getParcelable("UserInfoModel");
            }
        }
        //实例化所有视图;
        findViews();
        //绑定数据
        bindUserInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onActivityCreated checks first, so the bound user
        // survives recreation.
        outState.putParcelable("data", userInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * 当Fragment可见的时候将被调用.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fragment的视图被销毁时调用.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 这个Fragment将要被销毁的时候调用.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fragment的静态创建方法
     */
    public static FriendInfoFragment newInstance(UserInfoModel.Data data) {
        // The data travels in the arguments under "UserInfoModel" rather than through a
        // constructor, so the system can recreate the fragment with its no-argument constructor
        // and still find it.
        FriendInfoFragment fragment = new FriendInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("UserInfoModel", data);
        fragment.setArguments(args);
        return fragment;
    }

    //实例化所有视图
    private void findViews() {
        // Every field assigned here is used by the bind methods; the "more" arrows of the
        // personal, from-place and five hobby rows are hidden here and nothing in this class shows
        // them again.
        personalizedLabelsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_personalized_labels);
        personalizedLabelsDivider = rootView.findViewById(R.id.view_mineinfo_personalized_labels);
        personalTagView = (TagView) rootView.findViewById(R.id.tagview_personal);
        fromPlaceText = (TextView) rootView.findViewById(R.id.tv_fromplace);
        personalizedLabelsText = (TextView) rootView.findViewById(R.id.tv_personalized_labels);
        personalizedLabelsMore = (ImageView) rootView.findViewById(R.id.iv_personalized_labels_more);
        personalizedLabelsMore.setVisibility(View.GONE);
        fromPlaceMore = (ImageView) rootView.findViewById(R.id.iv_fromplace_more);
        fromPlaceMore.setVisibility(View.GONE);
        receivingGiftsMore = (ImageView) rootView.findViewById(R.id.iv_receiving_more);
        receivingGiftsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_receiving_gifts);

        // getString needs the fragment attached to its activity, hence the isAdded guard; the text
        // set here is the default that bindTags may replace with the come_from tag name.
        if (isAdded()) {
            fromPlaceText.setText(getString(R.string.friendinfo_text5));
        }
        fromPlaceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_9B9B9B));

        hobbiesDivider = rootView.findViewById(R.id.view_mineinfo_hobbies);
        sportsText = (TextView) rootView.findViewById(R.id.tv_sports);
        sportsMore = (ImageView) rootView.findViewById(R.id.iv_sports_more);
        sportsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sports);
        sportsTagView = (TagView) rootView.findViewById(R.id.tagview_sports);
        sportsMore.setVisibility(View.GONE);
        musicText = (TextView) rootView.findViewById(R.id.tv_music);
        musicMore = (ImageView) rootView.findViewById(R.id.iv_music_more);
        musicLayout = (RelativeLayout) rootView.findViewById(R.id.rl_music);
        musicTagView = (TagView) rootView.findViewById(R.id.tagview_music);
        musicMore.setVisibility(View.GONE);
        foodLayout = (RelativeLayout) rootView.findViewById(R.id.rl_food);
        foodTagView = (TagView) rootView.findViewById(R.id.tagview_food);
        foodText = (TextView) rootView.findViewById(R.id.tv_food);
        foodMore = (ImageView) rootView.findViewById(R.id.iv_food_more);
        foodMore.setVisibility(View.GONE);
        movieLayout = (RelativeLayout) rootView.findViewById(R.id.rl_movie);
        movieTagView = (TagView) rootView.findViewById(R.id.tagview_movie);
        movieText = (TextView) rootView.findViewById(R.id.tv_movie);
        movieMore = (ImageView) rootView.findViewById(R.id.iv_movie_more);
        movieMore.setVisibility(View.GONE);
        bookLayout = (RelativeLayout) rootView.findViewById(R.id.rl_book);
        bookTagView = (TagView) rootView.findViewById(R.id.tagview_book);
        bookText = (TextView) rootView.findViewById(R.id.tv_book);
        bookMore = (ImageView) rootView.findViewById(R.id.iv_book_more);
        bookMore.setVisibility(View.GONE);
        footprintTagView = (TagView) rootView.findViewById(R.id.tagview_hotel_footprint);
        footprintLayout = rootView.findViewById(R.id.view_footprint_layout);
        footprintText = (TextView) rootView.findViewById(R.id.tv_footprint);
        // The footprint placeholder text is hidden here and nothing below shows it, so when no
        // footprint chip is added the whole footprint row is hidden instead.
        footprintText.setVisibility(View.GONE);

        liveCodeText = (TextView) rootView.findViewById(R.id.tv_number);
        receivingGiftsText = (TextView) rootView.findViewById(R.id.tv_receiving_gifts);
        sendGiftsText = (TextView) rootView.findViewById(R.id.tv_send_gifts);
        constellationText = (TextView) rootView.findViewById(R.id.tv_constellation);
        focusLayout = (RelativeLayout) rootView.findViewById(R.id.rl_focus);
        focusNumberText = (TextView) rootView.findViewById(R.id.tv_focus_number);
        focusMore = (ImageView) rootView.findViewById(R.id.iv_focus_more);
        fansLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fans);
        fansNumberText = (TextView) rootView.findViewById(R.id.tv_fans_number);
        fansMore = (ImageView) rootView.findViewById(R.id.iv_fans_more);

        photoScrollView = (HorizontalScrollView) rootView.findViewById(R.id.hs_photo);
        photoLayout = (LinearLayout) rootView.findViewById(R.id.ll_photo);
        photoGrid = (GridView) rootView.findViewById(R.id.view_grid);

        distanceLayout = (LinearLayout) rootView.findViewById(R.id.ll_distance);
        offTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_offtime);
        distanceText = (TextView) rootView.findViewById(R.id.tv_distance);
        offTimeText = (TextView) rootView.findViewById(R.id.tv_offtime);
    }

    /**
     * 绑定数据
     */
    public void bindUserInfo() {
        //常住地
        frequentPlace = userInfo.getFrequentPlaceStr();
        //足迹
        footprints = userInfo.getFootprintList();
        // A null or empty list skips bindFootprints and hides the row; a non-empty list can still
        // end up hidden when none of its entries is both selected and named.
        if (footprints != null && footprints.size() > 0) {
            bindFootprints(footprints);
        } else {
            footprintLayout.setVisibility(View.GONE);
        }
        //标签
        tagList = userInfo.getTagList();//获取服务器的标签数据
        // Any exception while building the tag rows is caught and logged, so the rows after it in
        // this method are still bound; rows bindTags handled before the failure keep what it set.
        if (tagList != null) {
            try {
                //将标签数据和布局绑定
                bindTags();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("MineInfoActivity 处理标签数据出错");
            }
        } else {
            // Without tag data both dividers are hidden, while the hobby rows and the from-place
            // text keep what findViews and the layout gave them.
            hobbiesDivider.setVisibility(View.GONE);
            personalizedLabelsDivider.setVisibility(View.GONE);
        }
        // Constellation and live code are set on every call, the live code as its decimal string.
        constellationText.setText(userInfo.getConstellation());
        liveCodeText.setText(String.valueOf(userInfo.getLiveCode()));
        // A zero ticket count leaves the received-gift text as the layout has it and registers no
        // click listener, so that row cannot open the contribution list; the sent-gift amount
        // below is formatted even when it is zero.
        if (userInfo.getUserTicket() != 0) {
            CommonUtils.formatWanCount(receivingGiftsText, userInfo.getUserTicket());
            receivingGiftsMore.setVisibility(View.VISIBLE);
            receivingGiftsLayout.setOnClickListener(this);
        } else {
            receivingGiftsMore.setVisibility(View.GONE);
        }
        CommonUtils.formatWanCount(sendGiftsText, userInfo.getPutMoney());

        // Both the fans and follow rows are forced visible; only their number, arrow and click
        // listener depend on a non-zero count, so a zero count shows the layout's own text without
        // an arrow.
        fansLayout.setVisibility(View.VISIBLE);
        if (userInfo.getAttentionCount() != 0) {
            fansNumberText.setText(String.valueOf(userInfo.getAttentionCount()));
            fansMore.setVisibility(View.VISIBLE);
            fansLayout.setOnClickListener(this);
        } else {
            fansMore.setVisibility(View.GONE);
        }

        focusLayout.setVisibility(View.VISIBLE);
        // The follow count feeds the focus row, opened with type 1, while the attention count
        // above feeds the fans row, opened with type 0.
        if (userInfo.getFollowCount() != 0) {
            focusNumberText.setText(String.valueOf(userInfo.getFollowCount()));
            focusMore.setVisibility(View.VISIBLE);
            focusLayout.setOnClickListener(this);
        } else {
            focusMore.setVisibility(View.GONE);
        }
        //相册
        bindAlbum();
        // City and distance fall back to placeholder literals when empty, and each is also
        // replaced when it holds the other's placeholder; an empty city with distance "火星"
        // displays as "火星/未知", and city "A" with distance "B" as "A/B".
        String city = userInfo.getCity();
        String distance = userInfo.getDistance();
        if (TextUtils.isEmpty(userInfo.getCity()) || TextUtils.equals("未知", userInfo.getCity())) {
            city = "火星";
        }
        if (TextUtils.isEmpty(userInfo.getDistance()) || TextUtils.equals("火星", userInfo.getDistance())) {
            distance = "未知";
        }
        distanceText.setText(city + "/" + distance);
        String offTimeStr = userInfo.getOffTime();
        // An empty off-time hides its row; a non-empty one is shown as given, and only an exact
        // match with the literal below also switches the time and location labels to their
        // selected left icons.
        if (!TextUtils.isEmpty(offTimeStr)) {
            offTimeLayout.setVisibility(View.VISIBLE);
            offTimeText.setText(offTimeStr);
            if (TextUtils.equals("在线", offTimeStr)) {
                CommonUtils.setTextDrawables(offTimeText, R.mipmap.ic_visitor_information_time_sel, 0, 0, 0);
                CommonUtils.setTextDrawables(distanceText, R.mipmap.ic_visitor_information_location_sel, 0, 0, 0);
            }
        } else {
            offTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 将数据与标签布局绑定
     */
    private void bindTags() {
        // Groups are matched by code, not by position, so their order in the data does not matter,
        // and codes other than the seven handled here are skipped.
        tagGroups = tagList.getGroups();//获取标签列表
        if (tagGroups != null && tagGroups.size() > 0) {
            // Each flag turns true only when its group appears with at least one tag; a group
            // present with a null or empty tag list counts as missing and gets the placeholder
            // handling after the loop.
            boolean isHasSports = false;
            boolean isHasMusic = false;
            boolean isHasFood = false;
            boolean isHasMovie = false;
            boolean isHasBook = false;
            boolean isHasPersonal = false;
            for (int i = 0; i < tagGroups.size(); i++) {
                if (TextUtils.equals("sports", tagGroups.get(i).getGroupCode())) {
                    // Each tag of the group is copied into a new entry that carries the whole tag
                    // list's user ID plus the group's code and name, and the group's list is
                    // rebuilt from scratch on every call.
                    groupTags = tagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        sportsTags = new ArrayList<>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            sportsTagData = new UserTagsViewModel.DataEntity();
                            sportsTagData.setUserID(tagList.getUserID());
                            sportsTagData.setGroupCode(tagGroups.get(i).getGroupCode());
                            sportsTagData.setGroupName(tagGroups.get(i).getGroupName());
                            sportsTagData.setID(groupTags.get(j).getID());
                            sportsTagData.setTagName(groupTags.get(j).getTagName());
                            sportsTagData.setIsSys(groupTags.get(j).isIsSys());
                            sportsTags.add(sportsTagData);
                        }
                        if (sportsTags != null && sportsTags.size() > 0) {
                            sportsLayout.setVisibility(View.VISIBLE);
                            sportsText.setVisibility(View.GONE);
                            // The two colour resources become the chip background and text colour;
                            // each hobby group has its own pair.
                            bindTagViews(sportsTags, sportsTagView, R.color.color_AF732D, R.color.color_EDD1AE);
                            isHasSports = true;
                        } else {
                            sportsLayout.setVisibility(View.GONE);
                            sportsText.setVisibility(View.VISIBLE);
                            isHasSports = true;
                        }
                    }
                } else if (TextUtils.equals("music", tagGroups.get(i).getGroupCode())) {
                    // Music, food, movie and book_cartoon follow the same steps as sports,
                    // differing only in the target row, TagView and colour pair.
                    groupTags = tagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        musicTags = new ArrayList<UserTagsViewModel.DataEntity>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            musicTagData = new UserTagsViewModel.DataEntity();
                            musicTagData.setUserID(tagList.getUserID());
                            musicTagData.setGroupCode(tagGroups.get(i).getGroupCode());
                            musicTagData.setGroupName(tagGroups.get(i).getGroupName());
                            musicTagData.setID(groupTags.get(j).getID());
                            musicTagData.setTagName(groupTags.get(j).getTagName());
                            musicTagData.setIsSys(groupTags.get(j).isIsSys());
                            musicTags.add(musicTagData);
                        }
                        if (musicTags != null && musicTags.size() > 0) {
                            musicLayout.setVisibility(View.VISIBLE);
                            musicText.setVisibility(View.GONE);
                            bindTagViews(musicTags, musicTagView, R.color.color_6E5DF1, R.color.color_BDB4FF);
                            isHasMusic = true;
                        } else {
                            musicLayout.setVisibility(View.GONE);
                            musicText.setVisibility(View.VISIBLE);
                            isHasMusic = true;
                        }
                    }
                } else if (TextUtils.equals("food", tagGroups.get(i).getGroupCode())) {
                    groupTags = tagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        foodTags = new ArrayList<UserTagsViewModel.DataEntity>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            foodTagData = new UserTagsViewModel.DataEntity();
                            foodTagData.setUserID(tagList.getUserID());
                            foodTagData.setGroupCode(tagGroups.get(i).getGroupCode());
                            foodTagData.setGroupName(tagGroups.get(i).getGroupName());
                            foodTagData.setID(groupTags.get(j).getID());
                            foodTagData.setTagName(groupTags.get(j).getTagName());
                            foodTagData.setIsSys(groupTags.get(j).isIsSys());
                            foodTags.add(foodTagData);
                        }
                        if (foodTags != null && foodTags.size() > 0) {
                            foodLayout.setVisibility(View.VISIBLE);
                            foodText.setVisibility(View.GONE);
                            bindTagViews(foodTags, foodTagView, R.color.color_BE417C, R.color.color_F399C3);
                            isHasFood = true;
                        } else {
                            foodLayout.setVisibility(View.GONE);
                            foodText.setVisibility(View.VISIBLE);
                            isHasFood = true;
                        }
                    }
                } else if (TextUtils.equals("movie", tagGroups.get(i).getGroupCode())) {
                    groupTags = tagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        movieTags = new ArrayList<UserTagsViewModel.DataEntity>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            movieTagData = new UserTagsViewModel.DataEntity();
                            movieTagData.setUserID(tagList.getUserID());
                            movieTagData.setGroupCode(tagGroups.get(i).getGroupCode());
                            movieTagData.setGroupName(tagGroups.get(i).getGroupName());
                            movieTagData.setID(groupTags.get(j).getID());
                            movieTagData.setTagName(groupTags.get(j).getTagName());
                            movieTagData.setIsSys(groupTags.get(j).isIsSys());
                            movieTags.add(movieTagData);
                        }
                        if (movieTags != null && movieTags.size() > 0) {
                            movieLayout.setVisibility(View.VISIBLE);
                            movieText.setVisibility(View.GONE);
                            bindTagViews(movieTags, movieTagView, R.color.color_D25E4D, R.color.color_FAB1A6);
                            isHasMovie = true;
                        } else {
                            movieLayout.setVisibility(View.GONE);
                            movieText.setVisibility(View.VISIBLE);
                            isHasMovie = true;
                        }
                    }
                } else if (TextUtils.equals("book_cartoon", tagGroups.get(i).getGroupCode())) {
                    // The book row is filled from the group coded book_cartoon.
                    groupTags = tagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        bookTags = new ArrayList<UserTagsViewModel.DataEntity>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            bookTagData = new UserTagsViewModel.DataEntity();
                            bookTagData.setUserID(tagList.getUserID());
                            bookTagData.setGroupCode(tagGroups.get(i).getGroupCode());
                            bookTagData.setGroupName(tagGroups.get(i).getGroupName());
                            bookTagData.setID(groupTags.get(j).getID());
                            bookTagData.setTagName(groupTags.get(j).getTagName());
                            bookTagData.setIsSys(groupTags.get(j).isIsSys());
                            bookTags.add(bookTagData);
                        }
                        if (bookTags != null && bookTags.size() > 0) {
                            bookLayout.setVisibility(View.VISIBLE);
                            bookText.setVisibility(View.GONE);
                            bindTagViews(bookTags, bookTagView, R.color.color_327DB0, R.color.color_95D0F9);
                            isHasBook = true;
                        } else {
                            bookLayout.setVisibility(View.GONE);
                            bookText.setVisibility(View.VISIBLE);
                            isHasBook = true;
                        }
                    }
                } else if (TextUtils.equals("personal", tagGroups.get(i).getGroupCode())) {
                    groupTags = tagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        personalTags = new ArrayList<UserTagsViewModel.DataEntity>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            personalTagData = new UserTagsViewModel.DataEntity();
                            personalTagData.setUserID(tagList.getUserID());
                            personalTagData.setGroupCode(tagGroups.get(i).getGroupCode());
                            personalTagData.setGroupName(tagGroups.get(i).getGroupName());
                            personalTagData.setID(groupTags.get(j).getID());
                            personalTagData.setTagName(groupTags.get(j).getTagName());
                            personalTagData.setIsSys(groupTags.get(j).isIsSys());
                            personalTags.add(personalTagData);
                        }
                        // With personal tags the divider is shown and the placeholder text hidden
                        // before the chips are added.
                        if (personalTags != null && personalTags.size() > 0) {
                            personalizedLabelsDivider.setVisibility(View.VISIBLE);
                            personalizedLabelsText.setVisibility(View.GONE);
                            bindTagViews(personalTags, personalTagView, R.color.color_146528, R.color.color_C1E4C9);
                            isHasPersonal = true;
                        } else {
                            personalizedLabelsDivider.setVisibility(View.GONE);
                            isHasPersonal = true;
                        }
                    }
                } else if (TextUtils.equals("come_from", tagGroups.get(i).getGroupCode())) {
                    // Only the first come_from tag is displayed, as plain text rather than a chip;
                    // any further tags in the group are built into the list but not shown.
                    groupTags = tagGroups.get(i).getTags();
                    if (groupTags != null && groupTags.size() > 0) {
                        fromPlaceTags = new ArrayList<UserTagsViewModel.DataEntity>();
                        for (int j = 0; j < groupTags.size(); j++) {
                            fromPlaceTagData = new UserTagsViewModel.DataEntity();
                            fromPlaceTagData.setUserID(tagList.getUserID());
                            fromPlaceTagData.setGroupCode(tagGroups.get(i).getGroupCode());
                            fromPlaceTagData.setGroupName(tagGroups.get(i).getGroupName());
                            fromPlaceTagData.setID(groupTags.get(j).getID());
                            fromPlaceTagData.setTagName(groupTags.get(j).getTagName());
                            fromPlaceTagData.setIsSys(groupTags.get(j).isIsSys());
                            fromPlaceTags.add(fromPlaceTagData);
                        }
                        if (fromPlaceTags != null && fromPlaceTags.size() > 0) {
                            fromPlaceName = fromPlaceTags.get(0).getTagName();
                            // An empty first tag name falls back to the same default string and
                            // grey colour that findViews set.
                            if (!TextUtils.isEmpty(fromPlaceName)) {
                                fromPlaceText.setText(fromPlaceName);
                                fromPlaceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_9B9B9B));
                            } else {
                                if (isAdded()) {
                                    fromPlaceText.setText(getString(R.string.friendinfo_text5));
                                }
                                fromPlaceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_9B9B9B));
                            }
                        }
                    }
                }
            }
            // Applied after the loop, so a group that never appeared, or appeared without tags,
            // ends with its row hidden and its placeholder text visible.
            if (!isHasSports) {
                sportsLayout.setVisibility(View.GONE);
                sportsText.setVisibility(View.VISIBLE);
            }
            if (!isHasMusic) {
                musicLayout.setVisibility(View.GONE);
                musicText.setVisibility(View.VISIBLE);
            }
            if (!isHasFood) {
                foodLayout.setVisibility(View.GONE);
                foodText.setVisibility(View.VISIBLE);
            }
            if (!isHasMovie) {
                movieLayout.setVisibility(View.GONE);
                movieText.setVisibility(View.VISIBLE);
            }
            if (!isHasBook) {
                bookLayout.setVisibility(View.GONE);
                bookText.setVisibility(View.VISIBLE);
            }
            if (!isHasPersonal) {
                personalizedLabelsDivider.setVisibility(View.GONE);
            }
            // The hobbies divider is removed only when all five hobby groups are missing; a single
            // hobby group with tags keeps it.
            if (!isHasSports && !isHasMusic && !isHasFood && !isHasMovie && !isHasBook) {
                hobbiesDivider.setVisibility(View.GONE);
            }
        } else {
            // A null or empty group list hides both dividers and resets the from-place text to its
            // default.
            hobbiesDivider.setVisibility(View.GONE);
            personalizedLabelsDivider.setVisibility(View.GONE);
            if (isAdded()) {
                fromPlaceText.setText(getString(R.string.friendinfo_text5));
            }
            fromPlaceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_9B9B9B));
        }
    }

    /**
     * 绑定带TagView
     *
     * @param data
     * @param tagView
     * @param bgColor
     * @param textColor
     */
    private void bindTagViews(List<UserTagsViewModel.DataEntity> data, TagView tagView, int bgColor, int textColor) {
        // bgColor and textColor are colour resource ids resolved here, one chip is built per
        // entry, and pressed text keeps the normal colour; the lookups go through getActivity()
        // and getResources(), so this only works while the fragment is attached.
        for (int i = 0; i < data.size(); i++) {
            Tag tagStyle = new Tag(data.get(i).getTagName());
            tagStyle.backgroundColor = ContextCompat.getColor(getActivity(), bgColor);
            tagStyle.textColor = ContextCompat.getColor(getActivity(), textColor);
            tagStyle.textColorPressed = ContextCompat.getColor(getActivity(), textColor);
            tagStyle.radius = getResources().getDimensionPixelOffset(R.dimen.distance_2);
            tagStyle.textSize = 12;
            tagStyle.isDeletable = false;
            tagView.addTag(tagStyle);
        }
    }

    /**
     * 绑定酒店足迹(最多显示三个)
     */
    private void bindFootprints(List<FootprintListModel.DataEntity> footprints) {
        // i counts chips actually added while j walks the whole list; the i <= 2 test admits i
        // values 0, 1 and 2, giving at most three chips.
        int i = 0;
        boolean isHasFootprint = false;
        for (int j = 0; j < footprints.size(); j++) {
            // Only selected entries with a non-empty hotel name take a slot: for A selected, B
            // unselected, C selected but unnamed, then D, E and F selected, the chips are A, D and
            // E, and F is skipped because i has reached 3.
            if (i <= 2 && footprints.get(j).isSelect()) {
                if (!TextUtils.isEmpty(footprints.get(j).getHotelName())) {
                    Tag tagStyle = new Tag(footprints.get(j).getHotelName());
                    isHasFootprint = true;
                    tagStyle.backgroundColor = ContextCompat.getColor(getActivity(), R.color.color_AA2C3C);
                    tagStyle.textColor = ContextCompat.getColor(getActivity(), R.color.color_F995A1);
                    tagStyle.textColorPressed = ContextCompat.getColor(getActivity(), R.color.color_F995A1);
                    tagStyle.radius = getResources().getDimensionPixelOffset(R.dimen.distance_2);
                    tagStyle.textSize = 12;
                    tagStyle.isDeletable = false;
                    footprintTagView.addTag(tagStyle);
                    i++;
                }
            }
        }
        // Visibility rests on whether a chip was added, not on the list size, so a list of only
        // unselected entries hides the row.
        if (isHasFootprint) {
            footprintLayout.setVisibility(View.VISIBLE);
        } else {
            footprintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定相册
     */
    private void bindAlbum() {
        // Entries without a normal URL are dropped before the grid is sized, so no blank cells
        // appear; removal goes through the iterator, which avoids a
        // ConcurrentModificationException inside the loop.
        albumPhotos = userInfo.getAlbums();
        if (albumPhotos != null && albumPhotos.size() > 0) {
            Iterator<MineAlbumModel.DataEntity.PhotosEntity> iterator = albumPhotos.iterator();
            while (iterator.hasNext()) {
                MineAlbumModel.DataEntity.PhotosEntity photo = iterator.next();
                if (TextUtils.isEmpty(photo.getNormalUrl())) {
                    iterator.remove();
                }
            }
            //没有有效照片时用头像代替
            if (albumPhotos.size() == 0) {
                // When every photo was dropped, one entry with the avatar URL takes their place so
                // the row still shows an image; a list that was null or empty from the start hides
                // the row instead.
                MineAlbumModel.DataEntity.PhotosEntity last = new MineAlbumModel.DataEntity.PhotosEntity();
                last.setNormalUrl(userInfo.getAvatar());
                albumPhotos.add(last);
            }
            // Width is 125dp in pixels times the photo count, with one column per photo, so the
            // grid forms a single row; for 3 photos it is 375dp wide with 3 columns.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(context, 125.0F) * albumPhotos.size(), LinearLayout.LayoutParams.MATCH_PARENT);
            photoGrid.setLayoutParams(params);
            photoGrid.setNumColumns(albumPhotos.size());
            photoScrollView.setVisibility(View.VISIBLE);
            // The adapter is created once and reused on later binds, getting the new list and a
            // change notification.
            if (photoAdapter == null) {
                photoAdapter = new PhotoAlbumAdapter(context, albumPhotos);
                photoGrid.setAdapter(photoAdapter);
                photoGrid.setFastScrollEnabled(false);
            } else {
                photoAdapter.setPhotos(albumPhotos);
                photoAdapter.notifyDataSetChanged();
            }
            // Set again on each bind, replacing the earlier listener, and it reads albumPhotos
            // when a click happens.
            photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (albumPhotos == null || albumPhotos.size() == 0) {
                        return;
                    }
                    // The preview receives every remaining URL as a PhotoItem path in grid order,
                    // so the clicked position points at the same photo in that list.
                    ArrayList<PhotoItem> list = new ArrayList<PhotoItem>();
                    for (int i = 0; i < albumPhotos.size(); i++) {
                        PhotoItem p = new PhotoItem();
                        p.setPath(albumPhotos.get(i).getNormalUrl());
                        list.add(p);
                    }
                    Intent intent = new Intent(context, PhotoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photos", list);
                    // A position greater than the list size starts the preview at the first photo.
                    bundle.putInt("position", position > albumPhotos.size() ? 0 : position);
                    bundle.putString("REVIEW_INTO", "DYNAMIC_INTO");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            // With no album at all the whole scroll view is hidden, and no avatar is shown in its
            // place.
            photoScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the three rows this fragment registers on, and
        // bindUserInfo registers each one only when its count is non-zero, so these branches run
        // only then.
        if (v == receivingGiftsLayout) {
            CommonUtils.openContributionList(context, userInfo.getUserID());
        } else if (v == fansLayout) {
            if (userInfo != null) {
                // The fans row sends type 0 and the follow row below sends type 1, and both pass
                // the viewed user's ID under userID.
                Intent intent = new Intent(context, FocusActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("userID", userInfo.getUserID());
                startActivity(intent);
            }
        } else if (v == focusLayout) {
            if (userInfo != null) {
                Intent intent = new Intent(context, FocusActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("userID", userInfo.getUserID());
                startActivity(intent);
            }
        }
    }
}
