/*
 * Binds a list of NearDynamicModel.DataEntity posts into recycled item views and sends like and
 * follow requests from those views. getView inflates or reuses a ViewHolder, then either binds
 * every section through bindItem or, when viewMode is VIEW_TYPE_EMPTY, re-binds only the counters,
 * avatar grid, comment previews and follow button of selectedPosition through refreshPartial.
 * Click handlers store selectedPosition before a request; likeCallback and the follow result
 * filter later read it, update the DataEntity in dataList, switch to partial mode, call
 * notifyDataSetChanged and send an update broadcast. Many bind steps write into adapter fields
 * that act as scratch values for the row being bound, so those fields only reflect the last bind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.ActivityLikeModel;
import com.alvetia.lovehotel.model.CommentModel;
import com.alvetia.lovehotel.model.LikeModel;
import com.alvetia.lovehotel.model.LoginInfoModel;
import com.alvetia.lovehotel.model.NearDynamicModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态列表适配器
 * 使用 NearDynamicModel.DataEntity 数据类
 * 支持不同类型的动态：活动(activity)、酒店(hotel)、全部(all)
 */
public class DynamicListAdapter extends BaseAdapter {
    // 刷新模式
    public static final int VIEW_TYPE_NORMAL = 0;  // 完整绑定所有项
    /**
     * When viewMode holds this value, getView binds nothing except the row at selectedPosition,
     * and for that row refreshes only the parts a like, follow or comment can change.
     */
    public static final int VIEW_TYPE_EMPTY = 1;   // 只刷新选中项
    
    // 数据源
    private List<NearDynamicModel.DataEntity> dataList = new ArrayList<>();
    /**
     * Must be an Activity: initSizes casts it to Activity to read the screen width, so passing any
     * other Context throws ClassCastException in the constructor.
     */
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Shared HttpManager instance used by the like button; the like click handler resets its
     * header flag and method before every request because the instance keeps them between calls.
     */
    private HttpManager requestHelper;
    
    // 当前视图模式
    private int viewMode = VIEW_TYPE_NORMAL;
    
    // 屏幕尺寸相关
    private int screenWidth;
    /**
     * Sizes derived from the screen width in initSizes; for example a 1080 px wide screen gives
     * avatarSize 108, avatarContainerSize 108 plus 3 dp, smallIconSize 54 and avatarGridItemSize
     * 90.
     */
    private int avatarSize;
    private int avatarContainerSize;
    private int smallIconSize;
    private int avatarGridItemSize;
    
    // 布局参数
    private LinearLayout.LayoutParams singlePhotoParams;
    /**
     * Photo grid sizes for N columns: N times photoWidth plus 5 dp for each gap between columns,
     * always photoWidth high; bindImages picks one of them by the size of its photo list.
     */
    private LinearLayout.LayoutParams twoPhotoParams;
    private LinearLayout.LayoutParams threePhotoParams;
    private LinearLayout.LayoutParams fourPhotoParams;
    private LinearLayout.LayoutParams fivePhotoParams;
    private LinearLayout.LayoutParams sixPhotoParams;
    /**
     * A photoWidth square used as the scroll container when the photo list has one entry;
     * findViews adds left and top margins to it.
     */
    private LinearLayout.LayoutParams itemMarginParams;
    private LinearLayout.LayoutParams twoPhotoContainerParams;
    private LinearLayout.LayoutParams manyPhotoContainerParams;
    /**
     * Half the screen width after 35 dp of padding; with 1080 px and density 3 this is (1080 -
     * 105) / 2 = 487 px, shared by every photo cell and the photo grid height.
     */
    private int photoWidth;
    
    private RelativeLayout.LayoutParams avatarParams;
    private RelativeLayout.LayoutParams avatarContainerParams;
    private RelativeLayout.LayoutParams smallIconParams;
    private LinearLayout.LayoutParams avatarGridParams;
    /**
     * Gap that spreads ten avatar cells across the width minus 30 dp; with 1080 px, density 3 and
     * 90 px cells it is (1080 - 90 - 900) / 9 = 10 px.
     */
    private int avatarGridSpacing;
    /**
     * Upper bound for the nickname width; with 1080 px and density 3 it is 1080 - 216 - 462 = 402
     * px.
     */
    private int maxNameWidth;
    
    // 状态管理
    private int selectedPosition = -1;
    /**
     * Like state of the post at selectedPosition captured when a like request is sent;
     * likeCallback flips it after success and sendUpdateBroadcast reports it, so a second like tap
     * before the response overwrites both this and selectedPosition.
     */
    private boolean isLiked;
    /**
     * Follow state read in the follow click handler and flipped inside its result filter before
     * being written back to the item with setUserLike.
     */
    private boolean isFocused;
    /**
     * Scratch copy of the author's follow flag used by bindFocusButton to pick text, color and
     * background.
     */
    private boolean isLike;
    /**
     * Scratch copies for the row currently being bound; each bind overwrites them, so they never
     * describe any other row.
     */
    private int likeCount;
    private int commentCount;
    private int joinCount;
    private boolean isJoin;
    private boolean isCommented;
    
    // 动态类型常量
    public final String TYPE_ACTIVITY = "activity";
    public final String TYPE_HOTEL = "hotel";
    public final String TYPE_ALL = "all";
    
    // 内容折叠相关
    private int maxCollapsedLines = 5;
    /**
     * Duration in milliseconds of the show-more expand and collapse Animation.
     */
    private int expandAnimDuration = 350;
    /**
     * Working values of the show-more animation; they live in adapter fields so the anonymous
     * Animation can read them, and a new show-more tap on any row overwrites them.
     */
    private int animHeight = 0;
    private int heightDelta;
    private int collapsedHeight;
    private int minHeight = 0;
    private Animation expandAnimation;
    /**
     * Line height read from the content TextView in bindContent; it sizes collapsed text and sets
     * the animation floor in the show-more handler.
     */
    private int lineHeight;
    /**
     * Scratch copy of the item's expand flag; the real state is stored on the DataEntity with
     * setExpand.
     */
    private boolean isExpanded;
    
    // 数据项临时变量
    private String userId;
    /**
     * Per-bind scratch strings copied from the current DataEntity; they carry no state between
     * rows.
     */
    private String avatarUrl;
    private String nickname;
    private String distance;
    private String createDate;
    private String topLabel;
    /**
     * Set in bindTypeSpecificInfo and again in bindAvatarList, because refreshPartial calls
     * bindAvatarList without the former.
     */
    private String currentDynamicType;
    private String title;
    private String status;
    private String images;
    /**
     * Result of splitting the item's images string on the dynamic_remind12 string resource.
     */
    private String[] currentImageArray;
    private String content;
    
    // 地址相关
    private String hotelName;
    private String startAt;
    private String endAt;
    private String timeStr;
    private String address;

    private String costTypeName;
    /**
     * Only the value 3 shows the approve icon in bindNickname.
     */
    private int authStatus;
    /**
     * Number of avatars placed in the avatar grid, capped at 10 in bindAvatarList.
     */
    private int avatarCount;
    
    // 评论相关
    private ArrayList<CommentModel.DataEntity> comments2 = new ArrayList<>();
    /**
     * Sender, target and text of the first and second comment preview, filled by
     * bindCommentPreview.
     */
    private String commentNick;
    private String commentContent;
    private String commentTargetNick;
    private String secondCommentNick;
    private String secondCommentTargetNick;
    private String secondCommentContent;
    
    // 点赞列表
    private List<NearDynamicModel.DataEntity.LikesEntity> likes = new ArrayList<>();
    
    // 头像列表
    private List<String> avatarUrls = new ArrayList<>();
    /**
     * Replaced by the item's own getJoin list reference in bindAvatarList; only the first ten
     * entries are copied into avatarUrls.
     */
    private List<String> joinAvatars = new ArrayList<>();  // 活动参与者头像列表
    
    // 回调接口
    public interface OnDynamicActionListener {
        /**
         * Receives what is needed to forward or share one post; the forward button calls it with
         * values read from dataList at tap time, not at bind time.
         */
        void onDynamicAction(int dynamicId, int userId, String nickname, String hotelName, 
                            String images, String shareUrl, String dynamicType, String address);
    }
    
    // 点击监听器
    private OnDynamicActionListener itemActionListener;
    private OnDynamicClickListener commentListener;
    /**
     * Called with the row position by both the photo grid and the avatar grid; the index of the
     * tapped cell is not passed on.
     */
    private OnAvatarClickListener itemClickListener;
    /**
     * Receives the user ID behind a clickable name in the remind line built by buildUserListText.
     */
    private OnMentionClickListener mentionListener;
    private OnRefreshListener refreshListener;
    
    public interface OnDynamicClickListener {
        void onDynamicClick(int position);
    }
    
    /**
     * Also serves taps on the photo grid, not only the avatar grid.
     */
    public interface OnAvatarClickListener {
        void onItemClick(int position);
    }
    
    public interface OnMentionClickListener {
        void onMentionClick(String userId);
    }
    
    /**
     * 构造函数
     */
    public DynamicListAdapter(Context context, List<NearDynamicModel.DataEntity> dataList) {
        // The Context is used for inflation, string and color lookups, toasts, broadcasts and
        // starting the login screen.
        this.context = context;
        // The caller's list is stored by reference, so changes made there show up after
        // notifyDataSetChanged without calling setData.
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        this.requestHelper = HttpManager.getInstance(context);
        // Must run before the first getView: findViews writes margins into the LayoutParams
        // objects that initSizes creates, and would throw on null ones.
        initSizes();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an item's ID changes when items before it are inserted or
        // removed.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views looked up once; a recycled row reuses the holder in
        // its tag, so every bind step sets both the shown and the hidden state to overwrite
        // leftovers from the previous item.
        ViewHolder holder;
        
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_dynamiclist, parent, false);
            
            findViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // In partial mode only the row at selectedPosition is re-bound; all other rows are
        // returned without any binding.
        if (viewMode == VIEW_TYPE_EMPTY) {
            // 局部刷新模式下，只刷新选中项
            if (position == selectedPosition) {
                refreshPartial(holder, position);
            }
        } else {
            // 确保position在dataList范围内
            if (position < dataList.size()) {
                // Positions at or past the end of dataList get the view back unbound.
                bindItem(holder, position);
            }
        }
        
        return convertView;
    }

    /**
     * 绑定数据项
     */
    private void bindItem(ViewHolder holder, int position) {
        // 设置用户头像
        userId = String.valueOf(dataList.get(position).getUserID());
        avatarUrl = dataList.get(position).getAvatar();
        // Requests a 130 by 130 thumbnail URL built by CommonUtils and shows it in a circular
        // frame, with the default circle avatar as the placeholder.
        imageLoader.displayWithCircleFrame(context, CommonUtils.buildThumbnailUrl(130, 130, avatarUrl), holder.avatarView, R.mipmap.ic_default_circle_avater, 0, 0);
        
        // 绑定昵称
        bindNickname(holder, position);
        
        // 绑定等级
        CommonUtils.setGradeText(holder.rankView, dataList.get(position).getUserLevel());
        
        // 隐藏性别图标
        holder.sexIcon.setVisibility(View.GONE);
        
        // 绑定创建时间
        bindCreateTime(holder, position);
        
        // 绑定距离
        bindDistance(holder, position);
        
        // 绑定置顶标签
        bindTopLabel(holder, position);
        
        // 绑定关注按钮
        bindFocusButton(holder, position);
        
        // 绑定动态类型特定信息
        bindTypeSpecificInfo(holder, position);
        
        // 绑定内容
        bindContent(holder, position);
        
        // 绑定图片
        bindImages(holder, position);
        
        // 绑定点赞数
        bindLikeCount(holder, position);
        
        // 绑定头像列表
        bindAvatarList(holder, position);
        
        // 绑定评论预览
        bindCommentPreview(holder, position);
        
        // 刷新虚线分隔
        updateDottedLine(holder, position);
        
        // 绑定用户列表提醒
        bindUserLists(holder, position);
        
        // 绑定监听器
        bindListeners(holder, position);
    }
    
    /**
     * 更新虚线分隔显示状态
     */
    private void updateDottedLine(ViewHolder holder, int position) {
        // 虚线
        if (!holder.hasAvatars && !holder.hasComments) {
            // Reads hasAvatars and hasComments, which bindAvatarList and bindCommentPreview set,
            // so both bindItem and refreshPartial call this after those two; the line shows when
            // either section has content.
            holder.dottedLine.setVisibility(View.GONE);
        } else {
            holder.dottedLine.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Bind user list reminder
     */
    private void bindUserLists(ViewHolder holder, int position) {
        // Bind user list reminder
        holder.userList = dataList.get(position).getUserLists();
        // A null or empty mention list hides the remind line entirely.
        if (holder.userList == null || holder.userList.size() <= 0) {
            holder.remindView.setVisibility(View.GONE);
        }else{
            holder.remindView.setVisibility(View.VISIBLE);
            // Builds two parallel strings: every name preceded by dynamic_remind1, with
            // dynamic_remind2 between entries, and the matching IDs joined by dynamic_remind2; two
            // users A and B give remind1 A remind2 remind1 B.
            holder.userListBuffer = new StringBuffer();
            holder.userIdBuffer = new StringBuffer();
            for (int i = 0; i < holder.userList.size(); i++) {
                if (i == holder.userList.size() - 1) {
                    holder.userListBuffer.append(context.getString(R.string.dynamic_remind1)).append(holder.userList.get(i).getNickName());
                    holder.userIdBuffer.append(holder.userList.get(i).getID());
                } else {
                    holder.userListBuffer.append(context.getString(R.string.dynamic_remind1)).append(holder.userList.get(i).getNickName())
                            .append(context.getString(R.string.dynamic_remind2));
                    holder.userIdBuffer.append(holder.userList.get(i).getID()).append(context.getString(R.string.dynamic_remind2));
                }
            }
            // The buffers are emptied after the text is copied out; a new pair is created on every
            // call anyway.
            holder.userListText = holder.userListBuffer.toString();
            holder.userIdText = holder.userIdBuffer.toString();
            holder.userListBuffer.delete(0, holder.userListBuffer.length());
            holder.userIdBuffer.delete(0, holder.userIdBuffer.length());
            // Set user list text
            holder.remindView.setMovementMethod(LinkMovementMethod.getInstance());
            // SPANNABLE buffer type keeps the spans of the returned builder attached to the
            // displayed text.
            holder.remindView.setText(buildUserListText(holder, holder.userListText,holder.userIdText, holder.userList, holder.prefixText), TextView.BufferType.SPANNABLE);
        }
    }
    
    /**
     * Build user list text SpannableStringBuilder
     */
    private SpannableStringBuilder buildUserListText(ViewHolder holder,String userListText, String userIdText,
            List<NearDynamicModel.DataEntity.UserList> userList, String prefixText) {
        // The shown text is prefixText followed by the joined names, so every offset found in
        // userListText is shifted by prefixText.length() before setting a span.
        holder.userListSpannable = new SpannableStringBuilder(prefixText);
        holder.userListSpannable.append(userListText);
        if (userList.size()>0) {
            for (int i = 0; i < userList.size(); i++) {
                String userText = userList.get(i).getNickName();
                final String userId = userList.get(i).getID();
                // Entries missing a nickname or an ID get no clickable span but stay in the text.
                if (!TextUtils.isEmpty(userText) && !TextUtils.isEmpty(userId)) {
                    // indexOf finds the first occurrence of remind1 plus the name, so with two
                    // identical nicknames both spans land on the first occurrence.
                    int start = userListText.indexOf(context.getString(R.string.dynamic_remind1)+ userText) + prefixText.length();
                    // Each span starts at the dynamic_remind1 marker and covers one character more
                    // than the name, and its click passes that entry's ID to mentionListener if
                    // one is set.
                    holder.userListSpannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (mentionListener != null) {
                                mentionListener.onMentionClick(userId);
                            }
                        }
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Names are drawn in the color_FF6E00 resource with no underline
                            // instead of the default link style.
                            ds.setColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_FF6E00));
                            ds.setUnderlineText(false);
                        }
                    }, start, start + userText.length() + 1, 0);
                }
            }
        }
        // The builder is stored on the holder and replaced by a new one on every call.
        return holder.userListSpannable;
    }


    /**
     * 绑定昵称和VIP标识
     */
    private void bindNickname(ViewHolder holder, int position) {
        nickname = dataList.get(position).getNickName();
        // Width is estimated as character count times 14 sp in pixels, not measured; 10 characters
        // at a scale of 3.0 give 10 * 42 = 420 px, which reaches a 402 px maxNameWidth.
        if (!TextUtils.isEmpty(nickname)) {
            // Calculate nickname width
            holder.nameWidth = nickname.length() * ScreenUtil.sp2px(context, 14.0F);
            
            // Set approve status
            authStatus = dataList.get(position).getAuthStatus();
            // Only auth status 3 shows the approve icon; every other value hides it.
            if (3 == authStatus) {
                holder.approveIcon.setVisibility(View.VISIBLE);
            } else {
                holder.approveIcon.setVisibility(View.GONE);
            }
            
            // Limit nickname width
            if (holder.nameWidth >= maxNameWidth) {
                // The cap is set only when the estimated width reaches maxNameWidth.
                holder.nicknameView.setMaxWidth(maxNameWidth);
            }
            holder.nicknameView.setText(nickname);
            
            // Set VIP icon
            if (dataList.get(position).getIsVIP() == 1) {
                // VIP is the integer 1, which puts the VIP icon on the left of the name; other
                // values clear all four compound drawables.
                CommonUtils.setCompoundDrawables(holder.nicknameView, R.mipmap.ic_vip, 0, 0, 0);
            } else {
                CommonUtils.setCompoundDrawables(holder.nicknameView,0, 0, 0, 0);
            }
        } else {
            // An empty nickname shows the default nickname from AppInfo and hides the approve
            // icon.
            holder.nicknameView.setText(AppInfo.getDefaultNickName());
            holder.approveIcon.setVisibility(View.GONE);
        }
    }
    
    /**
     * 绑定距离信息
     */
    private void bindDistance(ViewHolder holder, int position) {
        // The author is the current user when their ID, as a string, equals the stored user_id;
        // own posts hide both the distance and its separator.
        if (TextUtils.equals(String.valueOf(dataList.get(position).getUserID()),UserInfoDao.getUserString("user_id"))) {
            holder.lineSpacingView.setVisibility(View.GONE);
            holder.distanceView.setVisibility(View.GONE);
        } else {
            holder.lineSpacingView.setVisibility(View.VISIBLE);
            holder.distanceView.setVisibility(View.VISIBLE);
            distance = dataList.get(position).getDistanceText();
            if (!TextUtils.isEmpty(distance)) {
                holder.distanceView.setText(distance);
            } else {
                // Empty text is set explicitly so a recycled row does not keep another item's
                // distance.
                holder.distanceView.setText("");
            }
        }
    }
    
    /**
     * 绑定创建时间
     */
    private void bindCreateTime(ViewHolder holder, int position) {
        createDate = dataList.get(position).getCreateDate();
        if (!TextUtils.isEmpty(createDate)) {
            // The raw date string is reformatted by TimeUtil; an empty date shows the dynamic_null
            // string.
            createDate = TimeUtil.formatDynamicTime(createDate);
            holder.timeView.setText(createDate);
        } else {
            holder.timeView.setText(context.getString(R.string.dynamic_null));
        }
    }
    
    /**
     * 绑定置顶标签
     */
    private void bindTopLabel(ViewHolder holder, int position) {
        topLabel = dataList.get(position).getTopLabel();
        // An empty top label hides the sticky badge.
        if (!TextUtils.isEmpty(topLabel)) {
            holder.stickyView.setVisibility(View.VISIBLE);
            holder.stickyView.setText(topLabel);
        } else {
            holder.stickyView.setVisibility(View.GONE);
        }
    }
    
    /**
     * 绑定关注按钮
     */
    private void bindFocusButton(ViewHolder holder, int position) {
        // Check if this is current user's post
        if(TextUtils.equals(String.valueOf(dataList.get(position).getUserID()),UserInfoDao.getUserString("user_id"))){
            // Own posts never show a follow button.
            holder.focusView.setVisibility(View.GONE);
        } else {
            holder.focusView.setVisibility(View.VISIBLE);
            // isUserLike marks an author already followed: true gives the gray dynamic_remind3
            // style, false the yellow dynamic_remind4 style.
            isLike = dataList.get(position).isUserLike();
            if (isLike) {
                holder.focusView.setText(context.getString(R.string.dynamic_remind3));
                holder.focusView.setTextColor(ContextCompat.getColor(context,com.netease.nim.uikit.R.color.color_999999));
                holder.focusView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_gray_no_fillet1));
            } else {
                holder.focusView.setText(context.getString(R.string.dynamic_remind4));
                holder.focusView.setTextColor(ContextCompat.getColor(context,com.netease.nim.uikit.R.color.color_000000));
                holder.focusView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_yellow_no_fillet));
            }
        }
    }
    
    /**
     * 绑定类型特定信息（活动或常规动态）
     */
    private void bindTypeSpecificInfo(ViewHolder holder, int position) {
        currentDynamicType = dataList.get(position).getDynamicType();
        // Only the exact string "activity" shows the activity block and join button; every other
        // type, including null, takes the else branch and shows the hotel name.
        if (TextUtils.equals("activity", currentDynamicType)) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.activityLayout.setVisibility(View.VISIBLE);
            holder.addressView.setVisibility(View.GONE);
            holder.joinView.setVisibility(View.VISIBLE);
            
            // Bind activity info
            title = dataList.get(position).getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.activityTitleView.setText(title);
            } else {
                holder.activityTitleView.setText(context.getString(R.string.dynamic_null));
            }
            
            // Set activity status tag
            status = dataList.get(position).getStatus();
            if (!TextUtils.isEmpty(status)) {
                holder.activityTagView.setText(status);
                holder.activityTagView.setVisibility(View.VISIBLE);
            } else {
                holder.activityTagView.setVisibility(View.GONE);
            }
            // The tag background is set whether or not the tag is visible.
            holder.activityTagView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_28d6af_no_fillet));
            // Set activity time
            startAt = dataList.get(position).getStartAt();
            endAt = dataList.get(position).getEndAt();
            // Both ends are needed for a time range; if either is empty only the dynamic_remind6
            // label is shown.
            if (!TextUtils.isEmpty(startAt) && !TextUtils.isEmpty(endAt)) {
                timeStr = TimeUtil.formatActivityTime(startAt)
                        + context.getString(R.string.dynamic_remind5)
                        + TimeUtil.formatActivityTime(endAt);
                holder.activityTimeView.setText(context.getString(R.string.dynamic_remind6)+ timeStr);
            } else {
                holder.activityTimeView.setText(context.getString(R.string.dynamic_remind6));
            }
            
            // Set activity address
            address = dataList.get(position).getAddress();
            if (!TextUtils.isEmpty(address)) {
                holder.activityAddressView.setText(context.getString(R.string.dynamic_remind7) + address);
            } else {
                holder.activityAddressView.setText(context.getString(R.string.dynamic_remind7));
            }
            
            // Set activity cost
            costTypeName = dataList.get(position).getCostTypeName();
            if (!TextUtils.isEmpty(costTypeName)) {
                holder.activityWaysView.setText(context.getString(R.string.dynamic_remind8)+ costTypeName);
            } else {
                holder.activityWaysView.setText(context.getString(R.string.dynamic_remind8));
            }
            
            // Bind activity join info
            bindJoinInfo(holder, position);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
            holder.activityLayout.setVisibility(View.GONE);
            holder.addressView.setVisibility(View.VISIBLE);
            holder.joinView.setVisibility(View.GONE);
            
            // Bind hotel name
            hotelName = dataList.get(position).getHotelName();
            // A missing hotel name falls back to the dynamic_remind9 string.
            if (TextUtils.isEmpty(hotelName)) {
                hotelName = context.getString(R.string.dynamic_remind9);
            }
            holder.addressView.setText(hotelName);
        }
    }
    
    /**
     * Bind content and collapse functionality
     */
    private void bindContent(ViewHolder holder, int position) {
        content = dataList.get(position).getContent();
        // Read at bind time from the possibly recycled TextView, before the new text is laid out.
        lineHeight = holder.contentView.getLineHeight();
        
        // Bind content
        if (!TextUtils.isEmpty(content)) {
            holder.contentView.setVisibility(View.VISIBLE);
            // Text goes through formatRichText so emoticon spans are built for it.
            holder.contentView.setText(formatRichText(content));
        } else {
            holder.contentView.setVisibility(View.GONE);
            holder.showMoreView.setVisibility(View.GONE);
        }
 
        // Adjust content height and "show more" visibility after layout
        holder.contentView.post(new Runnable() {
            @Override
            public void run() {
                // The Runnable runs after layout, once getLineCount reflects the new text;
                // position is checked again because dataList can change before it runs.
                if (position < dataList.size()) {
                    // If we have saved expand height, use it
                    if (dataList.get(position).getHeight() > 0) {
                        // A height saved by the show-more animation wins, so an expanded or
                        // collapsed state survives rebinding and row recycling.
                        holder.contentView.setHeight(dataList.get(position).getHeight());
                    } else if (holder.contentView.getLineCount() > maxCollapsedLines) {
                        // Text longer than maxCollapsedLines is clipped to that many lines; 8
                        // lines at a 40 px line height become 5 * 40 = 200 px.
                        holder.contentView.setHeight(maxCollapsedLines * lineHeight);
                    } else {
                        // Text within the limit gets exactly its line count in height; 3 lines at
                        // 40 px give 120 px.
                        holder.contentView.setHeight(holder.contentView.getLineCount() * lineHeight);
                    }
                    
                    // The item's content is checked again after layout; empty content hides the
                    // text and show-more views.
                    if (TextUtils.isEmpty(dataList.get(position).getContent())) {
                        holder.contentView.setVisibility(View.GONE);
                        holder.showMoreView.setVisibility(View.GONE);
                    } else {
                        // Show more appears only when the laid-out text has more than
                        // maxCollapsedLines lines.
                        holder.showMoreView.setVisibility(holder.contentView.getLineCount() > maxCollapsedLines ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }
    
    /**
     * Bind participation info
     */
    private void bindJoinInfo(ViewHolder holder, int position) {
        // isJoin picks the highlighted or the plain participate icon on the join button.
        isJoin = dataList.get(position).isJoin();
        if (isJoin) {
            CommonUtils.setCompoundDrawables(holder.joinView, R.mipmap.ic_dynamic_list_participate_y, 0, 0, 0);
        } else {
            CommonUtils.setCompoundDrawables(holder.joinView, R.mipmap.ic_dynamic_list_participate, 0, 0, 0);
        }
        
        joinCount = dataList.get(position).getJoinCount();
        // A positive count is appended to dynamic_remind10; zero or below shows dynamic_remind11
        // with no number.
        if (joinCount > 0) {
            holder.joinView.setText(context.getString(R.string.dynamic_remind10)+ String.valueOf(joinCount));
        } else {
            holder.joinView.setText(context.getString(R.string.dynamic_remind11));
        }
    }
    
    /**
     * Bind image gallery
     */
    private void bindImages(ViewHolder holder, int position) {
        images = dataList.get(position).getImages();
        if (!TextUtils.isEmpty(images)) {
            holder.photoScroll.setVisibility(View.VISIBLE);
            // String.split treats the dynamic_remind12 string as a regular expression and drops
            // trailing empty entries.
            currentImageArray = images.split(context.getString(R.string.dynamic_remind12));
            
            if (holder.photoUrls == null) {
                holder.photoUrls = new ArrayList<>();
            } else {
                holder.photoUrls.clear();
            }
            
            Collections.addAll(holder.photoUrls, currentImageArray);
            // One extra entry from dynamic_remind13 is appended after the URLs, so the sizes
            // checked below are the URL count plus one; two URLs give size 3 and the three-column
            // layout.
            holder.photoUrls.add(context.getString(R.string.dynamic_remind13));
            
            // Adjust layout based on photo count
            if (holder.photoUrls.size() == 1) {
                // A single entry uses a photoWidth square as the scroll container and one column.
                holder.photoScroll.setLayoutParams(itemMarginParams);
                holder.photoGrid.setLayoutParams(singlePhotoParams);
                holder.photoGrid.setNumColumns(1);
            } else if (holder.photoUrls.size() == 2) {
                holder.photoScroll.setLayoutParams(twoPhotoContainerParams);
                holder.photoGrid.setLayoutParams(twoPhotoParams);
                holder.photoGrid.setNumColumns(2);
            } else {
                // Three or more entries use a container as wide as the screen holding a wider
                // grid, so the HorizontalScrollView scrolls; three columns at 487 px are 3 * 487 +
                // 30 = 1491 px against 1080 px.
                holder.photoScroll.setLayoutParams(manyPhotoContainerParams);
                if (holder.photoUrls.size() == 3) {
                    holder.photoGrid.setLayoutParams(threePhotoParams);
                    holder.photoGrid.setNumColumns(3);
                } else if (holder.photoUrls.size() == 4) {
                    holder.photoGrid.setLayoutParams(fourPhotoParams);
                    holder.photoGrid.setNumColumns(4);
                } else if (holder.photoUrls.size() == 5) {
                    holder.photoGrid.setLayoutParams(fivePhotoParams);
                    holder.photoGrid.setNumColumns(5);
                } else {
                    // Six or more entries all use the six-column layout.
                    holder.photoGrid.setLayoutParams(sixPhotoParams);
                    holder.photoGrid.setNumColumns(6);
                }
            }
            
            // Set adapter
            if (holder.photoAdapter == null) {
                // The photo adapter is created on the holder's first bind and reused afterwards,
                // receiving the same photoUrls list it was built with and the current settings.
                holder.photoAdapter = new ImageGridAdapter(context,holder.photoUrls, photoWidth, false, true);
                holder.photoGrid.setAdapter(holder.photoAdapter);
                holder.photoGrid.setFastScrollEnabled(false);
            } else {
                holder.photoAdapter.setImageUrls(holder.photoUrls);
                holder.photoAdapter.setCircleImage(false);
                holder.photoAdapter.setShowPlaceholder(true);
                holder.photoAdapter.setItemSize(photoWidth);
                holder.photoAdapter.notifyDataSetChanged();
            }
            
            // Set click listener
            holder.photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                    // Reports the row position, not the index of the tapped photo.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            // An empty images string hides the whole photo area.
            holder.photoScroll.setVisibility(View.GONE);
        }
    }
    
    /**
     * Bind like count
     */
    private void bindLikeCount(ViewHolder holder, int position) {
        // isDynamicLike picks the filled or empty like icon; the count is shown as stored, with no
        // formatting.
        if (dataList.get(position).isDynamicLike()) {
            CommonUtils.setCompoundDrawables(holder.likeView, R.mipmap.ic_dynamic_list_like_y, 0, 0, 0);
        } else {
            CommonUtils.setCompoundDrawables(holder.likeView, R.mipmap.ic_dynamic_list_like_n, 0, 0, 0);
        }
        likeCount = dataList.get(position).getDynamicLikeCount();
        holder.likeView.setText(String.valueOf(likeCount));
    }
    
    /**
     * Bind avatar list
     */
    private void bindAvatarList(ViewHolder holder, int position) {
        // Read again here because refreshPartial calls this method without bindTypeSpecificInfo.
        currentDynamicType = dataList.get(position).getDynamicType();
        if (TextUtils.equals(currentDynamicType, "activity")) {
            // Activities show participant avatars from getJoin; all other types show liker avatars
            // from getLikes.
            joinAvatars = dataList.get(position).getJoin();
            if (joinAvatars != null && joinAvatars.size() > 0) {
                holder.hasAvatars = true;
                holder.avatarGrid.setVisibility(View.VISIBLE);
                holder.avatarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                });

                // A new list is built on each bind, so a reused avatar adapter never shares its
                // list with another row.
                avatarUrls = new ArrayList<>();
                
                // Adjust avatar count to display
                if (joinAvatars.size() > 10) {
                    // At most ten avatars are shown, matching the ten-cell spacing from initSizes;
                    // 14 participants show the first 10.
                    avatarCount = 10;
                } else {
                    avatarCount = joinAvatars.size();
                }
                
                for (int i = 0; i < avatarCount; i++) {
                    avatarUrls.add(joinAvatars.get(i));
                }
                
                if (holder.avatarAdapter == null) {
                    // The avatar adapter is created once per holder with circular images and
                    // reused on later binds.
                    holder.avatarAdapter = new ImageGridAdapter(context, avatarUrls, avatarGridItemSize, true);
                    holder.avatarGrid.setAdapter(holder.avatarAdapter);
                } else {
                    holder.avatarAdapter.setImageUrls(avatarUrls);
                    holder.avatarAdapter.setCircleImage(true);
                    holder.avatarAdapter.notifyDataSetChanged();
                }
            } else {
                holder.hasAvatars = false;
                holder.avatarGrid.setVisibility(View.GONE);
            }
        } else {
            // Non-activity rows use the liker list; likeCallback inserts the current user at index
            // 0 after a like.
            likes = dataList.get(position).getLikes();
            if (likes != null && likes.size() > 0) {
                holder.hasAvatars = true;
                holder.avatarGrid.setVisibility(View.VISIBLE);
                holder.avatarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
                
                avatarUrls = new ArrayList<>();
                
                // Adjust avatar count to display
                if (likes.size() > 10) {
                    avatarCount = 10;
                } else {
                    avatarCount = likes.size();
                }
                
                for (int i = 0; i < avatarCount; i++) {
                    // Each like entry contributes only its avatar URL.
                    avatarUrls.add(likes.get(i).getAvatar());
                }
                
                if (holder.avatarAdapter == null) {
                    holder.avatarAdapter = new ImageGridAdapter(context, avatarUrls, avatarGridItemSize, true);
                    holder.avatarGrid.setAdapter(holder.avatarAdapter);
                } else {
                    holder.avatarAdapter.setImageUrls(avatarUrls);
                    holder.avatarAdapter.setCircleImage(true);
                    holder.avatarAdapter.notifyDataSetChanged();
                }
            } else {
                holder.hasAvatars = false;
                holder.avatarGrid.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Bind comment preview
     */
    private void bindCommentPreview(ViewHolder holder, int position) {
        // Up to two comments from the item's list are previewed; the count beside the icon comes
        // separately from getCommentCount.
        comments2 = dataList.get(position).getComments();

        commentCount = dataList.get(position).getCommentCount();
        holder.commentView.setText(String.valueOf(commentCount));

        isCommented = dataList.get(position).isComment();
        // isComment picks the highlighted or the plain comment icon.
        if (isCommented) {
            CommonUtils.setCompoundDrawables(holder.commentView, R.mipmap.ic_dynamic_list_comment_y, 0, 0, 0);
        } else {
            CommonUtils.setCompoundDrawables(holder.commentView, R.mipmap.ic_dynamic_list_comment, 0, 0, 0);
        }
        
        if ((comments2 != null) && (comments2.size() > 0)) {
            holder.hasComments = true;
            holder.commentOneView.setVisibility(View.VISIBLE);
            commentNick = comments2.get(0).getUserNickName();
            commentTargetNick = comments2.get(0).getTargetUserNickName();
            commentContent = comments2.get(0).getContent();
            
            // Bind first comment
            if (!TextUtils.isEmpty(commentTargetNick)) {
                // With a target nickname the text is sender, dynamic_remind14, target,
                // dynamic_remind15, content; without one it is sender, dynamic_remind15, content,
                // and both go through formatRichText.
                holder.commentOneView.setText(formatRichText(commentNick + context.getString(R.string.dynamic_remind14) + commentTargetNick + context.getString(R.string.dynamic_remind15)+ commentContent));
            } else {
                holder.commentOneView.setText(formatRichText(commentNick + context.getString(R.string.dynamic_remind15) + commentContent));
            }
            
            // Bind second comment if exists
            if (comments2.size() > 1) {
                holder.commentTwoView.setVisibility(View.VISIBLE);
                secondCommentNick = comments2.get(1).getUserNickName();
                secondCommentTargetNick = comments2.get(1).getTargetUserNickName();
                secondCommentContent = comments2.get(1).getContent();
                
                if (!TextUtils.isEmpty(secondCommentTargetNick)) {
                    holder.commentTwoView.setText(formatRichText(secondCommentNick + context.getString(R.string.dynamic_remind14) + secondCommentTargetNick + context.getString(R.string.dynamic_remind15)+ secondCommentContent));
                } else {
                    holder.commentTwoView.setText(formatRichText(secondCommentNick + context.getString(R.string.dynamic_remind15) + secondCommentContent));
                }
            } else {
                // One comment hides the second preview so a recycled row does not keep an old one.
                holder.commentTwoView.setVisibility(View.GONE);
            }
        } else {
            // No comments
            holder.hasComments = false;
            // No comments hides both previews and clears hasComments for updateDottedLine.
            holder.commentOneView.setVisibility(View.GONE);
            holder.commentTwoView.setVisibility(View.GONE);
        }
    }
    
    /**
     * 更新部分视图（点赞、关注等操作后）
     */
    private void refreshPartial(ViewHolder holder, int position) {
        // Re-binds only what a like, follow or join change alters, keeping the order so
        // updateDottedLine sees the fresh hasAvatars and hasComments.
        bindLikeCount(holder, position);
        bindAvatarList(holder, position);
        bindJoinInfo(holder, position);
        bindCommentPreview(holder, position);
        updateDottedLine(holder, position);
        bindFocusButton(holder, position);
    }
    
    /**
     * 绑定各种监听器
     */
    private void bindListeners(ViewHolder holder, int position) {
        // Avatar click event
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author's profile is looked up from dataList at tap time.
                CommonUtils.openUserProfile(context, String.valueOf(dataList.get(position).getUserID()));
            }
        });


        holder.showMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state is stored on the DataEntity so it survives row recycling.
                isExpanded = dataList.get(position).isExpand();
                isExpanded = !isExpanded;
                dataList.get(position).setExpand(isExpanded);

                // The animation starts from the current height; its target is the full text height
                // when expanding and maxCollapsedLines lines when collapsing.
                collapsedHeight = holder.contentView.getHeight();
                if (isExpanded) {
                    // For 12 lines at 40 px from a 200 px collapsed height, delta is 12 * 40 - 200
                    // = 280 px.
                    heightDelta = (holder.contentView.getLineHeight() * holder.contentView.getLineCount()) - collapsedHeight;
                } else {
                    heightDelta = (holder.contentView.getLineHeight() * maxCollapsedLines) - collapsedHeight;
                }
                // Floor for every animated frame, so collapsing never goes below maxCollapsedLines
                // lines.
                minHeight = maxCollapsedLines * lineHeight;

                expandAnimation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime,
                                                       Transformation transformation) {
                        // Linear interpolation from the start height; halfway through the 280 px
                        // example gives 200 + 140 = 340 px.
                        animHeight = (int) (collapsedHeight + (heightDelta * interpolatedTime));
                        if (animHeight <= minHeight) {
                            animHeight = minHeight;
                        }
                        // Each frame also stores its height on the item, which bindContent's
                        // posted Runnable reapplies on later binds.
                        holder.contentView.setHeight(animHeight);

                        // Save current height for future use
                        dataList.get(position).setHeight(animHeight);
                    }
                };
                expandAnimation.setDuration(expandAnimDuration);

                // Execute animation
                holder.contentView.startAnimation(expandAnimation);
            }
        });

        // Forward button click event
        holder.forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an action listener the forward button does nothing.
                if (itemActionListener != null) {
                    itemActionListener.onDynamicAction(
                            dataList.get(position).getDynamicID(),
                            dataList.get(position).getUserID(),
                            dataList.get(position).getNickName(),
                            dataList.get(position).getHotelName(),
                            dataList.get(position).getImages(),
                            dataList.get(position).getShareUrl(),
                            dataList.get(position).getDynamicType(),
                            dataList.get(position).getAddress()
                    );
                }
            }
        });

        // Like button click event
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests, whose stored user_id is "0", are sent to the login screen instead of
                // liking.
                if (isGuest()) {
                    goToLogin();
                } else {
                    // Stored before the request because likeCallback has no position of its own
                    // and reads selectedPosition when the response arrives.
                    selectedPosition = position;
                    ArrayMap<String, String> entityDataMap = new ArrayMap<>();
                    entityDataMap.put("userID", UserInfoDao.getUserString("user_id"));
                    entityDataMap.put("targetID", String.valueOf(dataList.get(position).getDynamicID()));

                    // The HttpManager instance is shared, so its header flag and method are reset
                    // before every request.
                    requestHelper.setHeadersInitialized(false);
                    requestHelper.setMethod(HttpManager.HttpMethod.POST);

                    // The current like state picks the cancel or the like endpoint and is flipped
                    // later by likeCallback.
                    isLiked = dataList.get(position).isDynamicLike();
                    if (TextUtils.equals("activity", dataList.get(position).getDynamicType())) {
                        // Activities use the focus endpoints with focusType Activity; all other
                        // types use the likes endpoints with likeType HotelMoment.
                        entityDataMap.put("focusType", "Activity");
                        requestHelper.requestWithParams(isLiked ? ApiUrls.focusCancel
                                        : ApiUrls.focusFocus,
                                entityDataMap, likeCallback);
                    } else {
                        entityDataMap.put("likeType", "HotelMoment");
                        requestHelper.requestWithParams(isLiked ? ApiUrls.likesCancel
                                        : ApiUrls.likesDoLikes,
                                entityDataMap, likeCallback);
                    }
                }
            }
        });

        // Focus button click event
        holder.focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isGuest()) {
                    goToLogin();
                } else {
                    // Only authors not yet followed start a request; tapping an already followed
                    // author does nothing.
                    if (!dataList.get(position).isUserLike()) {
                        if(position < dataList.size()){
                            // The button is disabled while the request runs and re-enabled in both
                            // the result and the error path of the filter.
                            holder.focusView.setEnabled(false);
                            // In this branch isUserLike is false, so isFocused is false here and
                            // the follow call below sends "0".
                            isFocused = dataList.get(position).isUserLike();
                            FollowRequester followRequester=new FollowRequester(context,UserInfoDao.getUserString("user_id"));
                            followRequester.setResultFilter(new FollowRequester.ResultFilter() {
                                @Override
                                public String filterResult(String result) {
                                    holder.focusView.setEnabled(true);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int resultCode = jsonObject.optInt("ResultCode");
                                    // ResultCode 1000 is success; only then is the item marked
                                    // followed, the row refreshed in partial mode, a toast shown
                                    // and a broadcast sent.
                                    if (resultCode == 1000) {
                                        selectedPosition = position;
                                        setViewMode(VIEW_TYPE_EMPTY);
                                        setSelectedPosition(selectedPosition);
                                        isFocused = !isFocused;
                                        if (isFocused) {
                                            Logger.showToast(context, context.getResources().getString(R.string.isfous_y));
                                            // The stored following count is adjusted up or down to
                                            // match the new state.
                                            CommonUtils.updateFollowCount(context, true);
                                        } else {
                                            Logger.showToast(context, context.getResources().getString(R.string.isfous_n));
                                            CommonUtils.updateFollowCount(context, false);
                                        }
                                        dataList.get(selectedPosition).setUserLike(isFocused);
                                        notifyDataSetChanged();
                                        sendUpdateBroadcast(selectedPosition);
                                    }
                                    // Returns the server's ResultMessage, or friendinfo_text3 when
                                    // the result is not valid JSON.
                                    return jsonObject.optString("ResultMessage");
                                } catch (JSONException e) {
                                    return context.getString(R.string.friendinfo_text3);
                                }

                                }

                                @Override
                                public String getErrorMessage() {
                                    // The error path also re-enables the button and returns
                                    // friendinfo_text3.
                                    holder.focusView.setEnabled(true);
                                    return context.getString(R.string.friendinfo_text3);
                                }
                            });
                            followRequester.follow(String.valueOf(dataList.get(position).getUserID()), isFocused ? "1" : "0");
                        }
                    }
                }
            }
        });

        // Content long click event
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (position >= 0) {
                    View popupView = LayoutInflater.from(context).inflate(R.layout.include_chat_popuwindow, null);
                    TextView forwarding = (TextView) popupView.findViewById(R.id.tv_forwarding);
                    TextView withdraw = (TextView) popupView.findViewById(R.id.tv_withdraw);
                    TextView delete = (TextView) popupView.findViewById(R.id.tv_delete);
                    TextView copy = (TextView) popupView.findViewById(R.id.tv_copy);
                    // The chat popup layout is reused with only the copy action visible.
                    forwarding.setVisibility(View.GONE);
                    withdraw.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    copy.setBackgroundResource(R.drawable.bg_black_left_right_fillet);
                    PopupWindow window = new PopupWindow(popupView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
                    window.setTouchable(true);
                    window.setOutsideTouchable(true);
                    // A background drawable is set so touches outside the popup dismiss it.
                    window.setBackgroundDrawable(new BitmapDrawable());
                    int location[] = new int[2];
                    holder.contentView.getLocationOnScreen(location);
                    int x = location[0];
                    // The popup sits 40 dp above the content view; if that is within 40 dp of the
                    // screen top it is pinned at 40 dp, so with density 3 a view at y 90 gives 90
                    // - 120 = -30, clamped to 120.
                    int y = location[1] - ScreenUtil.dip2px(context, 40.0F);
                    if (y < ScreenUtil.dip2px(context, 40.0F)){
                        x = location[0];
                        y = ScreenUtil.dip2px(context, 40.0F);
                    }
                    window.showAtLocation(holder.contentView,
                            Gravity.NO_GRAVITY, x, y);
                    // Copy content

                    copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (window != null) {
                                window.dismiss();
                            }
                            // Copies the raw content string of the item, without the emoticon
                            // spans.
                            if (dataList != null && !TextUtils.isEmpty(dataList.get(position).getContent())) {
                                ScreenUtil.copyToClipboard(context, dataList.get(position).getContent());
                            }

                        }
                    });
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }
    
    /**
     * 查找所有视图引用
     */
    public void findViews(ViewHolder holder, View convertView) {
        // Looks up every view of a freshly inflated row once; getView stores the holder in the
        // view's tag so recycled rows skip this.
        holder.dottedLine = convertView.findViewById(R.id.view_dotted_line);
        holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_sex);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avater);
        holder.approveIcon = (ImageView) convertView.findViewById(R.id.iv_approve);
        holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
        holder.stickyView = (TextView) convertView.findViewById(R.id.tv_sticky);
        holder.focusView = (TextView) convertView.findViewById(R.id.tv_focus);
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
        holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
        holder.showMoreView = (TextView) convertView.findViewById(R.id.tv_showmore);
        holder.lineSpacingView = (TextView) convertView.findViewById(R.id.tv_linespacing);
        holder.addressView = (TextView) convertView.findViewById(R.id.tv_dynamic_adress);
        holder.activityTitleView = (TextView) convertView.findViewById(R.id.tv_activite_title);
        holder.activityTimeView = (TextView) convertView.findViewById(R.id.tv_activite_time);
        holder.activityAddressView = (TextView) convertView.findViewById(R.id.tv_activite_adress);
        holder.activityWaysView = (TextView) convertView.findViewById(R.id.tv_activite_ways);
        holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
        holder.commentOneView = (TextView) convertView.findViewById(R.id.tv_comment_one);
        holder.commentTwoView = (TextView) convertView.findViewById(R.id.tv_comment_two);
        holder.likeView = (TextView) convertView.findViewById(R.id.tv_like);
        holder.forwardView = (TextView) convertView.findViewById(R.id.tv_dynamic_share);
        holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
        holder.joinView = (TextView) convertView.findViewById(R.id.tv_join);
        holder.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
        holder.activityTagView = (TextView) convertView.findViewById(R.id.tv_activite_tag);
        holder.remindView = (TextView) convertView.findViewById(R.id.tv_dynamic_remind);
        holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_activite_title);
        holder.activityLayout = (LinearLayout) convertView.findViewById(R.id.ll_activite);
        holder.avatarGrid = (GridView) convertView.findViewById(R.id.gv_dynamic_avater);
        holder.photoGrid = (GridView) convertView.findViewById(R.id.gv_dynamic_photo);
        holder.photoScroll = (HorizontalScrollView) convertView.findViewById(R.id.hs_photo);
        holder.photoLayout = (LinearLayout) convertView.findViewById(R.id.ll_photo);
        holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.rl_avater);
        // Avatar grid spacing and size params come from initSizes; the photo grid uses a 5 dp gap,
        // the same gap added per column in the photo grid widths.
        holder.avatarGrid.setHorizontalSpacing(avatarGridSpacing);
        holder.photoGrid.setHorizontalSpacing(ScreenUtil.dip2px(context, 5.0F));
        holder.avatarView.setLayoutParams(avatarParams);
        holder.avatarLayout.setLayoutParams(avatarContainerParams);
        // The LayoutParams objects are shared by every row, so each inflation writes the same
        // distance_15 margins into the same objects again.
        avatarGridParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        avatarGridParams.topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        avatarGridParams.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        holder.avatarGrid.setLayoutParams(avatarGridParams);
        itemMarginParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        itemMarginParams.topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        twoPhotoContainerParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        twoPhotoContainerParams.topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        manyPhotoContainerParams.topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        threePhotoParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        threePhotoParams.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        fourPhotoParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        fourPhotoParams.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        fivePhotoParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        fivePhotoParams.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        sixPhotoParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        sixPhotoParams.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
    }
    
    private void initSizes() {
        // Casts the stored Context to Activity to read the screen width; everything below derives
        // from this value.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        avatarSize = screenWidth / 10;
        avatarParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        avatarContainerSize = avatarSize + ScreenUtil.dip2px(context, 3.0F);
        avatarContainerParams = new RelativeLayout.LayoutParams(avatarContainerSize, avatarContainerSize);
        smallIconSize = avatarSize / 2;
        smallIconParams = new RelativeLayout.LayoutParams(smallIconSize, smallIconSize);
        // For 1080 px with density 3: 1080 - 2 * 108 - 462 = 402 px.
        maxNameWidth = screenWidth - avatarSize * 2 - ScreenUtil.dip2px(context, 154.0F);
        avatarGridItemSize = screenWidth / 12;
        // Integer division; with 1080 px, density 3 and 90 px cells: (1080 - 90 - 900) / 9 = 10 px
        // per gap.
        avatarGridSpacing = (screenWidth - ScreenUtil.dip2px(context, 30.0F) - avatarGridItemSize * 10) / 9;
        avatarGridParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, avatarGridItemSize);
        photoWidth = (screenWidth - ScreenUtil.dip2px(context, 35.0F)) / 2;
        singlePhotoParams = new LinearLayout.LayoutParams(photoWidth, photoWidth);
        // Each extra column adds 5 dp, matching the photo grid spacing set in findViews; two
        // columns at 487 px are 974 + 15 = 989 px.
        twoPhotoParams = new LinearLayout.LayoutParams(2 * photoWidth + ScreenUtil.dip2px(context, 5.0F), photoWidth);
        threePhotoParams = new LinearLayout.LayoutParams(3 * photoWidth + ScreenUtil.dip2px(context, 10.0F), photoWidth);
        fourPhotoParams = new LinearLayout.LayoutParams(4 * photoWidth + ScreenUtil.dip2px(context, 15.0F), photoWidth);
        fivePhotoParams = new LinearLayout.LayoutParams(5 * photoWidth + ScreenUtil.dip2px(context, 20.0F), photoWidth);
        sixPhotoParams = new LinearLayout.LayoutParams(6 * photoWidth + ScreenUtil.dip2px(context, 25.0F), photoWidth);
        itemMarginParams = new LinearLayout.LayoutParams(photoWidth, photoWidth);
        // With 1080 px and density 3 the two-entry container is 1080 - 90 = 990 px, just wider
        // than the 989 px two-column grid.
        twoPhotoContainerParams = new LinearLayout.LayoutParams(screenWidth - ScreenUtil.dip2px(context, 30.0F), photoWidth);
        // Full screen width, so grids of three or more columns overflow it and scroll
        // horizontally.
        manyPhotoContainerParams = new LinearLayout.LayoutParams(screenWidth, photoWidth);
    }
    
    private Spannable formatRichText(String content) {
        // Emoticon images are sized to the distance_14 dimension in both width and height.
        return EmoticonSpanBuilder.buildSpannable(context, content, new SpannableString(content), 
            (int) context.getResources().getDimension(com.netease.nim.uikit.R.dimen.distance_14),
            (int) context.getResources().getDimension(com.netease.nim.uikit.R.dimen.distance_14));
    }
    
    /**
     * Check if current user is a guest
     */
    public boolean isGuest() {
        // A stored user_id of "0" marks a guest.
        return "0".equals(UserInfoDao.getUserString("user_id"));
    }
    
    /**
     * Navigate to login screen
     */
    public void goToLogin() {
        // Login state is cleared before opening the login screen.
        clearLoginState();
        Intent intent = new Intent(context, LoginActivity.class);
        // Show the back button in the login page
        intent.putExtra("isVisibilityBackBtn", true);
        // The constructor's Activity cast means this starts from an Activity context, which needs
        // no new-task flag.
        context.startActivity(intent);
    }
    
    /**
     * Clear user login state
     */
    public void clearLoginState() {
        // Marks the app as needing login and logged out, then resets the first-entry and
        // first-login flags in the stored login record and saves it back.
        AppConstants.setNeedLogin(true);
        AppConstants.setLoggedIn(false);
        AlvetiaApplication app = AlvetiaApplication.getInstance();
        // Requires a stored login record; it is changed and saved in place.
        LoginInfoModel loginInfo = LoginInfoDao.queryLoginInfo(app.getDatabase());
        loginInfo.setIsFirstenterFree(false);
        loginInfo.setIsFirstlogin(true);
        LoginInfoDao.saveLoginInfo(loginInfo);
    }
    
    /**
     * Send broadcast to update other fragments
     */
    private void sendUpdateBroadcast(int position) {
        // Sends an implicit broadcast with this action carrying the item's like, comment and
        // follow state, keyed by dynamicID and postsUserID.
        Intent intent = new Intent("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList");
        intent.putExtra("dynamicID", dataList.get(position).getDynamicID());
        // isLike comes from the isLiked field, which likeCallback flips before calling this, not
        // from the item itself.
        intent.putExtra("isLike", isLiked);
        intent.putExtra("LikeCount", dataList.get(position).getDynamicLikeCount());
        intent.putExtra("CommentCount", dataList.get(position).getCommentCount());
        intent.putExtra("isFocus", dataList.get(position).isUserLike());
        intent.putExtra("postsUserID", dataList.get(position).getUserID());
        
        // Join count and join flag are added only for activities.
        if(TextUtils.equals("activity", dataList.get(position).getDynamicType())) {
            intent.putExtra("isActivite", true);
            intent.putExtra("JoinCount",dataList.get(position).getJoinCount());
            intent.putExtra("isJoin", dataList.get(position).isJoin());
        } else {
            intent.putExtra("isActivite", false);
        }
        
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }
    
    // 点赞请求回调
    DataCallback likeCallback = new DataCallback() {
        @Override
        public void notNet(int requestCode) {
            // Shown when the request could not be sent for lack of network; the item stays
            // unchanged.
            Logger.showToast(context, context.getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int requestCode, String json) {
            int k = 0;
            // Reads selectedPosition set by the click handler; activity responses parse to
            // ActivityLikeModel and all others to LikeModel.
            if(TextUtils.equals("activity", dataList.get(selectedPosition).getDynamicType())) {
                ActivityLikeModel activityLike=new GsonUtils().fromJson(json,ActivityLikeModel.class);
                if(activityLike==null){
                    Logger.showToast(context,context.getString(R.string.link_error));
                    return;
                }
                // Any ResultCode other than 1000 shows the server message, if present, and leaves
                // the item unchanged.
                if(activityLike.getResultCode()!=1000){
                    if(!TextUtils.isEmpty(activityLike.getMessage())){
                        Logger.showToast(context,activityLike.getMessage());
                    }
                    return;
                }
                // isLiked still holds the state before the request, so only a new like, not an
                // unlike, saves the returned experience, money and level values.
                if(!isLiked){
                    if(activityLike.getData()!=null){
                        CommonUtils.saveUserLevelInfo(context, activityLike.getData().getUserExperience(), activityLike.getData().getUserDiffer(), activityLike.getData().getUserMoney(), activityLike.getData().getUserLevel(), activityLike.getData().getNextLevel());
                    }
                }
            } else {
                LikeModel likeModel = new GsonUtils().fromJson(json,LikeModel.class);
                if(likeModel==null){
                    Logger.showToast(context,context.getString(R.string.link_error));
                    return;
                }
                if(likeModel.getResultCode()!=1000){
                    if(!TextUtils.isEmpty(likeModel.getMessage())){
                        Logger.showToast(context,likeModel.getMessage());
                    }
                    return;
                }
                if(!isLiked){
                    if(likeModel.getData()!=null){
                        CommonUtils.saveUserLevelInfo(context, likeModel.getData().getUserExperience(), likeModel.getData().getUserDiffer(), likeModel.getData().getUserMoney(), likeModel.getData().getUserLevel(), likeModel.getData().getNextLevel());
                    }
                }
            }

            // Partial mode makes the following notifyDataSetChanged re-bind only this row.
            setViewMode(VIEW_TYPE_EMPTY);
            setSelectedPosition(selectedPosition);
            // The flip turns the state before the request into the new state, which is then
            // written to the item.
            isLiked = !isLiked;
            dataList.get(selectedPosition).setDynamicLike(isLiked);
            if (isLiked) {
                Logger.showToast(context, context.getString(R.string.dynamic_remind16));
                if (TextUtils.equals("activity", dataList.get(selectedPosition).getDynamicType())) {
                    EventTracker.onEvent(context, "Dynamic_ver4", "活动", "活动点赞");
                } else {
                    EventTracker.onEvent(context, "Dynamic_ver4", "酒店圈", "酒店圈点赞");
                }
                
                // 更新点赞数
                dataList.get(selectedPosition).setDynamicLikeCount(dataList.get(selectedPosition).getDynamicLikeCount() + 1);
                
                // 创建新的点赞实体对象
                NearDynamicModel.DataEntity.LikesEntity newLike = new NearDynamicModel.DataEntity.LikesEntity();
                // The new like uses the stored avatar, nickname and user ID and is inserted at
                // index 0 so bindAvatarList shows it first among the ten.
                newLike.setAvatar(UserInfoDao.getUserString("avatar"));
                newLike.setNickName(UserInfoDao.getUserString("nickname"));
                // user_id is parsed with Integer.valueOf; guests never reach this point because
                // the click handler sends them to login.
                newLike.setUserID(Integer.valueOf(UserInfoDao.getUserString("user_id")));
                
                // 添加到点赞列表中
                if (dataList.get(selectedPosition).getLikes()!=null){
                    // A null like list gets no entry, though the count above still rises by one.
                    dataList.get(selectedPosition).getLikes().add(0, newLike);
                }
            } else {
                // 取消点赞
                Logger.showToast(context, context.getString(R.string.dynamic_remind17));
                
                // 更新点赞数
                dataList.get(selectedPosition).setDynamicLikeCount(dataList.get(selectedPosition).getDynamicLikeCount() - 1);
                
                // 从点赞列表中移除
                if (dataList.get(selectedPosition).getLikes() != null && dataList.get(selectedPosition).getLikes().size() > 0) {
                    // Removes entries whose user ID, compared as a string, equals the logged-in
                    // user's ID; the count above drops by one regardless of matches.
                    for (k = 0; k < dataList.get(selectedPosition).getLikes().size(); k++) {
                        String currentUserId1 = String.valueOf(dataList.get(selectedPosition).getLikes().get(k).getUserID());
                        String loginUserId = UserInfoDao.getUserString("user_id");
                        if (TextUtils.equals(currentUserId1, loginUserId)) {
                            dataList.get(selectedPosition).getLikes().remove(k);
                        }
                    }
                }
            }
            
            // The refreshed row is followed by a broadcast of the new state.
            notifyDataSetChanged();
            sendUpdateBroadcast(selectedPosition);
        }

        @Override
        public void getDataFail(int requestCode, String json) {
            // 显示错误信息
            Logger.showToast(context, context.getString(R.string.link_error));
        }
    };

    // 其他必要的方法
    public void setData(List<NearDynamicModel.DataEntity> list) {
        // Replaces the list reference only; the rows change after notifyDataSetChanged.
        this.dataList = list;
    }
    
    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
    
    public void setItemActionListener(OnDynamicActionListener listener) {
        this.itemActionListener = listener;
    }
    
    public void setItemClickListener(OnAvatarClickListener listener) {
        this.itemClickListener = listener;
    }
    
    public void setMentionListener(OnMentionClickListener listener) {
        this.mentionListener = listener;
    }
    
    public void setCommentListener(OnDynamicClickListener listener) {
        this.commentListener = listener;
    }
    
    /**
     * Takes VIEW_TYPE_NORMAL or VIEW_TYPE_EMPTY; getView reads it on the next bind.
     */
    public void setViewMode(int mode) {
        this.viewMode = mode;
    }
    
    /**
     * In partial mode this is the only position getView re-binds.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
    
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * ViewHolder for the list item views
     */
    public class ViewHolder {
        /**
         * Views of one row, found once in findViews and reused for every item the row later shows.
         */
        TextView contentView;
        View dottedLine;
        ImageView sexIcon;
        ImageView avatarView;
        ImageView approveIcon;
        TextView nicknameView;
        TextView stickyView;
        TextView focusView;
        TextView timeView;
        TextView showMoreView;
        TextView lineSpacingView;
        TextView addressView;
        TextView activityTitleView;
        TextView activityTimeView;
        TextView activityAddressView;
        TextView activityWaysView;
        TextView likeView;
        TextView commentView;
        TextView distanceView;
        TextView joinView;
        TextView forwardView;
        TextView rankView;
        TextView activityTagView;
        TextView remindView;
        TextView commentOneView;
        TextView commentTwoView;
        RelativeLayout titleLayout;
        LinearLayout activityLayout;
        GridView avatarGrid;
        GridView photoGrid;
        HorizontalScrollView photoScroll;
        LinearLayout photoLayout;
        RelativeLayout avatarLayout;
        /**
         * Grid adapters created on the holder's first bind and reused on later binds.
         */
        ImageGridAdapter avatarAdapter;
        ImageGridAdapter photoAdapter;
        protected ViewHolder() {
        }

        int nameWidth;
        /**
         * Replaced by the item's own list in bindUserLists.
         */
        List<NearDynamicModel.DataEntity.UserList> userList = new ArrayList<>();
        StringBuffer userListBuffer;
        StringBuffer userIdBuffer;
        String userListText;
        String userIdText;
        /**
         * The holder is an inner class, so it can use the adapter's context to load this prefix
         * string when it is created.
         */
        String prefixText=context.getString(R.string.community_publishing_remind2);
        /**
         * Cleared and refilled on each bindImages call; the photo adapter holds this same list.
         */
        private List<String> photoUrls = new ArrayList<>();
        SpannableStringBuilder userListSpannable;
        /**
         * Set by bindCommentPreview and bindAvatarList and read by updateDottedLine to show or
         * hide the dotted line.
         */
        boolean hasComments=false;
        boolean hasAvatars=false;
    }
    
}
