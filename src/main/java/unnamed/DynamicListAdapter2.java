/*
 * Binds a list of feed entries to RecyclerView rows of three kinds: posts or activities, live
 * entries, and replay entries, chosen from each entry's dynamic type string. onCreateViewHolder
 * inflates one layout per kind, and DynamicViewHolder looks up the views that layout contains.
 * onBindViewHolder fills the shared header and then hands off to a kind-specific binder. Most bind
 * helpers write per-row values into adapter fields such as avatarUrl, liked and currentPosition,
 * so those fields hold whatever the last bind or click left there. Like and follow taps send HTTP
 * requests; on success they edit the entry in items and refresh the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class DynamicListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes. getItemViewType returns the literals 0, 1 and 2 rather than these names, so
     * the two must stay equal.
     */
    private static final int TYPE_DYNAMIC = 0; // 动态
    private static final int TYPE_LIVE = 1; // 直播
    private static final int TYPE_LOOK_BACK = 2; // 精彩回看

    private Context context;
    private List<NearDynamicModel.DataEntity> items = new ArrayList<>();
    /**
     * Set by onCreateViewHolder in each of its three branches and then handed to the new holder;
     * it is not read anywhere else.
     */
    private View itemView;
    private OnItemClickListener adapterListener;
    /**
     * Screen width in pixels and every size below it are computed once by initLayoutParams from
     * the constructor. They are shared by all holders and never recomputed, so a width change
     * after construction does not resize rows.
     */
    private int screenWidth;
    private int iconSize;
    private RelativeLayout.LayoutParams avatarLayoutParams;
    private RelativeLayout.LayoutParams avatarParams;
    private int avatarSize;
    private RelativeLayout.LayoutParams smallIconParams;
    private int smallIconSize;
    /**
     * Upper bound for the nickname width. bindNickName applies it only when the estimated text
     * width reaches it; a worked value is traced in initLayoutParams.
     */
    private int nickNameMaxWidth;
    private int avatarGridSize;// 头像尺寸
    private int horizontalSpacing;// 头像间距
    /**
     * Used as the layout params of avatarGrid, the row of liker or participant avatars. Every post
     * holder writes the same margins into this one shared object and then assigns it.
     */
    private LinearLayout.LayoutParams likeButtonParams;// 头像布局参数
    private int photoSize; // 动态图片尺寸
    /**
     * The grid params for 1 to 6 columns give each column photoSize plus 5 dp for each gap between
     * columns. This matches the 5 dp horizontal spacing set on photoGrid in the holder.
     */
    private LinearLayout.LayoutParams photoGrid1Params;// 单张图片布局参数
    private LinearLayout.LayoutParams photoGrid2Params;// 2 张图片布局参数
    private LinearLayout.LayoutParams photoGrid3Params;// 3 张图片布局参数
    private LinearLayout.LayoutParams photoGrid4Params;// 4 张图片布局参数
    private LinearLayout.LayoutParams photoGrid5Params;// 5 张图片布局参数
    private LinearLayout.LayoutParams photoGrid6Params;// 6 张图片布局参数
    /**
     * Sizes of the horizontal scroll container around the photo grid. The single-photo container
     * is one square photo, the two-photo container is the screen less 30 dp, and the multi-photo
     * container is the full screen width, so wider grids scroll inside it.
     */
    private LinearLayout.LayoutParams singlePhotoParams;// 单张图片外容器布局参数
    private LinearLayout.LayoutParams twoPhotoParams;//2张图片外容器布局参数
    private LinearLayout.LayoutParams multiPhotoParams;//多张图片外容器布局参数
    private LinearLayout.LayoutParams liveParams;//直播页面布局参数
    private LinearLayout.LayoutParams lookBackParams;//精彩回看页面布局参数

    // 控制内容展开和折叠相关参数
    private int currentPosition = -1; // 当前点击列表位置
    /**
     * Line height of the content view last bound, read in bindContent before its posted runnable
     * runs. The runnable and the collapse floor in the show-more animation both multiply by it.
     */
    private int lineHeight;
    /**
     * Content with more lines than this is clipped to this many lines and gets the show-more
     * control; 350 below is the expand and collapse animation length in milliseconds.
     */
    private int collapsedLineCount = 5;
    private int expandDuration = 350;
    /**
     * Animation state shared by all rows. A show-more click overwrites these fields before it
     * starts a new Animation, and that animation reads them on every frame.
     */
    private int currentHeight;
    private int expandDelta;
    private int fullHeight;
    private boolean expanded;
    private int animatedHeight = 0;
    private Animation expandAnimation;

    /**
     * Scratch references that bindComments and bindLikeAvatars point at the current entry's lists;
     * they carry nothing from one bind to the next.
     */
    private List<CommentModel.DataEntity> commentList = new ArrayList<>();
    private List<NearDynamicModel.DataEntity.LikesEntity> likeList = new ArrayList<>();
    private List<String> avatarUrls = new ArrayList<>();//当前动态点赞用户列表
    private List<String> joinList = new ArrayList<>();//当前活动参与用户列表

    /**
     * Follow state captured just before a follow request is sent. It is flipped when the server
     * reports result code 1000 and is then written back to the entry.
     */
    private boolean focusPending;//待处理的关注状态
    private OnDataChangedListener dataChangedListener;
    private OnDeleteClickListener deleteClickListener;
    private OnPhotoClickListener photoClickListener;
    private OnUserClickListener userClickListener;
    private OnRewardClickListener rewardClickListener;
    private ImageLoader imageLoader;//imageloader实例
    /**
     * Read once in the constructor from stored user info. The value "0" marks a guest (see
     * isGuest). Comparing it with an entry's user ID hides distance and the follow button and
     * swaps reward for delete on the user's own posts.
     */
    private String currentUserId;
    private HttpManager requestClient;//网络请求实例
    /**
     * activityType is the dynamic-type value that switches a post row to the activity block,
     * participant avatars and the focus endpoints for likes.
     */
    public final String activityType = "activity";
    public final String hotelType = "hotel";
    public final String allType = "all";
    private boolean showFocus = true;//是否显示关注按钮

    /**
     * Per-row scratch values that the bind helpers overwrite for each row; they hold no state
     * between binds. avatarUrl is the exception that matters: bindLiveItem and bindLookBackItem
     * read the value bindUserHeader just stored.
     */
    private String avatarUrl;
    private String nickName;
    private String createTime;
    private String distanceText;
    private String topLabel;
    private int authStatus;
    private boolean userLiked;
    private String content;
    private int joinCount;
    private String hotelName;
    private String dynamicType;
    private String activityTitle;
    private String activityStatus;
    private String activityStart;
    private String activityEnd;
    private String activityTimeText;
    private String activityAddress;
    private String costTypeName;
    private boolean joined;
    private String images;
    private int likeCount;
    private int commentCount;
    private boolean commented;
    private String firstCommentUser;

    private String firstCommentTarget;
    private String firstCommentContent;
    private String secondCommentUser;
    private String secondCommentTarget;
    private String secondCommentContent;
    /**
     * Number of avatars put into avatarGrid: the size of the like or join list, capped at 10.
     */
    private int visibleLikeCount;
    /**
     * Like state of the entry whose like request most recently came back. likeCallback sets it
     * just before requestCallback reads it, and requestCallback flips it on success.
     * broadcastDynamicUpdate also sends it.
     */
    private boolean liked;

    /**
     * Holder passed to the most recent onBindViewHolder call.
     */
    private DynamicViewHolder currentHolder;

    /**
     * The caller's list is kept by reference, so later changes to it show only after a notify
     * call. The context must be an Activity, because initLayoutParams casts it to one.
     */
    public DynamicListAdapter2(Context context, List<NearDynamicModel.DataEntity> items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance();
        requestClient = HttpManager.getInstance(context);
        // Must run before any holder is created, because the DynamicViewHolder constructor applies
        // avatarLayoutParams, avatarParams and the photo params that this call builds.
        initLayoutParams();
        // Read only here, so a login or logout after construction is not seen by this adapter
        // until a new adapter is created.
        currentUserId = UserInfoDao.getUserString("user_id");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DYNAMIC) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_dynamiclist, parent, false);
        } else if (viewType == TYPE_LIVE) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_live_list, parent, false);
        } else if (viewType == TYPE_LOOK_BACK) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_look_back_list, parent, false);
        }

        return new DynamicViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Recomputes the type from the entry instead of asking the holder, so header and body
        // binding follow the entry's current dynamic type.
        int finalType = getItemViewType(position);

        // The cast holds because onCreateViewHolder creates only DynamicViewHolder instances.
        currentHolder = (DynamicViewHolder) holder1;
        // Runs for every kind before the kind-specific binder. Live and replay rows rely on the
        // avatarUrl it stores for their cover image.
        bindUserHeader(currentHolder, position);
        if (finalType == TYPE_DYNAMIC) { // 动态
            bindDynamicItem(currentHolder, position);
        } else if (finalType == TYPE_LIVE) { // 直播
            bindLiveItem(currentHolder, position);
        } else if (finalType == TYPE_LOOK_BACK) { // 精彩回看
            bindLookBackItem(currentHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // "live" maps to 1, "lookback" maps to 2, and anything else maps to 0, including null,
        // because TextUtils.equals accepts nulls. For example, an entry with type "activity" gets
        // the post layout.
        return TextUtils.equals(items.get(position).getDynamicType(), "live") ? 1
                : TextUtils.equals(items.get(position).getDynamicType(), "lookback") ? 2 : 0;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Loads the avatar as a 130x130 circular thumbnail with a default placeholder, fills nickname
     * and level, and hides the sex icon. The avatarUrl field is left holding this entry's avatar
     * for the binders that follow.
     */
    private void bindUserHeader(DynamicViewHolder holder, int position) {
        avatarUrl = items.get(position).getAvatar();
        imageLoader.displayWithCircleFrame(context, CommonUtils.buildThumbnailUrl(130, 130, avatarUrl), holder.avatarImage, R.mipmap.ic_default_circle_avater, 0, 0);
        // 昵称
        bindNickName(holder, position);
        // 等级
        CommonUtils.setGradeText(holder.rankText, items.get(position).getUserLevel());
        holder.sexImage.setVisibility(View.GONE);
    }

    /**
     * Fills a post or activity row in a fixed order. bindLikeAvatars and bindComments set
     * holder.hasLikes and holder.hasComments, and bindDividerVisibility reads them afterwards, so
     * that order has to be kept. The header steps repeat what bindUserHeader has already done for
     * this row.
     */
    private void bindDynamicItem(final DynamicViewHolder holder, final int position) {
        // 头像
        avatarUrl = items.get(position).getAvatar();
        imageLoader.displayWithCircleFrame(context, CommonUtils.buildThumbnailUrl(130, 130, avatarUrl), holder.avatarImage, R.mipmap.ic_default_circle_avater, 0, 0);
        // 昵称
        bindNickName(holder, position);
        // 等级
        CommonUtils.setGradeText(holder.rankText, items.get(position).getUserLevel());
        holder.sexImage.setVisibility(View.GONE);

        // 动态发布时间
        bindCreateTime(holder, position);

        // 与发动态者距离
        bindDistance(holder, position);

        // 置顶标签
        bindTopLabel(holder, position);

        // 关注
        bindFocusButton(holder, position);

        // 活动信息
        bindActivityInfo(holder, position);

        // 内容
        bindContent(holder, position);

        // 图片列表
        bindImages(holder, position);

        // 点赞数
        bindLikeButton(holder, position);

        // 点赞列表
        bindLikeAvatars(holder, position);

        // 评论数
        bindComments(holder, position);

        // 根据是否有点赞和评论，设置虚线是否显示
        bindDividerVisibility(holder, position);

        // 绑定提醒列表
        bindMentionList(holder, position);

        // 点击监听
        bindClickListeners(holder, position);

        // 打赏
        bindRewards(holder, position);
    }

    /**
     * Live rows show the address or a fixed fallback label, the join count as the number of
     * current viewers, and the title as a welfare line that is hidden when empty.
     */
    private void bindLiveItem(final DynamicViewHolder holder, final int position) {
        // 直播地点
        if (!TextUtils.isEmpty(items.get(position).getAddress())) {
            holder.cityText.setText(items.get(position).getAddress());
        } else {
            holder.cityText.setText("来自火星");
        }
        // 实时人数
        holder.lookNumberText.setText("" + items.get(position).getJoinCount());
        holder.lookOrTimeText.setText("在看");

        // 福利文字
        if (!TextUtils.isEmpty(items.get(position).getTitle())) {
            holder.liveWelfareText.setText(items.get(position).getTitle());
            holder.liveWelfareText.setVisibility(View.VISIBLE);
        } else {
            holder.liveWelfareText.setVisibility(View.GONE);
        }

        // The cover image is loaded from avatarUrl, the field bindUserHeader filled for this row
        // just before, as a 200x200 thumbnail.
        imageLoader.displayImage(context, CommonUtils.buildThumbnailUrl(200, 200, avatarUrl), holder.liveImage, R.mipmap.bg_pic_default_340);

        // Live rows do not go through bindClickListeners, so the avatar tap that opens the profile
        // is attached here instead.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openUserProfile(DynamicListAdapter2.this.context, String.valueOf(items.get(position).getUserID()));
            }
        });
        // 主播人气
        CommonUtils.setHostPopularityBadge(holder.anchorDegreeText, items.get(position).getUserTicket());
    }

    /**
     * Replay rows reuse the like, comment, mention, click and reward binders of post rows, because
     * the replay layout has those views. They do not use content or photo binding.
     */
    private void bindLookBackItem(final DynamicViewHolder holder1, final int position) {
        // 地址
        holder1.cityText.setText(items.get(position).getAddress());
        // 酒店房间
        holder1.buildNameText.setText(items.get(position).getBuildingName());
        // 观看人数
        holder1.lookNumberText.setText(items.get(position).getJoinCount() + "看过");
        // 发布时间
        holder1.lookOrTimeText.setText(TimeUtil.formatRelativeTime(items.get(position).getCreateDate()));
        // 回看时间
        holder1.lookBackTimeText.setText(TimeUtil.convertFormat(items.get(position).getCreateDate(), "yyyy-MM-dd HH:mm:ss", "MM月dd日") + "精彩回看");
        // 回看时长
        holder1.lookBackDurationText.setText("时长 " + TimeUtil.getDuration(items.get(position).getEndAt(), items.get(position).getStartAt()));

        // Like the live cover, this image comes from avatarUrl as bindUserHeader left it for this
        // row.
        imageLoader.displayImage(context, CommonUtils.buildThumbnailUrl(200, 200, avatarUrl), holder1.lookBackImage, R.mipmap.bg_pic_default_340);

        bindLikeButton(holder1, position);
        bindLikeAvatars(holder1, position);
        bindComments(holder1, position);
        bindDividerVisibility(holder1, position);
        bindMentionList(holder1, position);
        bindClickListeners(holder1, position);
        bindRewards(holder1, position);
    }

    /**
     * The dashed divider is hidden only when the row has neither likes nor comments. Both flags
     * must already have been set by bindLikeAvatars and bindComments for this position.
     */
    private void bindDividerVisibility(DynamicViewHolder holder1, int position) {
        if (!holder1.hasLikes && !holder1.hasComments) {
            holder1.dividerView.setVisibility(View.GONE);
        } else {
            holder1.dividerView.setVisibility(View.VISIBLE);
        }
    }

    // 绑定提醒列表
    private void bindMentionList(final DynamicViewHolder holder1, final int position) {
        // Builds names as "@a、@b" and IDs as "1、2", with the separator left off after the last
        // user. For example, users A with ID 7 and B with ID 9 give "@A、@B" and "7、9".
        holder1.userList = items.get(position).getUserLists();
        if (holder1.userList != null && holder1.userList.size() > 0) {
            holder1.dynamicRemindText.setVisibility(View.VISIBLE);
            holder1.mentionNames = new StringBuffer();
            holder1.mentionIds = new StringBuffer();
            for (int i = 0; i < holder1.userList.size(); i++) {
                if (i == holder1.userList.size() - 1) {
                    holder1.mentionNames.append("@").append(holder1.userList.get(i).getNickName());
                    holder1.mentionIds.append(holder1.userList.get(i).getID());
                } else {
                    holder1.mentionNames.append("@").append(holder1.userList.get(i).getNickName()).append("、");
                    holder1.mentionIds.append(holder1.userList.get(i).getID()).append("、");
                }
            }

            holder1.mentionNamesText = holder1.mentionNames.toString();
            holder1.mentionIdsText = holder1.mentionIds.toString();
            // Empties the buffers after their text has been copied into the holder's string
            // fields.
            holder1.mentionNames.delete(0, holder1.mentionNames.length());
            holder1.mentionIds.delete(0, holder1.mentionIds.length());

            // LinkMovementMethod is what lets the ClickableSpans in the mention text receive taps.
            holder1.dynamicRemindText.setMovementMethod(LinkMovementMethod.getInstance());
            holder1.dynamicRemindText.setText(buildMentionText(holder1, holder1.mentionNamesText, holder1.mentionIdsText, holder1.userList, holder1.communityRemindText), TextView.BufferType.SPANNABLE);
        } else {
            // A null or empty user list hides the line, so a recycled row does not keep an earlier
            // post's mentions.
            holder1.dynamicRemindText.setVisibility(View.GONE);
        }
    }

    // 组装提醒列表
    private SpannableStringBuilder buildMentionText(DynamicViewHolder holder1, String mentionNames, String mentionIds, List<NearDynamicModel.DataEntity.UserList> userList, String communityRemindText) {
        // The text is the prefix from the string resource followed by the names. Each clickable
        // span starts at the first "@name" found in the names, shifted by the prefix length, and
        // covers "@" plus the name. For example, with a 4-character prefix and names "@A、@Bob",
        // Bob starts at index 3, giving a span from 7 to 11. Two users with the same nickname both
        // get the span on its first occurrence.
        holder1.mentionText = new SpannableStringBuilder(communityRemindText);
        holder1.mentionText.append(mentionNames);
        if (userList.size() > 0) {
            for (int j = 0; j < userList.size(); j++) {
                final String nickName = userList.get(j).getNickName();
                final String id = userList.get(j).getID();
                // Users with an empty nickname or ID get no span, so they show as plain text.
                if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(id))
                    continue;
                int start = mentionNames.indexOf("@" + nickName) + communityRemindText.length();
                holder1.mentionText.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Taps pass the mentioned user's ID to userClickListener and do nothing if
                        // none has been set.
                        if (null != userClickListener) {
                            userClickListener.onUserClick(id);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Span color comes from a color resource, and the default link underline
                        // is switched off.
                        ds.setColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_FF6E00));
                        ds.setUnderlineText(false);
                    }
                }, start, start + 1 + nickName.length(), 0);
            }
        }

        return holder1.mentionText;
    }

    // 绑定昵称
    private void bindNickName(DynamicViewHolder holder1, int position) {
        // The width is estimated as character count times 14 sp in pixels. For example, 8
        // characters at density 3 give 8 × 42 = 336 px; the max width is applied only when the
        // estimate reaches nickNameMaxWidth. An auth status of 3 shows the verified icon, and a
        // VIP value of 1 sets a left drawable.
        nickName = items.get(position).getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            holder1.mediaCount = nickName.length() * ScreenUtil.sp2px(context, 14f);

            authStatus = items.get(position).getAuthStatus();

            if (3 == authStatus) {
                holder1.approveImage.setVisibility(View.VISIBLE);
            } else {
                holder1.approveImage.setVisibility(View.GONE);
            }

            if (holder1.mediaCount >= nickNameMaxWidth) {
                holder1.nickNameText.setMaxWidth(nickNameMaxWidth);
            }
            holder1.nickNameText.setText(nickName);
            if (items.get(position).getIsVIP() == 1) {
                CommonUtils.setCompoundDrawables(holder1.nickNameText, R.mipmap.ic_vip, 0, 0, 0);
            } else {
                CommonUtils.setCompoundDrawables(holder1.nickNameText, 0, 0, 0, 0);
            }
        } else {
            // An empty nickname falls back to the app's default nickname and hides the verified
            // icon.
            holder1.nickNameText.setText(AppInfo.getDefaultNickName());
            holder1.approveImage.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty date is shown as relative time. An empty one clears the text, so a recycled row
     * does not show another post's time.
     */
    private void bindCreateTime(DynamicViewHolder holder1, int position) {
        createTime = items.get(position).getCreateDate();
        if (!TextUtils.isEmpty(createTime)) {
            createTime = TimeUtil.formatRelativeTime(createTime);
            holder1.timeText.setText(createTime);
        } else {
            holder1.timeText.setText("");
        }
    }

    /**
     * Distance and the separator before it are hidden on the current user's own posts. Otherwise
     * an empty distance clears the text.
     */
    private void bindDistance(DynamicViewHolder holder1, int position) {
        if (TextUtils.equals(String.valueOf(items.get(position).getUserID()), currentUserId)) {
            holder1.lineSpacingText.setVisibility(View.GONE);
            holder1.distanceText.setVisibility(View.GONE);
        } else {
            holder1.lineSpacingText.setVisibility(View.VISIBLE);
            holder1.distanceText.setVisibility(View.VISIBLE);
            distanceText = items.get(position).getDistanceText();
            if (!TextUtils.isEmpty(distanceText)) {
                holder1.distanceText.setText(distanceText);
            } else {
                holder1.distanceText.setText("");
            }
        }
    }

    /**
     * On the current user's own posts the delete action replaces the reward action; on other posts
     * the reward icon reflects the entry's isReward flag. Below that, a list of rewarders is built
     * when the entry has any rewards.
     */
    private void bindRewards(final DynamicViewHolder holder, final int position) {
        if (TextUtils.equals(String.valueOf(items.get(position).getUserID()), currentUserId)) {
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.rewardText.setVisibility(View.GONE);
        } else {
            holder.deleteText.setVisibility(View.GONE);
            holder.rewardText.setVisibility(View.VISIBLE);
            if (items.get(position).isReward()) {
                CommonUtils.setCompoundDrawables(holder.rewardText, R.mipmap.ic_gratuity_sel, 0, 0, 0);
            } else {
                CommonUtils.setCompoundDrawables(holder.rewardText, R.mipmap.ic_gratuity_nor, 0, 0, 0);
            }
        }
        holder.rewardList = items.get(position).getRewards();
        if (holder.rewardList != null && holder.rewardList.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableStringBuilder builder2 = new SpannableStringBuilder();
            Drawable drawable2 = context.getResources().getDrawable(R.mipmap.ic_list_gratuity);
            // One icon drawable sized 15 x 17 dp is shared by every ImageSpan in this list.
            drawable2.setBounds(0, 0, ScreenUtil.dp2px(context, 15f), ScreenUtil.dp2px(context, 17f));
            // Each piece is assembled in builder2 and then copied into builder with its spans. For
            // nickname "Li" with count 3, "Li " gets a clickable span over 0..3, an ImageSpan
            // draws the icon in place of the trailing space, and "×3  " follows. Clearing builder2
            // afterwards lets the next piece's spans start again at 0.
            for (final CommentModel.DataEntity reward : holder.rewardList) {
                builder2.append(reward.getUserNickName() + " ");
                builder2.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CommonUtils.openUserProfile(DynamicListAdapter2.this.context, String.valueOf(reward.getUserID()));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_FF6E00));
                        ds.setUnderlineText(false);
                    }
                }, 0, builder2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder2.setSpan(new ImageSpan(drawable2, ImageSpan.ALIGN_BASELINE), builder2.length() - 1, builder2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder2.append("×" + reward.getRewardNum() + "  ");
                builder.append(builder2);
                builder2.clear();
            }
            holder.sponsorListText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.sponsorListText.setText(builder);
            holder.sponsorListContainer.setVisibility(View.VISIBLE);
        } else {
            // No rewards hides the whole container.
            holder.sponsorListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The pinned label is shown only when the entry carries a non-empty top label.
     */
    private void bindTopLabel(DynamicViewHolder holder1, int position) {
        topLabel = items.get(position).getTopLabel();
        if (!TextUtils.isEmpty(topLabel)) {
            holder1.stickyText.setVisibility(View.VISIBLE);
            holder1.stickyText.setText(topLabel);
        } else {
            holder1.stickyText.setVisibility(View.GONE);
        }
    }

    /**
     * The follow button is hidden on the user's own posts and whenever setShowFocus(false) has
     * been called. Otherwise its text, color and background follow the entry's isUserLike flag.
     */
    private void bindFocusButton(final DynamicViewHolder holder1, final int position) {
        if (TextUtils.equals(String.valueOf(items.get(position).getUserID()), currentUserId) || !showFocus) {
            holder1.focusText.setVisibility(View.GONE);
        } else {
            holder1.focusText.setVisibility(View.VISIBLE);
            userLiked = items.get(position).isUserLike();
            if (userLiked) {
                holder1.focusText.setText("已关注");
                holder1.focusText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_999999));
                holder1.focusText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_gray_no_fillet1));
            } else {
                holder1.focusText.setText("+ 关注");
                holder1.focusText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_000000));
                holder1.focusText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_yellow_no_fillet));
            }
        }
    }

    /**
     * Entries of activityType show the activity block with title, status tag, time range, address,
     * participation method and the join counter, and hide the hotel line. All other entries show
     * the hotel line, with a fallback text when no hotel name is set.
     */
    private void bindActivityInfo(DynamicViewHolder holder1, int position) {
        dynamicType = items.get(position).getDynamicType();
        if (TextUtils.equals(activityType, dynamicType)) { // 活动
            holder1.activityContainer.setVisibility(View.VISIBLE);
            holder1.activityTitleContainer.setVisibility(View.VISIBLE);
            holder1.addressText.setVisibility(View.GONE); // 活动的时候，酒店列表固定不用显示
            holder1.joinText.setVisibility(View.VISIBLE);
            activityTitle = items.get(position).getTitle();
            if (!TextUtils.isEmpty(activityTitle)) {
                holder1.activityTitleText.setText(activityTitle);
            } else {
                holder1.activityTitleText.setText("");
            }

            activityStatus = items.get(position).getStatus();
            if (!TextUtils.isEmpty(activityStatus)) {
                holder1.activityTagText.setText(activityStatus);
                holder1.activityTagText.setVisibility(View.VISIBLE);
            } else {
                holder1.activityTagText.setVisibility(View.GONE);
            }
            // The tag background is set even when the tag is hidden.
            holder1.activityTagText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_28d6af_no_fillet));

            activityStart = items.get(position).getStartAt();
            activityEnd = items.get(position).getEndAt();
            // The time range is filled only when both start and end are present. Otherwise only
            // the label prefix is shown.
            if (!TextUtils.isEmpty(activityStart) && !TextUtils.isEmpty(activityEnd)) {
                activityTimeText = TimeUtil.formatActivityTime(activityStart) + "~" + TimeUtil.formatActivityTime(activityEnd);
                holder1.activityTimeText.setText("活动时间：" + activityTimeText);
            } else {
                holder1.activityTimeText.setText("活动时间：");
            }

            activityAddress = items.get(position).getAddress();
            if (!TextUtils.isEmpty(activityAddress)) {
                holder1.activityAddressText.setText("活动地点：" + activityAddress);
            } else {
                holder1.activityAddressText.setText("活动地点：");
            }

            costTypeName = items.get(position).getCostTypeName();
            if (!TextUtils.isEmpty(costTypeName)) {
                holder1.activityWaysText.setText("参与方式：" + costTypeName);
            } else {
                holder1.activityWaysText.setText("参与方式：");
            }

            joined = items.get(position).isJoin();
            if (joined) {
                CommonUtils.setCompoundDrawables(holder1.joinText, R.mipmap.ic_dynamic_list_participate_y, 0, 0, 0);
            } else {
                CommonUtils.setCompoundDrawables(holder1.joinText, R.mipmap.ic_dynamic_list_participate, 0, 0, 0);
            }
            joinCount = items.get(position).getJoinCount();
            // A join count of zero or less shows the bare label without a number.
            if (joinCount > 0) {
                holder1.joinText.setText("参与 " + String.valueOf(joinCount));
            } else {
                holder1.joinText.setText("参与");
            }
        } else { // 动态
            holder1.activityContainer.setVisibility(View.GONE);
            holder1.activityTitleContainer.setVisibility(View.GONE);
            holder1.addressText.setVisibility(View.VISIBLE);
            holder1.joinText.setVisibility(View.GONE);
            // 动态类型需要显示"所在酒店";活动类型需要显示"活动信息"
            hotelName = items.get(position).getHotelName();
            if (TextUtils.isEmpty(hotelName)) {
                hotelName = "所在酒店：暂无信息";
            }
            holder1.addressText.setText(hotelName);
        }
    }

    /**
     * Sets the content with emoticon spans, then fixes the height in a runnable posted to the
     * view, so the line count it reads comes from the newly set text. For example, 8 lines at a
     * line height of 40 px give 5 × 40 = 200 px and a visible show-more control, while 3 lines
     * give 120 px and no control.
     */
    private void bindContent(final DynamicViewHolder holder1, final int position) {
        content = items.get(position).getContent();
        lineHeight = holder1.contentText.getLineHeight();
        if (!TextUtils.isEmpty(content)) {
            holder1.contentText.setVisibility(View.VISIBLE);
            holder1.contentText.setText(buildContentText(content));
        } else {
            holder1.contentText.setVisibility(View.GONE);
            holder1.showMoreText.setVisibility(View.GONE);
        }

        holder1.contentText.post(new Runnable() {
            @Override
            public void run() {
                // Guards against the list having shrunk between the bind and the moment the
                // runnable runs.
                if (position < items.size()) {
                    // A height stored on the entry by the expand animation takes priority, so an
                    // expanded or collapsed post keeps its size when it is rebound.
                    if (items.get(position).getHeight() > 0) {
                        holder1.contentText.setHeight(items.get(position).getHeight());
                    } else {
                        // 超过折叠行数时只显示折叠行数的高度
                        if (holder1.contentText.getLineCount() > collapsedLineCount) {
                            holder1.contentText.setHeight(collapsedLineCount * lineHeight);
                        } else {
                            holder1.contentText.setHeight(holder1.contentText.getLineCount() * lineHeight);
                        }
                    }

                    // Re-checks the content inside the runnable, so an empty post hides both views
                    // even if they were shown earlier.
                    if (TextUtils.isEmpty(items.get(position).getContent())) {
                        holder1.contentText.setVisibility(View.GONE);
                        holder1.showMoreText.setVisibility(View.GONE);
                    } else {
                        holder1.showMoreText.setVisibility(holder1.contentText.getLineCount() > collapsedLineCount ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Reuses the holder's image list, refilling it from the comma-separated image string and then
     * adding one extra "default" entry. The column count is the list size capped at 6. For
     * example, 2 URLs give 3 entries, which selects 3 columns, photoGrid3Params and the full-width
     * multi-photo container.
     */
    private void bindImages(final DynamicViewHolder holder1, final int position) {
        images = items.get(position).getImages();
        if (holder1.imageList == null) {
            holder1.imageList = new ArrayList<>();
        } else if (holder1.imageList.size() > 0) {
            holder1.imageList.clear();
        }

        if (!TextUtils.isEmpty(images)) {
            holder1.photoScroll.setVisibility(View.VISIBLE);
            holder1.imageUrls = images.split(",");

            Collections.addAll(holder1.imageList, holder1.imageUrls);
            holder1.imageList.add("default");

            if (holder1.imageList.size() == 1) {
                holder1.photoScroll.setLayoutParams(singlePhotoParams);
                holder1.photoGrid.setLayoutParams(photoGrid1Params);
                holder1.photoGrid.setNumColumns(1);
            } else if (holder1.imageList.size() == 2) {
                holder1.photoScroll.setLayoutParams(twoPhotoParams);
                holder1.photoGrid.setLayoutParams(photoGrid2Params);
                holder1.photoGrid.setNumColumns(2);
            } else {
                holder1.photoScroll.setLayoutParams(multiPhotoParams);
                if (holder1.imageList.size() == 3) {
                    holder1.photoGrid.setLayoutParams(photoGrid3Params);
                    holder1.photoGrid.setNumColumns(3);
                } else if (holder1.imageList.size() == 4) {
                    holder1.photoGrid.setLayoutParams(photoGrid4Params);
                    holder1.photoGrid.setNumColumns(4);
                } else if (holder1.imageList.size() == 5) {
                    holder1.photoGrid.setLayoutParams(photoGrid5Params);
                    holder1.photoGrid.setNumColumns(5);
                } else {
                    holder1.photoGrid.setLayoutParams(photoGrid6Params);
                    holder1.photoGrid.setNumColumns(6);
                }
            }

            // The grid adapter is created once per holder. Later binds reconfigure it with the new
            // list and size and refresh it instead of replacing it.
            if (holder1.photoAdapter == null) {
                holder1.photoAdapter = new ImageGridAdapter(context, holder1.imageList, photoSize, false, true);
                holder1.photoGrid.setAdapter(holder1.photoAdapter);
                holder1.photoGrid.setFastScrollEnabled(false);
            } else {
                holder1.photoAdapter.setImageUrls(holder1.imageList);
                holder1.photoAdapter.setCircleImage(false);
                holder1.photoAdapter.setShowPlaceholder(true);
                holder1.photoAdapter.setItemSize(photoSize);
                holder1.photoAdapter.notifyDataSetChanged();
            }

            // A tap on any photo reports the row position, not the index of the tapped cell.
            holder1.photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    if (photoClickListener != null) {
                        photoClickListener.onPhotoClick(position);
                    }
                }
            });
        } else {
            // An empty image string hides the photo strip.
            holder1.photoScroll.setVisibility(View.GONE);
        }
    }

    /**
     * The icon reflects whether the current user has liked the entry, and the number shown is the
     * entry's like count.
     */
    private void bindLikeButton(DynamicViewHolder holder1, int position) {
        if (items.get(position).isDynamicLike()) {
            CommonUtils.setCompoundDrawables(holder1.likeCountText, R.mipmap.ic_like_sel, 0, 0, 0);
        } else {
            CommonUtils.setCompoundDrawables(holder1.likeCountText, R.mipmap.ic_like_nor, 0, 0, 0);
        }
        likeCount = items.get(position).getDynamicLikeCount();
        holder1.likeCountText.setText(String.valueOf(likeCount));
    }

    /**
     * Activities show participants from the join list, which holds URL strings; other posts show
     * the avatars of the like entries. At most 10 avatars are shown, which matches the 10 avatars
     * and 9 gaps that horizontalSpacing is computed for. This method also sets hasLikes for
     * bindDividerVisibility.
     */
    private void bindLikeAvatars(DynamicViewHolder holder1, int position) {
        dynamicType = items.get(position).getDynamicType();
        if (TextUtils.equals(dynamicType, activityType)) { // 活动
            joinList = items.get(position).getJoin();
            if (joinList != null && joinList.size() > 0) {
                holder1.hasLikes = true;
                holder1.avatarGrid.setVisibility(View.VISIBLE);
                avatarUrls = new ArrayList<>();
                if (joinList.size() > 10) {
                    visibleLikeCount = 10;
                } else {
                    visibleLikeCount = joinList.size();
                }
                for (int i = 0; i < visibleLikeCount; i++) {
                    avatarUrls.add(joinList.get(i));
                }
                // The avatar grid adapter is created on the first bind of a holder and refreshed
                // with a new URL list on later binds.
                if (holder1.avatarAdapter == null) {
                    holder1.avatarAdapter = new ImageGridAdapter(context, avatarUrls, avatarGridSize, true);
                    holder1.avatarGrid.setAdapter(holder1.avatarAdapter);
                } else {
                    holder1.avatarAdapter.setImageUrls(avatarUrls);
                    holder1.avatarAdapter.setCircleImage(true);
                    holder1.avatarAdapter.notifyDataSetChanged();
                }
            } else {
                holder1.hasLikes = false;
                holder1.avatarGrid.setVisibility(View.GONE);
            }
        } else { // 动态
            likeList = items.get(position).getLikes();
            if (likeList != null && likeList.size() > 0) {
                holder1.hasLikes = true;
                holder1.avatarGrid.setVisibility(View.VISIBLE);
                avatarUrls = new ArrayList<>();
                if (likeList.size() > 10) {
                    visibleLikeCount = 10;
                } else {
                    visibleLikeCount = likeList.size();
                }
                for (int i = 0; i < visibleLikeCount; i++) {
                    avatarUrls.add(likeList.get(i).getAvatar());
                }
                if (holder1.avatarAdapter == null) {
                    holder1.avatarAdapter = new ImageGridAdapter(context, avatarUrls, avatarGridSize, true);
                    holder1.avatarGrid.setAdapter(holder1.avatarAdapter);
                } else {
                    holder1.avatarAdapter.setImageUrls(avatarUrls);
                    holder1.avatarAdapter.setCircleImage(true);
                    holder1.avatarAdapter.notifyDataSetChanged();
                }
            } else {
                holder1.hasLikes = false;
                holder1.avatarGrid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The counter uses getCommentCount, while the text lines come from the first two entries of
     * the comment list, so the counter can exceed the number of lines shown. This method also sets
     * hasComments for bindDividerVisibility.
     */
    private void bindComments(DynamicViewHolder holder1, int position) {
        commentList = items.get(position).getComments();
        commentCount = items.get(position).getCommentCount();
        commented = items.get(position).isComment();
        if (commented) {
            CommonUtils.setCompoundDrawables(holder1.commentCountText, R.mipmap.ic_comment_sel, 0, 0, 0);
        } else {
            CommonUtils.setCompoundDrawables(holder1.commentCountText, R.mipmap.ic_comment_nor, 0, 0, 0);
        }
        holder1.commentCountText.setText(String.valueOf(commentCount));

        if (commentList != null && commentList.size() > 0) {
            holder1.hasComments = true;
            holder1.commentOneText.setVisibility(View.VISIBLE);
            firstCommentUser = commentList.get(0).getUserNickName();
            firstCommentTarget = commentList.get(0).getTargetUserNickName();
            firstCommentContent = commentList.get(0).getContent();
            // A comment with a target user is shown as "user 回复 target：content"; without a target
            // it is shown as "user：content".
            if (!TextUtils.isEmpty(firstCommentTarget)) {
                holder1.commentOneText.setText(buildContentText(firstCommentUser + " 回复 " + firstCommentTarget + "：" + firstCommentContent));
            } else {
                holder1.commentOneText.setText(buildContentText(firstCommentUser + "：" + firstCommentContent));
            }

            if (commentList.size() > 1) {
                holder1.commentTwoText.setVisibility(View.VISIBLE);
                secondCommentUser = commentList.get(1).getUserNickName();
                secondCommentTarget = commentList.get(1).getTargetUserNickName();
                secondCommentContent = commentList.get(1).getContent();
                if (!TextUtils.isEmpty(secondCommentTarget)) {
                    holder1.commentTwoText.setText(buildContentText(secondCommentUser + " 回复 " + secondCommentTarget + "：" + secondCommentContent));
                } else {
                    holder1.commentTwoText.setText(buildContentText(secondCommentUser + "：" + secondCommentContent));
                }
            } else {
                holder1.commentTwoText.setVisibility(View.GONE);
            }
        } else {
            holder1.hasComments = false;
            holder1.commentOneText.setVisibility(View.GONE);
            holder1.commentTwoText.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are attached again on every bind and capture this bind's position. Views missing
     * from a layout are null-checked before use.
     */
    private void bindClickListeners(final DynamicViewHolder holder1, final int position) {
        holder1.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openUserProfile(DynamicListAdapter2.this.context, String.valueOf(items.get(position).getUserID()));
            }
        });

        if (holder1.showMoreText != null) {
            holder1.showMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the expanded flag stored on the entry. Expanding grows by the full
                    // text height minus the current height; collapsing shrinks to 5 lines. For
                    // example, with a 40 px line height and 8 lines at 200 px, expanding animates
                    // from 200 to 320 (delta 120) and collapsing from 320 back to 200 (delta
                    // −120).
                    expanded = items.get(position).isExpand();
                    expanded = !expanded;
                    items.get(position).setExpand(expanded);
                    currentHeight = holder1.contentText.getHeight();
                    if (expanded) {
                        expandDelta = holder1.contentText.getLineHeight() * holder1.contentText.getLineCount() - currentHeight;
                    } else {
                        expandDelta = holder1.contentText.getLineHeight() * collapsedLineCount - currentHeight;
                    }
                    fullHeight = collapsedLineCount * lineHeight;
                    expandAnimation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                            // Heights below 5 × lineHeight are raised to that floor. Each frame
                            // also stores the height on the entry, so bindContent restores it
                            // after the row is recycled.
                            animatedHeight = (int) (currentHeight + expandDelta * interpolatedTime);
                            if (animatedHeight <= fullHeight) {
                                animatedHeight = fullHeight;
                            }
                            holder1.contentText.setHeight(animatedHeight);
                            items.get(position).setHeight(animatedHeight);
                        }
                    };
                    expandAnimation.setDuration(expandDuration);
                    holder1.contentText.startAnimation(expandAnimation);
                }
            });
        }

        // Delete only forwards the row position; removing the entry is left to the listener.
        holder1.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    deleteClickListener.onDeleteClick(position);
                }
            }
        });

        if (holder1.likeCountText != null) {
            holder1.likeCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests are sent to login. Otherwise a POST is sent with the user ID and the
                    // post ID as target: activities use the focus endpoints with focusType, other
                    // posts use the like endpoints with likeType, and the cancel endpoint is
                    // chosen when the entry is already liked.
                    if (isGuest()) {
                        gotoLogin();
                    } else {
                        currentPosition = position;
                        ArrayMap<String, String> param = new ArrayMap<String, String>();
                        param.put("userID", currentUserId);
                        param.put("targetID", "" + items.get(position).getDynamicID());
                        requestClient.setHeadersInitialized(false);
                        requestClient.setMethod(HttpManager.HttpMethod.POST);
                        liked = items.get(position).isDynamicLike();
                        if (TextUtils.equals(activityType, items.get(position).getDynamicType())) {
                            param.put("focusType", "Activity");
                            // likeCallback captures this position and the like state before the
                            // request, so the response updates the tapped entry even if other taps
                            // change the shared fields in the meantime.
                            requestClient.requestWithParams(liked ? ApiUrls.focusCancel : ApiUrls.focusFocus, param, likeCallback(position, liked));
                        } else {
                            param.put("likeType", "HotelMoment");
                            requestClient.requestWithParams(liked ? ApiUrls.likesCancel : ApiUrls.likesDoLikes, param, likeCallback(position, liked));
                        }
                    }
                }
            });
        }

        if (holder1.focusText != null) {
            holder1.focusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关注
                    if (isGuest()) {
                        gotoLogin();
                    } else {
                        // Acts only when the entry is not followed yet, and disables the button
                        // until a result or an error arrives. focusPending is therefore false when
                        // the request is sent, and the flag string passed to follow is derived
                        // from it.
                        if (!items.get(position).isUserLike()) {
                            holder1.focusText.setEnabled(false);
                            focusPending = items.get(position).isUserLike();
                            FollowRequester followRequester = new FollowRequester(context, currentUserId);
                            followRequester.setResultFilter(new FollowRequester.ResultFilter() {
                                @Override
                                public String filterResult(String result) {
                                    String resultMessage;
                                    holder1.focusText.setEnabled(true);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // Result code 1000 means success: focusPending flips, a
                                        // toast reports the new state, the stored follow count is
                                        // updated and the entry's isUserLike is set. The full
                                        // refresh that follows redraws every post by this user
                                        // with the new state.
                                        if (jsonObject.optInt("ResultCode") == 1000) {
                                            currentPosition = position;
                                            notifyItemChanged(currentPosition);
                                            focusPending = !focusPending;
                                            Logger.showToast(context, context.getResources().getString(focusPending ? R.string.isfous_y : R.string.isfous_n));
                                            CommonUtils.updateFollowCount(context, focusPending);
                                            items.get(currentPosition).setUserLike(focusPending);
                                            notifyDataSetChanged();
                                            resultMessage = jsonObject.optString("ResultMessage");
                                        } else {
                                            resultMessage = jsonObject.optString("ResultMessage");
                                        }
                                    } catch (JSONException e) {
                                        resultMessage = context.getString(R.string.friendinfo_text3);
                                    }
                                    return resultMessage;
                                }

                                @Override
                                public String getErrorMessage() {
                                    // The error path re-enables the button as well, so it cannot
                                    // stay disabled after a failed request.
                                    holder1.focusText.setEnabled(true);
                                    return context.getString(R.string.friendinfo_text3);
                                }
                            });
                            followRequester.follow(String.valueOf(items.get(position).getUserID()), (focusPending ? "1" : "0"));
                        }
                    }
                }
            });
        }

        if (holder1.rewardText != null) {
            holder1.rewardText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests are sent to login. Otherwise the tap is forwarded with the row
                    // position, and nothing happens when no listener is set.
                    if (isGuest()) {
                        gotoLogin();
                    } else {
                        if (rewardClickListener != null) {
                            rewardClickListener.onRewardClick(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shared handler for like responses. It relies on currentPosition and liked being set by
     * likeCallback just before getDataSuccess runs. A null model or a result code other than 1000
     * shows a toast and stops without changing the entry.
     */
    DataCallback requestCallback = new DataCallback() {

        @Override
        public void notNet(int requestCode) {
            Logger.showToast(context, "网络连接失败");
        }

        @Override
        public void getDataSuccess(int requestCode, String data) {
            try {
                if (TextUtils.equals(activityType, items.get(currentPosition).getDynamicType())) { // 活动
                    ActivityLikeModel model = new GsonUtils().fromJson(data, ActivityLikeModel.class);
                    if (model == null) {
                        Logger.showToast(context, "未连接，请重试");
                        return;
                    }
                    if (model.getResultCode() != 1000) {
                        if (!TextUtils.isEmpty(model.getMessage())) {
                            Logger.showToast(context, model.getMessage());
                        }
                        return;
                    }
                    // Level and experience data are saved only when a like was added, that is
                    // while liked still holds the state from before the request.
                    if (!liked && model.getData() != null) { // 添加点赞时返回的数据才更新
                        CommonUtils.saveUserLevelInfo(context, model.getData().getUserExperience(), model.getData().getUserDiffer(), model.getData().getUserMoney(), model.getData().getUserLevel(), model.getData().getNextLevel());
                    }
                } else {
                    LikeModel model = new GsonUtils().fromJson(data, LikeModel.class);
                    if (model == null) {
                        Logger.showToast(context, "未连接，请重试");
                        return;
                    }
                    if (model.getResultCode() != 1000) {
                        if (!TextUtils.isEmpty(model.getMessage())) {
                            Logger.showToast(context, model.getMessage());
                        }
                        return;
                    }
                    if (!liked && model.getData() != null) { // 添加点赞时返回的数据才更新
                        CommonUtils.saveUserLevelInfo(context, model.getData().getUserExperience(), model.getData().getUserDiffer(), model.getData().getUserMoney(), model.getData().getUserLevel(), model.getData().getNextLevel());
                    }
                }
                // 点赞与取消点赞都需要把状态取反
                notifyItemChanged(currentPosition);
                // After a successful response the stored like state is flipped for both add and
                // cancel. Adding raises the count by one and puts the current user's like entry at
                // the front of the likes list; cancelling lowers the count by one.
                liked = !liked;
                items.get(currentPosition).setDynamicLike(liked); // 更新这个状态
                if (liked) {
                    Logger.showToast(context, "点赞成功");
                    if (TextUtils.equals(activityType, items.get(currentPosition).getDynamicType())) {
                        EventTracker.onEvent(context, "Dynamic_ver4", "活动", "活动点赞");
                    } else {
                        EventTracker.onEvent(context, "Dynamic_ver4", "酒店圈", "酒店圈点赞");
                    }
                    // 动态点赞数自增
                    items.get(currentPosition).setDynamicLikeCount(items.get(currentPosition).getDynamicLikeCount() + 1);
                    // 动态点赞列表添加信息
                    NearDynamicModel.DataEntity.LikesEntity likes = new NearDynamicModel.DataEntity.LikesEntity();
                    likes.setAvatar(UserInfoDao.getUserString("avatar"));
                    likes.setNickName(UserInfoDao.getUserString("nickname"));
                    // Integer.valueOf throws NumberFormatException for a non-numeric user ID; the
                    // catch below turns that into the generic toast.
                    likes.setUserID(Integer.valueOf(currentUserId));
                    // When the entry has no likes list, only the counter changes.
                    if (items.get(currentPosition).getLikes() != null) {
                        items.get(currentPosition).getLikes().add(0, likes);
                    }
                } else {
                    Logger.showToast(context, "取消成功");
                    // 动态点赞数自减
                    items.get(currentPosition).setDynamicLikeCount(items.get(currentPosition).getDynamicLikeCount() - 1);
                    // 动态点赞列表删除信息
                    if (items.get(currentPosition).getLikes() != null && items.get(currentPosition).getLikes().size() > 0) {
                        // Removes likes whose user ID matches the current user while scanning the
                        // list.
                        for (int i = 0; i < items.get(currentPosition).getLikes().size(); i++) {
                            if (TextUtils.equals(String.valueOf(items.get(currentPosition).getLikes().get(i).getUserID()), currentUserId)) {
                                items.get(currentPosition).getLikes().remove(i);
                            }
                        }
                    }
                }

                // A full refresh redraws the icon, the counter and the avatar row for the changed
                // entry.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.showToast(context, "未连接，请重试");
            }
        }

        @Override
        public void getDataFail(int requestCode, final String errorCode) {
            Logger.showToast(context, "未连接，请重试");
        }
    };

    /**
     * Wraps requestCallback for one request. On success it restores the position and prior like
     * state captured at tap time before delegating; the no-network and failure paths only
     * delegate.
     */
    private DataCallback likeCallback(final int position, final boolean wasLiked) {
        return new DataCallback() {
            @Override
            public void notNet(int requestCode) {
                requestCallback.notNet(requestCode);
            }

            @Override
            public void getDataSuccess(int requestCode, String data) {
                currentPosition = position;
                liked = wasLiked;
                requestCallback.getDataSuccess(requestCode, data);
            }

            @Override
            public void getDataFail(int requestCode, final String errorCode) {
                requestCallback.getDataFail(requestCode, errorCode);
            }
        };
    }

    /**
     * Called with the row position when a non-guest taps the reward action.
     */
    public interface OnRewardClickListener {
        void onRewardClick(int position);
    }

    /**
     * Receives the user ID taken from a tapped mention span.
     */
    public interface OnUserClickListener {
        void onUserClick(String userId);
    }

    /**
     * Receives the row position, not the index of the tapped photo.
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * Only swaps the list reference. The caller must send a notify call for the RecyclerView to
     * redraw.
     */
    public void setItems(List<NearDynamicModel.DataEntity> items) {
        this.items = items;
    }

    public void setDataChangedListener(OnDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public void setDeleteClickListener(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void setUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public void setRewardClickListener(OnRewardClickListener rewardClickListener) {
        this.rewardClickListener = rewardClickListener;
    }

    /**
     * Takes effect on the next bind of each row, since bindFocusButton reads it then.
     */
    public void setShowFocus(boolean showFocus) {
        this.showFocus = showFocus;
    }

    /**
     * Inner class, so it reads the adapter's context, spacing and shared layout params. Views are
     * looked up only for the layout of its type, and lookups for other kinds' views stay null. It
     * also keeps per-row state between binds: the like and comment flags, mention text, image list
     * and the two grid adapters.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {
        // 头像
        RelativeLayout avatarContainer;

        ImageView avatarImage;
        // 性别
        ImageView sexImage;
        // 实名认证
        ImageView approveImage;
        // 昵称
        TextView nickNameText;
        // 虚线
        View dividerView;
        // 置顶
        TextView stickyText;
        // 关注
        TextView focusText;
        // 时间
        TextView timeText;
        // 动态内容
        TextView contentText;
        // 显示更多
        TextView showMoreText;
        /**
         * Separator shown before the distance and hidden together with it on the user's own posts.
         */
        TextView lineSpacingText;
        // 评论数
        TextView commentCountText;
        // 酒店
        TextView addressText;
        // 活动标题、时间、地址、参与方式、参与
        TextView activityTitleText, activityTimeText, activityAddressText, activityWaysText, joinText, likeCountText;
        // 评论内容
        TextView commentOneText;
        TextView commentTwoText;
        // 距离
        TextView distanceText;
        // 删除文字
        TextView deleteText;
        // 活动标签
        TextView activityTagText;
        // 动态提醒
        TextView dynamicRemindText;
        /**
         * Level text; found separately in each type's branch and filled by bindUserHeader for
         * every kind.
         */
        TextView rankText;
        // 活动位置时间
        RelativeLayout activityTitleContainer;
        TextView rewardText;
        LinearLayout activityContainer;
        GridView avatarGrid;
        GridView photoGrid;
        HorizontalScrollView photoScroll;
        LinearLayout photoContainer;
        // 打赏列表
        TextView sponsorListText;
        LinearLayout sponsorListContainer; // 打赏列表（外部容器）

        RelativeLayout liveContainer;
        ImageView liveImage;
        TextView cityText;
        TextView buildNameText;

        TextView lookNumberText;
        TextView lookOrTimeText;
        TextView liveTagText;
        TextView anchorDegreeText;
        TextView liveWelfareText;

        RelativeLayout lookBackBrief;
        TextView lookBackTimeText;
        TextView lookBackDurationText;
        ImageView lookBackImage;

        /**
         * Set by bindComments and bindLikeAvatars and read by bindDividerVisibility during the
         * same bind.
         */
        boolean hasComments = false;
        boolean hasLikes = false;

        /**
         * Estimated nickname width in pixels, computed in bindNickName.
         */
        int mediaCount;
        String mentionNamesText, mentionIdsText;
        StringBuffer mentionNames, mentionIds;
        List<NearDynamicModel.DataEntity.UserList> userList = new ArrayList<>();
        /**
         * Prefix for the mention line, read from a string resource once when the holder is
         * created.
         */
        String communityRemindText = context.getString(R.string.community_publishing_remind2);
        SpannableStringBuilder mentionText;

        /**
         * Raw split of the image string; imageList is the copy with the extra "default" entry that
         * the photo grid adapter receives.
         */
        String[] imageUrls;
        List<String> imageList;
        ArrayList<CommentModel.DataEntity> rewardList = new ArrayList<>();

        /**
         * Created lazily on the first bind and reused on later binds of this holder.
         */
        ImageGridAdapter photoAdapter;
        ImageGridAdapter avatarAdapter;

        /**
         * Header views are found for all three kinds, and the avatar sizes are applied before
         * branching on type. The post branch then looks up the same header views again and applies
         * the sizes again.
         */
        public DynamicViewHolder(View itemView, int type) {
            super(itemView);
            // 头像容器
            avatarContainer = (RelativeLayout) itemView.findViewById(R.id.rl_avater);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_avater);
            sexImage = (ImageView) itemView.findViewById(R.id.iv_sex);
            approveImage = (ImageView) itemView.findViewById(R.id.iv_approve);
            nickNameText = (TextView) itemView.findViewById(R.id.tv_nickname);

            avatarImage.setLayoutParams(avatarLayoutParams);
            avatarContainer.setLayoutParams(avatarParams);
            if (type == TYPE_DYNAMIC) { // 动态
                dividerView = itemView.findViewById(R.id.view_dotted_line);
                sexImage = (ImageView) itemView.findViewById(R.id.iv_sex);
                avatarImage = (ImageView) itemView.findViewById(R.id.iv_avater);
                approveImage = (ImageView) itemView.findViewById(R.id.iv_approve);
                nickNameText = (TextView) itemView.findViewById(R.id.tv_nickname);
                stickyText = (TextView) itemView.findViewById(R.id.tv_sticky);
                focusText = (TextView) itemView.findViewById(R.id.tv_focus);
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
                contentText = (TextView) itemView.findViewById(R.id.tv_content);
                showMoreText = (TextView) itemView.findViewById(R.id.tv_showmore);
                lineSpacingText = (TextView) itemView.findViewById(R.id.tv_linespacing);
                addressText = (TextView) itemView.findViewById(R.id.tv_dynamic_adress);
                activityTitleText = (TextView) itemView.findViewById(R.id.tv_activite_title);
                activityTimeText = (TextView) itemView.findViewById(R.id.tv_activite_time);
                activityAddressText = (TextView) itemView.findViewById(R.id.tv_activite_adress);
                activityWaysText = (TextView) itemView.findViewById(R.id.tv_activite_ways);
                commentCountText = (TextView) itemView.findViewById(R.id.tv_comment);
                commentOneText = (TextView) itemView.findViewById(R.id.tv_comment_one);
                commentTwoText = (TextView) itemView.findViewById(R.id.tv_comment_two);
                likeCountText = (TextView) itemView.findViewById(R.id.tv_like);
                distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
                joinText = (TextView) itemView.findViewById(R.id.tv_join);
                deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
                rankText = (TextView) itemView.findViewById(R.id.tv_rank);
                activityTagText = (TextView) itemView.findViewById(R.id.tv_activite_tag);
                rewardText = (TextView) itemView.findViewById(R.id.tv_reward);
                dynamicRemindText = (TextView) itemView.findViewById(R.id.tv_dynamic_remind);

                activityTitleContainer = (RelativeLayout) itemView.findViewById(R.id.rl_activite_title);
                activityContainer = (LinearLayout) itemView.findViewById(R.id.ll_activite);
                avatarGrid = (GridView) itemView.findViewById(R.id.gv_dynamic_avater);
                photoGrid = (GridView) itemView.findViewById(R.id.gv_dynamic_photo);
                photoScroll = (HorizontalScrollView) itemView.findViewById(R.id.hs_photo);
                photoContainer = (LinearLayout) itemView.findViewById(R.id.ll_photo);
                avatarContainer = (RelativeLayout) itemView.findViewById(R.id.rl_avater);

                // Avatar gap from initLayoutParams and a 5 dp photo gap; the photo grid widths in
                // initLayoutParams assume that 5 dp.
                avatarGrid.setHorizontalSpacing(horizontalSpacing);
                photoGrid.setHorizontalSpacing(ScreenUtil.dp2px(context, 5f));

                // 打赏列表
                sponsorListText = (TextView) itemView.findViewById(R.id.tv_sponsor_list);
                // 打赏列表（外部容器）
                sponsorListContainer = (LinearLayout) itemView.findViewById(R.id.ll_sponsor_list);

                avatarImage.setLayoutParams(avatarLayoutParams);
                avatarContainer.setLayoutParams(avatarParams);

                // These margins are written into layout-param objects shared by all post holders,
                // so every holder sees the same values.
                likeButtonParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                likeButtonParams.topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                likeButtonParams.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                avatarGrid.setLayoutParams(likeButtonParams);

                singlePhotoParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                singlePhotoParams.topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                twoPhotoParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                twoPhotoParams.topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                multiPhotoParams.topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);

                photoGrid3Params.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                photoGrid3Params.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                photoGrid4Params.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                photoGrid4Params.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                photoGrid5Params.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                photoGrid5Params.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                photoGrid6Params.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
                photoGrid6Params.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
            } else if (type == TYPE_LIVE) { // 直播
                liveContainer = (RelativeLayout) itemView.findViewById(R.id.rl_live);
                liveImage = (ImageView) itemView.findViewById(R.id.iv_live);
                buildNameText = (TextView) itemView.findViewById(R.id.tv_build_name);
                cityText = (TextView) itemView.findViewById(R.id.tv_city);
                liveImage = (ImageView) itemView.findViewById(R.id.iv_live);
                rankText = (TextView) itemView.findViewById(R.id.tv_rank);
                lookNumberText = (TextView) itemView.findViewById(R.id.tv_look_number);
                lookOrTimeText = (TextView) itemView.findViewById(R.id.tv_look_or_time);
                liveTagText = (TextView) itemView.findViewById(R.id.tv_live_tag);
                anchorDegreeText = (TextView) itemView.findViewById(R.id.iv_anchor_degree);
                liveWelfareText = (TextView) itemView.findViewById(R.id.tv_live_welfare);

                // Live rows style the viewer count larger and in an accent color, and the
                // container is given a height equal to the screen width, making it square.
                lookNumberText.setTextSize(18.0f);
                lookNumberText.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.color_FF6E00));
                liveContainer.setLayoutParams(liveParams);
            } else if (type == TYPE_LOOK_BACK) { // 精彩回看
                dividerView = itemView.findViewById(R.id.view_dotted_line);
                commentCountText = (TextView) itemView.findViewById(R.id.tv_comment);
                commentOneText = (TextView) itemView.findViewById(R.id.tv_comment_one);
                commentTwoText = (TextView) itemView.findViewById(R.id.tv_comment_two);
                likeCountText = (TextView) itemView.findViewById(R.id.tv_like);
                deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
                rankText = (TextView) itemView.findViewById(R.id.tv_rank);
                dynamicRemindText = (TextView) itemView.findViewById(R.id.tv_dynamic_remind);
                avatarGrid = (GridView) itemView.findViewById(R.id.gv_dynamic_avater);

                avatarGrid.setHorizontalSpacing(horizontalSpacing);
                // 打赏
                rewardText = (TextView) itemView.findViewById(R.id.tv_reward);
                // 打赏列表
                sponsorListText = (TextView) itemView.findViewById(R.id.tv_sponsor_list);
                // 打赏列表（外部容器）
                sponsorListContainer = (LinearLayout) itemView.findViewById(R.id.ll_sponsor_list);

                cityText = (TextView) itemView.findViewById(R.id.tv_city);
                buildNameText = (TextView) itemView.findViewById(R.id.tv_build_name);

                lookBackImage = (ImageView) itemView.findViewById(R.id.iv_look_back);
                lookNumberText = (TextView) itemView.findViewById(R.id.tv_look_number);
                lookOrTimeText = (TextView) itemView.findViewById(R.id.tv_look_or_time);
                lookBackTimeText = (TextView) itemView.findViewById(R.id.tv_look_back_time);
                lookBackDurationText = (TextView) itemView.findViewById(R.id.tv_look_back_duration);
                lookBackBrief = (RelativeLayout) itemView.findViewById(R.id.rl_look_back_brief);

                // Replay rows style the viewer count smaller and gray, and the summary block gets
                // half the screen width plus 10 px as its height.
                lookNumberText.setTextSize(15.0f);
                lookNumberText.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.color_666666));
                lookBackBrief.setLayoutParams(lookBackParams);
            }
        }
    }

    /**
     * Only stores the listener reference.
     */
    public void setAdapterListener(OnItemClickListener listener) {
        adapterListener = listener;
    }

    /**
     * Worked example for a 1080 px screen with 1 dp = 3 px: iconSize 108, avatarSize 117,
     * smallIconSize 54, nickNameMaxWidth 1080 − 216 − 462 = 402, avatarGridSize 90, photoSize
     * (1080 − 105) / 2 = 487 with integer division.
     */
    private void initLayoutParams() {
        // Throws ClassCastException if the adapter was built with a context that is not an
        // Activity.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context); // 当前屏幕宽度
        iconSize = screenWidth / 10;// 头像
        avatarLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        avatarSize = iconSize + ScreenUtil.dp2px(context, 3);
        avatarParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        smallIconSize = iconSize / 2;// 头像角标
        smallIconParams = new RelativeLayout.LayoutParams(smallIconSize, smallIconSize);
        nickNameMaxWidth = screenWidth - iconSize * 2 - ScreenUtil.dp2px(context, 154);
        avatarGridSize = screenWidth / 12; // 头像
        // Spreads 10 avatars over the width less 30 dp, across 9 gaps. In the example, (1080 − 90
        // − 900) / 9 = 10 px.
        horizontalSpacing = (screenWidth - ScreenUtil.dp2px(context, 30) - avatarGridSize * 10) / 9; // 头像间距
        likeButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, avatarGridSize);// 头像布局参数
        photoSize = (screenWidth - ScreenUtil.dp2px(context, 35)) / 2; // 图片
        photoGrid1Params = new LinearLayout.LayoutParams(photoSize, photoSize);
        // Each grid is n photos plus (n − 1) × 5 dp of gaps. For example, 3 columns give 3 × 487 +
        // 30 = 1491 px, which is wider than the screen, so it scrolls inside the full-width
        // container.
        photoGrid2Params = new LinearLayout.LayoutParams(photoSize * 2 + ScreenUtil.dp2px(context, 5f), photoSize);
        photoGrid3Params = new LinearLayout.LayoutParams(photoSize * 3 + ScreenUtil.dp2px(context, 10f), photoSize);
        photoGrid4Params = new LinearLayout.LayoutParams(photoSize * 4 + ScreenUtil.dp2px(context, 15f), photoSize);
        photoGrid5Params = new LinearLayout.LayoutParams(photoSize * 5 + ScreenUtil.dp2px(context, 20f), photoSize);
        photoGrid6Params = new LinearLayout.LayoutParams(photoSize * 6 + ScreenUtil.dp2px(context, 25f), photoSize);
        singlePhotoParams = new LinearLayout.LayoutParams(photoSize, photoSize);
        twoPhotoParams = new LinearLayout.LayoutParams(screenWidth - ScreenUtil.dp2px(context, 30), photoSize);
        multiPhotoParams = new LinearLayout.LayoutParams(screenWidth, photoSize);
        liveParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
        lookBackParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 2 + 10);
    }

    /**
     * Turns emoticon codes in the text into image spans; both image dimensions use the same
     * 14-unit dimension resource.
     */
    private Spannable buildContentText(String text) {
        return EmoticonSpanBuilder.buildEmoticonSpan(context,
                text,
                new SpannableString(text),
                (int) context.getResources().getDimension(com.netease.nim.uikit.R.dimen.distance_14),
                (int) context.getResources().getDimension(com.netease.nim.uikit.R.dimen.distance_14));
    }

    /**
     * Only the exact ID "0" counts as a guest; a null ID returns false.
     */
    public boolean isGuest() {
        return "0".equals(currentUserId);
    }

    /**
     * Clears the stored login state first, then opens the login screen with an extra that asks it
     * to show its back button.
     */
    public void gotoLogin() {
        clearLoginState();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isVisibilityBackBtn", true);
        this.context.startActivity(intent);
    }

    /**
     * Marks the app as needing login and not logged in. It then loads the stored login record,
     * sets its first-login flag to true and its first-enter-free flag to false, and saves it back.
     */
    public void clearLoginState() {
        // 用户登录状态
        AppConstants.setNeedLogin(true);
        AppConstants.setLoggedIn(false);
        LoginInfoModel queryLoginInfo = LoginInfoDao.queryLoginInfo(AlvetiaApplication.getInstance().getDatabase());
        queryLoginInfo.setIsFirstenterFree(false);
        queryLoginInfo.setIsFirstlogin(true);
        LoginInfoDao.saveLoginInfo(queryLoginInfo);
    }

    /**
     * Broadcasts the entry's like, comment and follow state and its author ID. Activities also
     * send join count and join state. The isLike extra comes from the shared liked field rather
     * than from the entry.
     */
    private void broadcastDynamicUpdate(int position) {
        Intent intent = new Intent("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList");
        intent.putExtra("dynamicID", items.get(position).getDynamicID());
        intent.putExtra("isLike", liked);
        intent.putExtra("LikeCount", items.get(position).getDynamicLikeCount());
        intent.putExtra("CommentCount", items.get(position).getCommentCount());
        intent.putExtra("isFocus", items.get(position).isUserLike());
        intent.putExtra("postsUserID", items.get(position).getUserID()); // 动态创建者（根据是否是自己的动态，来显示或隐藏关注）
        if (TextUtils.equals(activityType, items.get(position).getDynamicType())) { // 活动
            intent.putExtra("isActivite", true);
            intent.putExtra("JoinCount", items.get(position).getJoinCount());
            intent.putExtra("isJoin", items.get(position).isJoin());
        } else {
            intent.putExtra("isActivite", false);
        }
        // A null context skips the broadcast instead of failing.
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

}
