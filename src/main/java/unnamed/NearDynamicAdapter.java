/*
 * Supplies rows for an AdapterView from a caller-owned list of NearDynamicModel.DataEntity items.
 * getView reuses one inflated row layout through a ViewHolder and either rebinds the whole row or,
 * right after a like toggle succeeds, refreshes only that row's counters. Each row takes one of
 * two forms, chosen by whether the entry's dynamic type equals "activity", followed by a
 * comma-separated image list laid out in a one-, two- or three-column grid whose pixel sizes are
 * computed once in the constructor. The praise click and likeCallback share the selectedPosition
 * and liked fields, and long hotel text expands or collapses with an animation whose height is
 * saved on the entry.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.hotel.HotelDetailActivity;
import com.alvetia.lovehotel.activity.near.ActivityPlaceActivity;
import com.alvetia.lovehotel.model.NearDynamicModel;
import com.alvetia.lovehotel.view.AutoHeightGridView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 动态信息列表适配器
 */
public class NearDynamicAdapter extends BaseAdapter {
    //动态显示模式
    private int displayMode = 0;
    //动态正常显示
    public static final int VIEW_TYPE_NORMAL = 0;
    //仅刷新选中项的计数
    public static final int VIEW_TYPE_ACTIVITY = 1;
    //需要刷新的选中位置
    private int selectedPosition = -1;
    //图片列数
    private int columnCount = 3;

    //是否可点击地点
    private boolean clickEnabled = true;
    /**
     * Must be an Activity, because calculateSizes casts it to Activity to read the screen width;
     * it also serves as the context for starting the profile, place, hotel and photo preview
     * screens.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is held by reference and never copied, so the caller's edits and the like
     * callback's updates to its entries show up on the next notifyDataSetChanged.
     */
    private List<NearDynamicModel.DataEntity> dataList;

    /**
     * Shared request manager; each praise click sets its interceptor flag and POST method before
     * sending, so those settings persist between requests.
     */
    private HttpManager requestManager;
    /**
     * Rebuilt on every photo grid tap and handed to the preview screen in a Bundle.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
    private PhotoItem photo = new PhotoItem();

    //展开更多
    private Animation expandAnimation;
    /**
     * Working value of the expand animation, written on every animation frame.
     */
    private int animatedHeight = 0;
    //收起高度
    private int collapsedHeight = 0;
    //动画时间
    private int animationDuration = 350;
    /**
     * Number of text lines shown while collapsed; it sets both the collapsed height and whether
     * the show-more toggle appears.
     */
    private int maxLines = 3;
    /**
     * Text height when a show-more tap starts; the animation interpolates from here.
     */
    private int startHeight;
    private int heightDelta;
    /**
     * Scratch copy of the tapped entry's expand flag; the entry itself keeps the lasting state.
     */
    private boolean expanded;
    /**
     * Set from whichever hotel row was bound most recently, then reused by every row's post-layout
     * sizing and collapse clamp.
     */
    private int lineHeight;
    //图片链接
    private String images;
    /**
     * Rebuilt for each row in bindImages and then handed to, or pushed into, that row's
     * ImageGridAdapter2.
     */
    private List<String> photoUrls;

    // ==== 图片展示尺寸（像素） ====
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 正方形头像尺寸
     */
    private int imageSize;
    /**
     * 头像布局参数
     */
    private LinearLayout.LayoutParams imageLayoutParams;
    /**
     * 图片 GridView 布局参数
     */
    private LinearLayout.LayoutParams gridLayoutParams;
    /**
     * 图片网格左侧偏移宽度（头像宽度加边距）
     */
    private int contentWidth;
    /**
     * 图片之间水平、垂直间距
     */
    private int gridSpacing;
    /**
     * 单张图片宽度
     */
    private int singlePhotoWidth;
    /**
     * 单张图片高度
     */
    private int singlePhotoHeight;
    /**
     * 2 张或 4 张图片显示时的网格宽度
     */
    private int twoPhotoSize;
    /**
     * 三列图片网格单元格宽度
     */
    private int photoCellWidth;

    /**
     * Like state for the row in selectedPosition: it is set from the entry when praise is clicked,
     * then flipped by likeCallback once the server accepts the change.
     */
    private boolean liked;

    /**
     * Optional hook; when it is null, a praise tap from a user whose stored id is "0" does
     * nothing.
     */
    private OnLoginRequiredListener loginListener;


    /**
     * Invoked instead of sending a like request when the stored user id is "0".
     */
    public static interface OnLoginRequiredListener {
        void onLoginRequired();
    }


    public void setLoginListener(OnLoginRequiredListener listener) {
        this.loginListener = listener;
    }


    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind; photoAdapter is created lazily on the first bind that has images.
     */
    public class ViewHolder {
        private RoundedImageView avatar;
        private View imageContainer;
        private AutoHeightGridView photoGrid;
        private ImageGridAdapter2 photoAdapter;
        private ImageView praiseIcon;
        private TextView praiseCountText;
        private ImageView joinIcon;
        private TextView joinCountText;
        private ImageView commentIcon;
        private TextView commentCountText;
        private View dividerView;
        private ImageView flagIcon;
        private TextView activityTopText;
        private TextView hotelTopText;

        private LinearLayout hotelLayout;
        private TextView nickNameText;
        private TextView deleteText;
        private TextView contentText;
        private TextView showMoreText;

        private LinearLayout hotelInfoLayout;
        private TextView addressText;
        private TextView timeText;

        private LinearLayout activityLayout;
        private TextView costText;
        private TextView activityTitleText;
        private TextView publisherText;
        private TextView activityTimeText;
        private TextView placeText;
        private TextView distanceText;

        private RelativeLayout statusLayout;
        private TextView statusText;
        private TextView activityHotelText;

        private LinearLayout praiseLayout;
        private LinearLayout joinLayout;
        private LinearLayout commentLayout;

        protected ViewHolder() {
        }
    }

    /**
     * Sizes are computed here, once, from the screen width, so every row uses the same avatar and
     * grid dimensions.
     */
    public NearDynamicAdapter(Context context, List<NearDynamicModel.DataEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        requestManager = HttpManager.getInstance(context);
        calculateSizes();
    }

    @Override
    public int getCount() {
        // Throws if dataList is null; setData must therefore never be given null while the adapter
        // is attached.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is stable only as long as the list order does not
        // change.
        return position;
    }

    /**
     * With no recycled view, it inflates a new row and caches its views in the tag; it then binds
     * either just the counters or the whole row. The counter-only path runs once: it matches only
     * the position the like callback selected, then resets the mode so later calls rebind fully.
     * For example, after a like succeeds on row 4, the rebind of row 4 updates only its counts and
     * icons, and every other visible row is rebound normally.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row keeps whatever its previous binding set, so every visibility and text
        // below has to be set explicitly on both branches.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout's own root layout parameters are not
            // applied.
            convertView = inflater.inflate(R.layout.item_near_dynamic, null);
            findViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Counter-only refresh leaves content, images and listeners from the row's earlier binding
        // in place, which is correct only when this view is still showing the same item.
        if (displayMode == VIEW_TYPE_ACTIVITY && position == selectedPosition) {
            updateCounters(holder, position);
            displayMode = VIEW_TYPE_NORMAL;
        } else if (position < dataList.size()) {
            // The bounds check skips positions past the current list size, leaving such a row as
            // it was.
            bindDynamic(holder, position);
        }

        return convertView;
    }

    /**
     * 更新动态列表的基础内容
     *
     * @param holder   ViewHolder
     * @param position 列表项的位置
     */
    private void bindDynamic(final ViewHolder holder, final int position) {
        //动态图标
        int imageW = 130;
        int imageH = 130;
        // The avatar is requested as a 130 by 130 thumbnail and shown with a placeholder color
        // until it loads.
        String thumbnailUrl = CommonUtils.buildThumbnailUrl(imageW, imageH, dataList.get(position).getAvatar());
        ImageLoader.getInstance().displayImage(context, thumbnailUrl, holder.avatar,
                com.netease.nim.uikit.R.color.color_F2F2F2);
        //动态类型为 activity 时显示活动相关项
        if (dataList.get(position).getDynamicType().equals("activity")) {
            // Activity rows hide the hotel name, hotel info and hotel top label, and show the join
            // counter, status bar, activity block and divider; the else branch reverses each of
            // these.
            holder.hotelLayout.setVisibility(View.GONE);
            holder.hotelInfoLayout.setVisibility(View.GONE);
            holder.joinLayout.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.activityLayout.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.hotelTopText.setVisibility(View.GONE);
            // A null dynamic type would throw on the equals call above; entries must carry a type.
            bindActivityItem(holder, position);
        } else {
            //其他动态类型只显示酒店动态相关项
            holder.hotelLayout.setVisibility(View.VISIBLE);
            // Only the hotel top label is left for bindHotelItem to toggle; the activity top label
            // is not touched on this branch.
            holder.hotelInfoLayout.setVisibility(View.VISIBLE);
            holder.joinLayout.setVisibility(View.GONE);
            holder.statusLayout.setVisibility(View.GONE);
            holder.activityLayout.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            bindHotelItem(holder, position);
        }
        //动态评论数量
        holder.commentCountText.setText(dataList.get(position).getCommentCount() + "");
        //绑定图片集合
        images = dataList.get(position).getImages();
        // Stored in a field first, although bindImages receives it as a parameter and uses only
        // that.
        bindImages(holder, images);
        //绑定点击事件
        bindListeners(holder, position);
    }

    /**
     * 绑定酒店动态类型的 Item 内容
     *
     * @param holder   ViewHolder
     * @param position 列表项的位置
     */
    private void bindHotelItem(final ViewHolder holder, final int position) {

        //图标
        holder.avatar.setOval(true);
        // Hotel rows use a round avatar, while activity rows switch the same view to rounded
        // corners; each branch must set the shape because views are recycled.
        holder.flagIcon.setImageResource(R.mipmap.ic_dynamic_hotel_flag);
        //动态用户昵称
        if (TextUtils.isEmpty(dataList.get(position).getNickName())) {
            // An empty or null nickname falls back to the app's default nickname.
            holder.nickNameText.setText(AppInfo.getDefaultNickName());
        } else {
            holder.nickNameText.setText(dataList.get(position).getNickName());
        }
        //动态时间
        String time = TimeUtil.formatTime(dataList.get(position).getCreateDate());
        // The time view keeps its previous text when formatting yields an empty result.
        if (!TextUtils.isEmpty(time)) {
            // Drops the first five characters of the formatted time; a non-empty string shorter
            // than five characters would throw here.
            time = time.substring(5, time.length());
            holder.timeText.setText(time);
        }
        //动态文本内容（大于三行显示展开指示）
        String content = dataList.get(position).getContent();
        // Read before any height change so the animation and the posted sizing use the view's real
        // line height.
        lineHeight = holder.contentText.getLineHeight();
        // Empty content hides the text and its toggle right away; the posted runnable below checks
        // again after layout.
        if (!TextUtils.isEmpty(content)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(content);
        } else {
            holder.contentText.setVisibility(View.GONE);
            holder.showMoreText.setVisibility(View.GONE);
        }

        // The praise icon follows the entry's like flag, which likeCallback flips after a
        // successful request.
        if (dataList.get(position).isDynamicLike()) {
            holder.praiseIcon.setImageResource(R.mipmap.ic_interest_selected);
        } else {
            holder.praiseIcon.setImageResource(R.mipmap.ic_interest_normal);
        }

        //动态点赞数
        holder.praiseCountText.setText(dataList.get(position).getDynamicLikeCount() + "");

        // Deferred until after layout, because getLineCount is only meaningful once the text has
        // been measured. A saved height from the expand animation wins; otherwise the height is
        // capped at three lines. For example, 5 lines at a line height of 50 give 150 with
        // show-more visible, and 2 lines give 100 with show-more hidden.
        holder.contentText.post(new Runnable() {

            @Override
            public void run() {
                if (position < dataList.size()) {
                    // A height above zero means the user has expanded or collapsed this entry, so
                    // that height is restored instead of being recomputed.
                    if (dataList.get(position).getHeight() > 0) {
                        holder.contentText.setHeight(dataList.get(position).getHeight());
                    } else {
                        // The cap uses the shared maxLines, which is also the floor the collapse
                        // animation clamps to.
                        if (holder.contentText.getLineCount() > maxLines) {
                            holder.contentText.setHeight(maxLines * lineHeight);
                        } else {
                            holder.contentText.setHeight(holder.contentText.getLineCount() * lineHeight);
                        }
                    }
                    // Rechecked because the list may have changed between the post and this run.
                    if (TextUtils.isEmpty(dataList.get(position).getContent())) {
                        holder.contentText.setVisibility(View.GONE);
                        holder.showMoreText.setVisibility(View.GONE);
                    } else {
                        // The toggle follows the full line count, not the displayed height, so it
                        // stays visible after expanding and can be used to collapse.
                        holder.showMoreText.setVisibility(
                                holder.contentText.getLineCount() > maxLines ? View.VISIBLE : View.GONE);
                    }

                }
            }
        });
        //酒店信息
        String address = dataList.get(position).getHotelName();
        // An empty hotel name shows a fixed placeholder label; otherwise the name is appended to a
        // fixed prefix.
        if (TextUtils.isEmpty(address)) {
            holder.addressText.setText("所在酒店：暂无信息");
        } else {
            holder.addressText.setText("所在酒店：我在" + address);
        }
        //动态置顶标签
        if (!TextUtils.isEmpty(dataList.get(position).getTopLabel())) {
            // The hotel top label shows only when the entry has a non-empty top label, and is
            // hidden otherwise so recycled rows do not keep a stale tag.
            holder.hotelTopText.setVisibility(View.VISIBLE);
            holder.hotelTopText.setText(dataList.get(position).getTopLabel());
        } else {
            holder.hotelTopText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定 Activity 类型的 Item 内容
     *
     * @param holder   ViewHolder
     * @param position 列表项的位置
     */
    private void bindActivityItem(ViewHolder holder, int position) {

        //图标
        holder.avatar.setOval(false);
        // The corner radius is given in dp and converted to pixels for the current screen.
        holder.avatar.setCornerRadius(ScreenUtil.dp2px(context, 5.0F));
        holder.flagIcon.setImageResource(R.mipmap.ic_dynamic_activity_flag);
        //活动所在建筑
        holder.activityHotelText.setText(dataList.get(position).getBuildingName());
        //活动状态
        holder.statusText.setText(dataList.get(position).getStatus());
        //活动主题
        holder.activityTitleText.setText(dataList.get(position).getTitle());
        //活动时间
        String time = TimeUtil.formatTime(dataList.get(position).getEndAt());
        // Shows the activity's end time; an empty result leaves the previous text in place.
        if (!TextUtils.isEmpty(time)) {
            holder.activityTimeText.setText(time);
        }
        //活动价格
        holder.costText.setText(dataList.get(position).getCostTypeName());
        //活动的发起者
        holder.publisherText.setText(dataList.get(position).getNickName());
        //活动地点
        holder.placeText.setText(dataList.get(position).getAddress());
        //活动距离
        holder.distanceText.setText(CommonUtils.formatDistanceInCity(dataList.get(position).getDistance()));
        //活动点赞数
        holder.praiseCountText.setText(dataList.get(position).getDynamicLikeCount() + "");
        //活动的参与者数量
        holder.joinCountText.setText(dataList.get(position).getJoinCount() + "");


        // Activity rows show both the like and the join icon states; hotel rows only the like
        // state, because their join layout is hidden.
        if (dataList.get(position).isDynamicLike()) {
            holder.praiseIcon.setImageResource(R.mipmap.ic_interest_selected);
        } else {
            holder.praiseIcon.setImageResource(R.mipmap.ic_interest_normal);
        }


        // Only the joined flag is read here; this adapter never changes it.
        if (dataList.get(position).isIsJoin()) {
            holder.joinIcon.setImageResource(R.mipmap.ic_join_selected);
        } else {
            holder.joinIcon.setImageResource(R.mipmap.ic_join_normal);
        }

        //动态置顶标签
        if (!TextUtils.isEmpty(dataList.get(position).getTopLabel())) {
            // The activity top label is toggled only on activity rows; hotel rows hide it through
            // its parent or leave it alone.
            holder.activityTopText.setVisibility(View.VISIBLE);
            holder.activityTopText.setText(dataList.get(position).getTopLabel());
        } else {
            holder.activityTopText.setVisibility(View.GONE);
        }
    }

    /**
     * 仅刷新选中项的点赞、参加与评论数
     *
     * @param holder   ViewHolder
     * @param position 列表项的位置
     */
    private void updateCounters(ViewHolder holder, int position) {
        // The join and comment counts are written for both types, since a hidden view can take
        // text; only the icons differ between the two branches.
        holder.joinCountText.setText(dataList.get(position).getJoinCount() + "");
        holder.commentCountText.setText(dataList.get(position).getCommentCount() + "");
        // Both branches set the like count and icon the same way; the activity branch also
        // refreshes the join icon.
        if (dataList.get(position).getDynamicType().equals("activity")) {
            holder.praiseCountText.setText(dataList.get(position).getDynamicLikeCount() + "");
            if (dataList.get(position).isDynamicLike()) {
                holder.praiseIcon.setImageResource(R.mipmap.ic_interest_selected);
            } else {
                holder.praiseIcon.setImageResource(R.mipmap.ic_interest_normal);
            }
            if (dataList.get(position).isIsJoin()) {
                holder.joinIcon.setImageResource(R.mipmap.ic_join_selected);
            } else {
                holder.joinIcon.setImageResource(R.mipmap.ic_join_normal);
            }
        } else {
            holder.praiseCountText.setText(dataList.get(position).getDynamicLikeCount() + "");
            if (dataList.get(position).isDynamicLike()) {
                holder.praiseIcon.setImageResource(R.mipmap.ic_interest_selected);
            } else {
                holder.praiseIcon.setImageResource(R.mipmap.ic_interest_normal);
            }
        }
    }


    /**
     * Shared by every row's praise request. The result is applied to the entry at selectedPosition
     * as it stands when the response arrives, so a second tap on another row before the first
     * reply redirects that reply to the newer row.
     */
    DataCallback likeCallback = new DataCallback() {
        @Override
        public void notNet(int reqcode) {
            Logger.showToast(context, "网络连接失败");
        }

        // A ResultCode of 1000 flips the like flag, changes the count by plus or minus one, and
        // asks the list to redraw only that row's counters. For example, an unliked entry with 7
        // likes becomes liked with 8; a liked one with 8 drops back to 7.
        @Override
        public void getDataSuccess(int reqcode, String result) {
            try {
                JSONObject object = new JSONObject(result);
                // optInt returns 0 when the key is missing, which is treated like any other
                // non-1000 code and ignored.
                int state = object.optInt("ResultCode");
                // Any other code leaves the entry unchanged and shows nothing to the user.
                if (state == 1000) {
                    //刷新列表
                    setDisplayMode(VIEW_TYPE_ACTIVITY);
                    setSelectedPosition(selectedPosition);
                    //切换状态
                    liked = liked ? false : true;
                    //更新点赞状态与数量
                    dataList.get(selectedPosition).setDynamicLike(liked);
                    // The count changes only locally; it is not reread from the response.
                    if (liked) {
                        dataList.get(selectedPosition).setDynamicLikeCount(
                                dataList.get(selectedPosition).getDynamicLikeCount() + 1);
                    } else {
                        dataList.get(selectedPosition).setDynamicLikeCount(
                                dataList.get(selectedPosition).getDynamicLikeCount() - 1);

                    }

                    // Triggers getView for the visible rows, and the mode set above limits the
                    // selected row to a counter update.
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                // A parse failure, or an index error on selectedPosition, ends here with a retry
                // toast and no change to the entry.
                e.printStackTrace();
                Logger.showToast(context, "未连接，请重试");
            }
        }

        @Override
        public void getDataFail(int reqcode, String result) {
            Logger.showToast(context, "未连接，请重试");
        }
    };

    /**
     * 绑定动态下方共用内容的点击事件
     *
     * @param holder   ViewHolder
     * @param position 列表项的位置
     */
    private void bindListeners(final ViewHolder holder, final int position) {

        // Listeners are reattached on every full bind so they capture the current position;
        // counter-only refreshes keep the ones from the last full bind.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openUserProfile(context, dataList.get(position).getUserID() + "");
            }
        });

        // Toggles the like: a liked entry gets a cancel request, an unliked one a like request,
        // and the entry changes only when likeCallback later sees success.
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A stored user id of "0" is treated as not logged in and hands off to the login
                // listener.
                if ("0".equals(UserInfoDao.getUserString("user_id"))) {

                    if (loginListener != null) {
                        loginListener.onLoginRequired();
                    }
                } else {

                    // Recorded before sending so likeCallback knows which entry to update.
                    selectedPosition = position;
                    ArrayMap<String, String> params = new ArrayMap<String, String>();
                    params.put("userID", UserInfoDao.getUserString("user_id"));
                    params.put("targetID", dataList.get(position).getDynamicID() + "");
                    // Both settings are written on the shared manager before each request, because
                    // other requests may change them.
                    requestManager.setInterceptorEnabled(false);
                    requestManager.setMethod(HttpManager.HttpMethod.POST);
                    // Taken from the entry at tap time; the callback inverts this value on success
                    // instead of reading it back from the entry.
                    liked = dataList.get(position).isDynamicLike();
                    //已点赞时取消，否则点赞
                    if (dataList.get(position).getDynamicType().equals("activity")) {
                        // Activity entries use the focus endpoints with a focus type.
                        params.put("focusType", "Activity");
                        requestManager.requestWithParams(liked ? ApiUrls.focusCancel : ApiUrls.focusFocus, params,
                                likeCallback);
                    } else {
                        // All other entries use the likes endpoints with a like type.
                        params.put("likeType", "HotelMoment");
                        requestManager
                                .requestWithParams(liked ? ApiUrls.likesCancel : ApiUrls.likesDoLikes, params,
                                        likeCallback);
                    }
                }
            }
        });
        //活动地点点击
        holder.placeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When disabled through setClickEnabled, taps on the place text do nothing.
                if (clickEnabled) {
                    Intent intent = new Intent(context, ActivityPlaceActivity.class);
                    intent.putExtra("place", holder.placeText.getText().toString());
                    context.startActivity(intent);
                }
            }
        });
        //动态所在酒店进行详情信息
        holder.addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hotel screen gets the code and name from the entry, not from the displayed
                // label text.
                Intent intentToHotel = new Intent(context, HotelDetailActivity.class);
                intentToHotel.putExtra("HOTEL_ID", dataList.get(position).getHotelCode());
                intentToHotel.putExtra("HOTEL_NAME", dataList.get(position).getHotelName());
                context.startActivity(intentToHotel);
            }
        });

        //展开/收起动态内容
        holder.showMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expand flag lives on the entry, so it persists through scrolling and
                // rebinding; it is flipped before the target height is picked.
                expanded = dataList.get(position).isExpand();
                expanded = !expanded;
                dataList.get(position).setExpand(expanded);
                // The animation starts from the current on-screen height, so a tap in
                // mid-animation continues from where the text is.
                startHeight = holder.contentText.getHeight();
                if (expanded) {
                    heightDelta = holder.contentText.getLineHeight() * holder.contentText.getLineCount() - startHeight;
                } else {
                    heightDelta = holder.contentText.getLineHeight() * maxLines - startHeight;
                }
                // Uses the shared lineHeight field, while heightDelta above uses this view's own
                // line height.
                collapsedHeight = maxLines * lineHeight;
                // Each frame sets start plus delta times progress, floored at the collapsed
                // height. With a line height of 50, 7 lines and a start of 150, expanding gives a
                // delta of 200 and a height of 250 at the midpoint. Collapsing from 350 gives a
                // delta of -200 and ends at 150.
                expandAnimation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {

                        // Progress runs from 0 to 1 under the default interpolator; the cast
                        // truncates fractional pixels.
                        animatedHeight = (int) (startHeight + heightDelta * interpolatedTime);

                        // Keeps the text from shrinking below maxLines lines even if the start
                        // height was smaller.
                        if (animatedHeight <= collapsedHeight) {
                            animatedHeight = collapsedHeight;
                        }

                        // Changes the real layout height rather than applying a visual transform,
                        // so the row below moves with it.
                        holder.contentText.setHeight(animatedHeight);

                        //存取当前高度，在notifyDataSetChanged后依然保持
                        dataList.get(position).setHeight(animatedHeight);
                    }
                };
                // Each tap replaces the view's running animation with a new one of the fixed
                // duration.
                expandAnimation.setDuration(animationDuration);
                holder.contentText.startAnimation(expandAnimation);
            }
        });
    }


    /**
     * 绑定图片集合
     *
     * @param holder ViewHolder
     * @param images 地址集合
     */
    private void bindImages(final ViewHolder holder, String images) {
        // An empty or null image string hides the whole grid container; no grid adapter is created
        // in that case.
        if (TextUtils.isEmpty(images)) {
            holder.imageContainer.setVisibility(View.GONE);
        } else {
            holder.imageContainer.setVisibility(View.VISIBLE);
            // The parts are not trimmed here, so spaces after commas stay in the grid URLs and are
            // stripped only for the preview; trailing empty parts are dropped by split.
            final String[] parts = images.split(",");

            // A fresh list for each row, because the row's grid adapter keeps the list it is
            // given.
            photoUrls = new ArrayList<String>();
            Collections.addAll(photoUrls, parts);
            // The column count and grid size depend on the image count. 1 image gives a single
            // square. 4 give a 2×2 square. 3 or more than 4 give three columns. 2 give one strip
            // of two.
            if (1 == photoUrls.size()) {
                columnCount = 1;
                holder.photoGrid.setNumColumns(columnCount);
                gridLayoutParams = new LinearLayout.LayoutParams(singlePhotoWidth, singlePhotoHeight);
            } else if (4 == photoUrls.size()) {
                // Four images use two columns in a square of twoPhotoSize, giving a 2×2 layout.
                columnCount = 2;
                holder.photoGrid.setNumColumns(columnCount);
                gridLayoutParams = new LinearLayout.LayoutParams(twoPhotoSize, twoPhotoSize);
            } else if (photoUrls.size() > 2) {
                // Three columns of photoCellWidth with two gaps between them; with cells of 265
                // and a gap of 15, the grid is 825 wide, and its height follows the rows.
                columnCount = 3;
                holder.photoGrid.setNumColumns(columnCount);
                // The height is left to wrap content, so the grid grows with the number of rows.
                gridLayoutParams = new LinearLayout.LayoutParams(photoCellWidth * 3 + gridSpacing * 2,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                // Only exactly two images reach here; the height is half the width less the gap,
                // so that with a twoPhotoSize of 721 and a gap of 15 it is 353.
                columnCount = 2;
                holder.photoGrid.setNumColumns(columnCount);
                // The row holds two cells side by side, each roughly as high as half of the
                // two-image width.
                gridLayoutParams = new LinearLayout.LayoutParams(twoPhotoSize,
                        (twoPhotoSize - gridSpacing) / 2);
            }
            // Must be set on every bind because recycled rows carry the previous item's grid size.
            holder.photoGrid.setLayoutParams(gridLayoutParams);
            // The grid adapter is created once per row view and afterwards only given new URLs, so
            // recycled rows reuse it.
            if (holder.photoAdapter == null) {
                holder.photoAdapter = new ImageGridAdapter2(context, photoUrls,
                        screenWidth, contentWidth);
                holder.photoGrid.setAdapter(holder.photoAdapter);
            } else {
                // Swaps in the new list and redraws, keeping the screen width and offset given at
                // creation.
                holder.photoAdapter.setUrls(photoUrls);
                holder.photoAdapter.notifyDataSetChanged();
            }
            //动态图片查看
            holder.photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Built at tap time from the captured parts of this bind, so the preview
                    // always matches the images shown.
                    photoList = new ArrayList<PhotoItem>();
                    // Each URL is trimmed before being wrapped, so spaces around commas do not
                    // reach the preview.
                    for (int i = 0; i < parts.length; i++) {
                        photo = new PhotoItem();
                        photo.setPath(parts[i].trim());
                        photoList.add(photo);
                    }
                    Intent intent = new Intent(context, PhotoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photos", photoList);
                    // The tapped grid index becomes the preview's starting photo; here position is
                    // the grid cell, not the list row.
                    bundle.putInt("position", position);
                    bundle.putString("REVIEW_INTO", "DYNAMIC_INTO");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Called once per inflated row; the casts assume the layout's view types, and a mismatch
     * throws ClassCastException at bind time.
     */
    public void findViews(ViewHolder holder, View convertView) {
        holder.avatar = (RoundedImageView) convertView.findViewById(R.id.imageView);
        holder.imageContainer = convertView.findViewById(R.id.include_gridview);
        holder.photoGrid = (AutoHeightGridView) convertView.findViewById(R.id.gv_photo);

        holder.hotelLayout = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_hotel);
        holder.nickNameText = (TextView) convertView.findViewById(R.id.tv_name);
        holder.deleteText = (TextView) convertView.findViewById(R.id.tv_delete);
        holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
        holder.showMoreText = (TextView) convertView.findViewById(R.id.tv_showmore);

        holder.hotelInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_hotel_info);
        holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);

        holder.hotelTopText = (TextView) convertView.findViewById(R.id.tv_hotel_top);

        holder.activityLayout = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_activity);
        holder.costText = (TextView) convertView.findViewById(R.id.tv_activity_cost);
        holder.activityTitleText = (TextView) convertView.findViewById(R.id.tv_activity_title);
        holder.publisherText = (TextView) convertView.findViewById(R.id.tv_activity_publisher);
        holder.activityTimeText = (TextView) convertView.findViewById(R.id.tv_activity_time);
        holder.placeText = (TextView) convertView.findViewById(R.id.tv_activity_place);
        holder.distanceText = (TextView) convertView.findViewById(R.id.tv_activity_distance);

        holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.rl_activity_status);
        holder.activityHotelText = (TextView) convertView.findViewById(R.id.tv_activity_hotel);
        holder.statusText = (TextView) convertView.findViewById(R.id.tv_activity_status);
        holder.activityTopText = (TextView) convertView.findViewById(R.id.tv_activity_top);

        holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_praise);
        holder.joinLayout = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_join);
        holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_comment);

        //点赞数
        holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_dynamic_praise);
        holder.praiseCountText = (TextView) convertView.findViewById(R.id.tv_dynamic_praise);
        //参加数
        holder.joinIcon = (ImageView) convertView.findViewById(R.id.iv_dynamic_join);
        holder.joinCountText = (TextView) convertView.findViewById(R.id.tv_dynamic_join);
        //评论数
        holder.commentIcon = (ImageView) convertView.findViewById(R.id.iv_dynamic_comment);
        holder.commentCountText = (TextView) convertView.findViewById(R.id.tv_dynamic_comment);



        holder.dividerView = convertView.findViewById(R.id.line_view);

        holder.flagIcon = (ImageView) convertView.findViewById(R.id.iv_dynamic_flag);

        // The avatar border and its square size are applied once at inflation, since
        // calculateSizes has already fixed the size in the constructor.
        holder.avatar.setBorderWidth(context.getResources().getDimension(com.netease.nim.uikit.R.dimen.distance_1));
        holder.avatar.setBorderColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_E9E9E9));
        // These parameters are a single shared object set on every row's avatar, so changing them
        // affects all rows.
        holder.avatar.setLayoutParams(imageLayoutParams);
    }

    /**
     * 计算头像、图片等的尺寸参数
     */
    private void calculateSizes() {
        // 计算屏幕宽度
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        // 头像尺寸
        imageSize = screenWidth / 8;
        // The avatar is an eighth of the screen width, square; on a 1080-pixel screen it is 135.
        imageLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        // 图片间距与图片网格左侧偏移宽度
        gridSpacing = ScreenUtil.dp2px(context, 5.0F);
        // The grid's left offset is the avatar plus 40 dp. If 40 dp and 10 dp convert to 120 and
        // 30 on a 1080-pixel screen, the offset is 255 and each three-column cell is (1080 − 255 −
        // 30) / 3 = 265.
        contentWidth = ScreenUtil.dp2px(context, 40.0F) + imageSize;
        // 计算图片网格单元格宽度
        photoCellWidth = (screenWidth - contentWidth - ScreenUtil.dp2px(context, 10.0F)) / 3;

        // 计算单张图片尺寸
        singlePhotoWidth = screenWidth / 3;
        // Single photos are square at a third of the screen width, 360 on a 1080-pixel screen. The
        // next statement evaluates left to right in integers: 265 × 4 / 3 = 353, times 2 is 706,
        // plus a gap of 15 is 721.
        singlePhotoHeight = singlePhotoWidth;
        // 计算两张图片尺寸
        twoPhotoSize = photoCellWidth * 4 / 3 * 2 + gridSpacing;
    }

    /**
     * Replaces the reference only; the caller must call notifyDataSetChanged afterwards for the
     * list to redraw.
     */
    public void setData(List<NearDynamicModel.DataEntity> dataList) {
        this.dataList = dataList;
    }

    /**
     * Setting VIEW_TYPE_ACTIVITY makes the next getView for the selected position update only its
     * counters, after which getView resets the mode to normal.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Names the row for the counter-only refresh; the praise click writes the same field directly.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 设置是否可点击地点
     */
    public void setClickEnabled(boolean clickEnabled) {
        // Read on every place tap, so changing it takes effect without a rebind.
        this.clickEnabled = clickEnabled;
    }

}
