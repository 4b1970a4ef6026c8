/*
 * Drives a ListView feed whose rows take one of three layouts, picked from each item's dynamic
 * type: ordinary posts, live rows and look-back rows. getView inflates the matching layout once
 * per recycled view, caches its children in a ViewHolder and then runs a chain of bind methods
 * that copy values from the shared item list into those views. Two fields, mode and
 * selectedPosition, switch binding to a partial pass after a like or follow succeeds, so that only
 * the tapped row is rebound. Like requests share one HTTP helper and one callback field, and the
 * callback reads selectedPosition to find its row. Many per-row values pass through adapter fields
 * that each bind call overwrites.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.alvetia.lovehotel.model.ActivityLikeModel;
import com.alvetia.lovehotel.model.CommentModel;
import com.alvetia.lovehotel.model.LikeModel;
import com.alvetia.lovehotel.model.NearDynamicModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近动态适配器
 */
public class DynamicListAdapter3 extends BaseAdapter {
    /**
     * Used for inflation, resources, toasts and starting activities; initSizes casts it to
     * Activity, so the constructor must receive an Activity context.
     */
    private Context context;
    private LayoutInflater inflater;
    private OnCallbackListener callback;
    /**
     * Shared image loader; every avatar, photo and live cover in this adapter goes through it.
     */
    private ImageLoader imageLoader;
    /**
     * Scratch value that bindProfile writes on every getView call; bindHeader and bindLiveItem
     * later read it for their large image, so they rely on bindProfile having run first for the
     * same position.
     */
    private String avatarUrl;
    private String nickName;
    //动态--头像大小
    private int avatarSizeDp;
    //动态--头像外框大小、半个头像大小
    private int avatarSize, halfAvatarSize;
    //动态--内容行高
    private int lineHeight;

    /**
     * One helper serves every like tap; its header flag and POST method are set again before each
     * request, and its responses all arrive at networkCallback.
     */
    private HttpManager httpHelper;

    /**
     * Fields from here down to the listeners are scratch values that the bind methods overwrite
     * for whichever row was bound last; they carry no per-row state between calls.
     */
    private String createDate;
    private String distanceText;

    private String startAt, endAt;
    private int avatarCount;
    private String firstCommentTarget, secondCommentTarget;

    private String imagesText;

    private String address;

    private String[] imageUrls;

    private String content;

    private boolean isJoined;

    private String title;

    private String costTypeName;
    private String hotelName;

    private String topLabel;
    private String timeRange;

    private String userId;
    private String dynamicType;

    private String status;

    private int joinCount;

    private int likeCount;

    private int commentCount;

    private String firstCommentUser;
    private String firstCommentContent;
    private String secondCommentUser;
    private String secondCommentContent;

    /**
     * likeState holds the like flag of the row when its request is sent, and networkCallback flips
     * it on success; focusState does the same for the follow request.
     */
    private boolean likeState, focusState, currentUserLike, isCommented;

    /**
     * Optional click listeners set by the host; every click path checks for null before calling
     * them, so leaving one unset only drops that event.
     */
    private OnActionClickListener actionListener;
    private OnPhotoClickListener photoListener;
    private OnMentionClickListener mentionListener;
    private OnPositionListener positionListener;

    /**
     * Built once in initSizes and shared by every inflated row; a change to one of these objects
     * changes the layout of all rows that use it.
     */
    private RelativeLayout.LayoutParams avatarParams;
    private RelativeLayout.LayoutParams avatarLayoutParams;
    private RelativeLayout.LayoutParams timeParams;

    /**
     * Width-wrap, height-avatarGridSpacing params for the liker-avatar grid; findDynamicViews
     * writes its margins again on each inflation.
     */
    private LinearLayout.LayoutParams photoGridParams;
    private LinearLayout.LayoutParams singlePhotoParams;
    private LinearLayout.LayoutParams twoPhotoParams;
    private LinearLayout.LayoutParams threePhotoParams;
    private LinearLayout.LayoutParams fourPhotoParams;

    private LinearLayout.LayoutParams fivePhotoParams;
    private LinearLayout.LayoutParams sixPhotoParams;
    private LinearLayout.LayoutParams anchorParams;
    /**
     * photoSize is the side of one square photo cell; gridSpacing is the gap between the ten liker
     * avatars, both derived from screen width in initSizes.
     */
    private int photoSize, gridSpacing;
    private int avatarGridSpacing, nickNameMaxWidth, screenWidth, authStatus;

    /**
     * Index of the row that a like or follow just changed; -1 means none. In TYPE_PHOTO mode
     * getView rebinds dynamic and look-back rows only at this index.
     */
    private int selectedPosition = -1;

    private LinearLayout.LayoutParams liveItemParams;
    private LinearLayout.LayoutParams lookBackParams;
    /**
     * View type values must run from 0 to getViewTypeCount() - 1, which is what ListView expects
     * when it keeps one recycle pool per type.
     */
    private static final int TYPE_DYNAMIC = 0;
    private static final int TYPE_LIVE = 1;
    private static final int TYPE_LOOK_BACK = 2;
    /**
     * The constructor and setData keep the caller's list reference, so edits made through either
     * side show up after the next notifyDataSetChanged.
     */
    private List<NearDynamicModel.DataEntity> items = new ArrayList<>();

    /**
     * Also the floor for the collapse animation, since collapsedHeight is this count times
     * lineHeight.
     */
    private int maxLinesCollapsed = 5; // 最大显示行数
    /**
     * Length of the expand or collapse animation in milliseconds.
     */
    private int animDuration = 350;

    private boolean expanded;       // 是否已展开
    /**
     * Animation state shared by all rows; the Animation built on a tap reads these fields on every
     * frame rather than copies of them, so they always hold the values of the latest tap.
     */
    private int startHeight;
    private int heightDelta;
    private int currentHeight = 0;
    private int collapsedHeight = 0;
    private Animation expandAnimation;
    /**
     * Scratch list that bindComments fills from the item's comments before it reads the first two
     * entries.
     */
    private ArrayList<CommentModel.DataEntity> comments = new ArrayList<>();
    private List<NearDynamicModel.DataEntity.LikesEntity> likes = new ArrayList<>();
    private List<String> avatarUrls = new ArrayList<>();
    private List<String> joins = new ArrayList<>();

    private LinearLayout.LayoutParams fullWidthParams;

    /**
     * Selects full binding (TYPE_DEFAULT) or the partial rebind (TYPE_PHOTO). Within this class it
     * is only ever set to TYPE_PHOTO, after a like or follow succeeds; switching back is left to
     * callers through setMode.
     */
    private int mode;
    private LinearLayout.LayoutParams twoPhotoRowParams;
    /**
     * Values for mode. They share the numbers 0 and 1 with the view type constants but are
     * compared only against mode.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_PHOTO = 1;
    private OnRewardClickListener rewardListener;

    /**
     * Sizes every layout from the screen width once up front, which needs the context to be an
     * Activity, and reads the stored "user_id"; isGuest treats the value "0" as a guest.
     */
    public DynamicListAdapter3(Context c, List<NearDynamicModel.DataEntity> items) {
        context = c;
        this.items = items;
        inflater = LayoutInflater.from(c);
        imageLoader = ImageLoader.getInstance();
        httpHelper = HttpManager.getInstance(c);
        initSizes();
        userId = UserInfoDao.getUserString("user_id");
    }

    @Override
    public int getCount() {
        // One row per item; no header or footer rows are added.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact strings "live" and "lookback" give the special types; "activity",
        // "hotel", null or anything else gives TYPE_DYNAMIC. For example, getDynamicType()
        // returning "hotel" takes the plain post layout.
        return TextUtils.equals(items.get(position).getDynamicType(), "live") ? TYPE_LIVE :
                TextUtils.equals(items.get(position).getDynamicType(), "lookback") ? TYPE_LOOK_BACK : TYPE_DYNAMIC;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return; ListView sizes its
        // per-type recycle pools from it.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because recycled views are handed back only for the same view type, the holder read from
        // the tag always has the view references of this row's layout.
        ViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == TYPE_DYNAMIC) {
                convertView = inflater.inflate(R.layout.item_dynamiclist, parent, false);
                findDynamicViews(holder, convertView);
            } else if (type == TYPE_LIVE) {
                convertView = inflater.inflate(R.layout.item_live_list, parent, false);
                findLiveViews(holder, convertView);
            } else if (type == TYPE_LOOK_BACK) {
                convertView = inflater.inflate(R.layout.item_look_back_list, parent, false);
                findLookBackViews(holder, convertView);
            }
            // Runs after the type-specific lookup for every layout, so each of the three layouts
            // must contain rl_avater, iv_avater, iv_sex, iv_approve and tv_nickname;
            // setLayoutParams on a missing view would throw.
            findItemViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for every row in both modes and sets the avatarUrl field that bindHeader and
        // bindLiveItem read afterwards.
        bindProfile(holder, position);

        if (type == TYPE_DYNAMIC) {
            // In partial mode, dynamic rows at other positions get only the profile binding and
            // keep whatever the recycled view showed before.
            if (mode == TYPE_PHOTO) {
                if (position == selectedPosition) {
                    bindActivityItem(holder, position);
                }
            } else {
                // Keeps a stale position from reading past the end when the list shrank between
                // layout passes.
                if (position < items.size()) {
                    bindDynamicItem(holder, position);
                }
            }
        } else if (type == TYPE_LIVE) {
            // Live rows are bound in full in both modes.
            bindHeader(holder, position);
        } else if (type == TYPE_LOOK_BACK) {
            // Look-back rows get the small bindLookBackItem pass in partial mode and the full
            // bindLiveItem pass otherwise; bindLiveItem fills the look-back layout's views.
            if (mode == TYPE_PHOTO) {
                if (position == selectedPosition) {
                    bindLookBackItem(holder, position);
                }
            } else {
                if (position < items.size()) {
                    bindLiveItem(holder, position);
                }
            }
        }

        return convertView;
    }

    /**
     * 绑定数据
     */
    private void bindDynamicItem(final ViewHolder holder, final int position) {
        //头像
        avatarUrl = items.get(position).getAvatar();
        // Repeats the avatar, nickname, rank and sex steps that bindProfile already ran in
        // getView; the avatar is asked for as a 130 by 130 thumbnail in a circle frame.
        imageLoader.displayWithCircleFrame(context, CommonUtils.buildThumbnailUrl(130, 130, avatarUrl),
                holder.ivAvatar, R.mipmap.ic_default_circle_avater, 0, 0);

        //昵称
        bindNickname(holder, position);

        CommonUtils.setGradeText(holder.tvRank, items.get(position).getUserLevel());
        holder.ivSex.setVisibility(View.GONE);

        // The time line, distance, pinned tag and follow button fill the header area; distance and
        // follow are hidden when the post belongs to the current user.
        bindCreateTime(holder, position);
        //是否显示间隔距离(本人发布情况不显示)
        bindDistance(holder, position);

        bindTopLabel(holder, position);

        //关注按钮(本人发布情况不显示)
        bindFocusButton(holder, position);
        // Decides between the activity block and the hotel-name line before the body text and
        // photos are bound.
        bindActivityOrHotel(holder, position);

        bindContent(holder, position);
        bindImages(holder, position);
        bindLike(holder, position);
        bindLikeAvatars(holder, position);
        // bindLikeAvatars and bindComments set holder.hasLikes and holder.hasComments, which
        // updateDottedLine reads next, so both must stay ahead of it.
        bindComments(holder, position);
        //是否显示虚线
        updateDottedLine(holder, position);
        bindMentions(holder, position);
        //监听事件
        attachListeners(holder, position);

        //赞赏列表
        bindRewards(holder, position);
    }

    /**
     * 绑定数据
     */
    private void bindHeader(final ViewHolder holder, final int position) {
        // A live row shows the item's address, or a fixed fallback label when the address is empty
        // or null.
        if (!TextUtils.isEmpty(items.get(position).getAddress())) {
            holder.tvCity.setText(items.get(position).getAddress());
        } else {
            holder.tvCity.setText("来自火星");
        }
        // For live rows the join count is printed as the number of viewers.
        holder.tvLookNumber.setText(String.valueOf(items.get(position).getJoinCount()));
        holder.tvLookOrTime.setText("在看");

        if (!TextUtils.isEmpty(items.get(position).getTitle())) {
            holder.tvLiveWelfare.setText(items.get(position).getTitle());
            holder.tvLiveWelfare.setVisibility(View.VISIBLE);
        } else {
            holder.tvLiveWelfare.setVisibility(View.GONE);
        }

        // Loads the full avatar URL set by bindProfile as the live cover, not a thumbnail.
        imageLoader.displayImage(context, avatarUrl, holder.ivLive, R.mipmap.bg_pic_default_340);

        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.openUserProfile(context, String.valueOf(items.get(position).getUserID()));
            }
        });

        // The popularity badge is drawn from the host's ticket value.
        CommonUtils.setHostPopularityBadge(holder.tvAnchorDegree, items.get(position).getUserTicket());
    }

    /**
     * 绑定数据
     */
    private void bindLiveItem(final ViewHolder holder, final int position) {
        // Fills the look-back layout: city, building name, view count with a suffix, friendly
        // time, date heading and duration.
        holder.tvCity.setText(items.get(position).getAddress());
        holder.tvBuildName.setText(items.get(position).getBuildingName());
        holder.tvLookNumber.setText(items.get(position).getJoinCount() + "看过");
        holder.tvLookOrTime.setText(TimeUtil.formatFriendlyTime(items.get(position).getCreateDate()));
        // Converts the create date from the full "yyyy-MM-dd HH:mm:ss" pattern to a month and day
        // pattern, followed by a fixed suffix.
        holder.tvLookBackTime.setText(TimeUtil.convertFormat(items.get(position).getCreateDate(),
                "yyyy-MM-dd HH:mm:ss", "MM月dd日") + "精彩回看");
        // formatDuration takes the end time first and the start time second.
        holder.tvLookBackDuration.setText("时长 " + TimeUtil.formatDuration(items.get(position).getEndAt(),
                items.get(position).getStartAt()));

        // The cover reuses the poster's avatar URL, asked for as a 200 by 200 thumbnail.
        imageLoader.displayImage(context, CommonUtils.buildThumbnailUrl(200, 200, avatarUrl),
                holder.ivLookBack, R.mipmap.bg_pic_default_340);
        // The like, comment and mention steps rely on findLookBackViews having found the same ids
        // that dynamic rows use.
        bindLike(holder, position);
        bindLikeAvatars(holder, position);
        bindComments(holder, position);
        updateDottedLine(holder, position);
        bindMentions(holder, position);

        attachListeners(holder, position);

        bindRewards(holder, position);
    }

    /**
     * Partial refresh for look-back rows after a like: rewards, like count and likers only.
     * Comments are not rebound, so holder.hasComments keeps its value from the last full bind.
     */
    private void bindLookBackItem(final ViewHolder holder, final int position) {
        bindRewards(holder, position);
        bindLike(holder, position);
        updateDottedLine(holder, position);
        bindLikeAvatars(holder, position);
        updateDottedLine(holder, position);
    }

    private void findItemViews(ViewHolder holder, View convertView) {
        // Looked up again for every layout type, so live rows also get these references even
        // though findLiveViews does not set them.
        holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.rl_avater);
        holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avater);
        holder.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
        holder.ivApprove = (ImageView) convertView.findViewById(R.id.iv_approve);
        holder.tvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);

        // Both params objects are shared by every row, so all avatars get the same size from
        // initSizes.
        holder.ivAvatar.setLayoutParams(avatarParams);
        holder.avatarLayout.setLayoutParams(avatarLayoutParams);
    }

    /**
     * 绑定动态中头像
     *
     * @param holder
     * @param position
     */
    private void bindProfile(final ViewHolder holder, final int position) {
        // The avatar URL is stored in the adapter field as a side effect, for the binders that run
        // after this one.
        avatarUrl = items.get(position).getAvatar();
        imageLoader.displayWithCircleFrame(context, CommonUtils.buildThumbnailUrl(130, 130, avatarUrl),
                holder.ivAvatar, R.mipmap.ic_default_circle_avater, 0, 0);

        //昵称
        bindNickname(holder, position);
        //等级
        CommonUtils.setGradeText(holder.tvRank, items.get(position).getUserLevel());
        //隐藏性别
        holder.ivSex.setVisibility(View.GONE);
    }

    private void updateDottedLine(ViewHolder holder, int position) {
        // The flags keep the values from the last bindLikeAvatars or bindComments call on this
        // holder; the line shows when either likers or comments exist.
        if (holder.hasLikes || holder.hasComments) {
            holder.dottedLine.setVisibility(View.VISIBLE);
        } else {
            holder.dottedLine.setVisibility(View.GONE);
        }
    }

    private void bindMentions(final ViewHolder holder, int position) {
        // Builds two parallel strings from the mentioned users. With users A and B, the name text
        // is remind1 + A + remind2 + remind1 + B and the id text is idA + remind2 + idB; the last
        // entry gets no trailing separator.
        holder.userLists = items.get(position).getUserLists();
        if (holder.userLists != null && holder.userLists.size() > 0) {
            holder.tvDynamicRemind.setVisibility(View.VISIBLE);
            //遍历取出名字列表
            holder.mentionNamesBuffer = new StringBuffer();
            holder.mentionIdsBuffer = new StringBuffer();
            for (int i = 0; i < holder.userLists.size(); i++) {
                if (i == holder.userLists.size() - 1) {
                    holder.mentionNamesBuffer.append(context.getString(R.string.dynamic_remind1))
                            .append(holder.userLists.get(i).getNickName());
                    holder.mentionIdsBuffer.append(holder.userLists.get(i).getID());
                } else {
                    holder.mentionNamesBuffer.append(context.getString(R.string.dynamic_remind1))
                            .append(holder.userLists.get(i).getNickName())
                            .append(context.getString(R.string.dynamic_remind2));
                    holder.mentionIdsBuffer.append(holder.userLists.get(i).getID())
                            .append(context.getString(R.string.dynamic_remind2));
                }
            }
            // The text is copied out before the buffers are emptied; new buffers are created on
            // every call anyway.
            holder.mentionNamesText = holder.mentionNamesBuffer.toString();
            holder.mentionIdsText = holder.mentionIdsBuffer.toString();
            holder.mentionNamesBuffer.delete(0, holder.mentionNamesBuffer.length());
            holder.mentionIdsBuffer.delete(0, holder.mentionIdsBuffer.length());

            //设置并拼接艾特信息
            holder.tvDynamicRemind.setMovementMethod(LinkMovementMethod.getInstance());
            // The holder's defaultText resource is placed ahead of the names, and buildMentionText
            // adds clickable spans over each name.
            holder.tvDynamicRemind.setText(buildMentionText(holder, holder.mentionNamesText,
                    holder.mentionIdsText, holder.userLists, holder.defaultText), TextView.BufferType.SPANNABLE);
        } else {
            holder.tvDynamicRemind.setVisibility(View.GONE);
        }
    }

    /**
     * 设置艾特列表
     *
     * @param mentionNamesText
     * @param mentionIdsText
     * @param userLists
     */
    private SpannableStringBuilder buildMentionText(final ViewHolder holder,
                                                    final String mentionNamesText,
                                                    String mentionIdsText,
                                                    final List<NearDynamicModel.DataEntity.UserList> userLists,
                                                    final String defaultText) {
        // Builds defaultText + mentionNamesText and then finds each user's name inside the name
        // text to place a clickable span. Spans are set only for users whose nickname and ID are
        // both non-empty.
        holder.mentionBuilder = new SpannableStringBuilder(defaultText);
        holder.mentionBuilder.append(mentionNamesText);
        if (userLists.size() > 0) {
            for (int i = 0; i < userLists.size(); i++) {
                final String mentionName = userLists.get(i).getNickName();
                final String mentionId = userLists.get(i).getID();

                if (!TextUtils.isEmpty(mentionName) && !TextUtils.isEmpty(mentionId)) {
                    // indexOf finds the first match of the marker plus name, so two users with the
                    // same nickname both mark the first one. Example: defaultText of length 4,
                    // marker found at index 3, name "Bob": start is 3 + 4 = 7 and end is 7 + 3 + 1
                    // = 11.
                    int start = mentionNamesText.indexOf(context.getString(R.string.dynamic_remind1)
                            + mentionName) + defaultText.length();
                    int end = (start + mentionName.length() + 1);

                    // The span calls back with the user ID captured for this entry, not with the
                    // list position.
                    holder.mentionBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (mentionListener != null) {
                                mentionListener.onMentionClick(mentionId);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // The default draw state is kept, then the colour is replaced and the
                            // underline dropped so the name looks like highlighted text rather
                            // than a link.
                            super.updateDrawState(ds);
                            //设置链接的颜色
                            ds.setColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_FF6E00));
                            //去掉下划线
                            ds.setUnderlineText(false);
                        }
                    }, start, end, 0);

                }
            }

        }
        // The builder is also left in holder.mentionBuilder and is rebuilt on the next bind.
        return holder.mentionBuilder;
    }

    /**
     * 昵称、认证icon和vip图标
     *
     * @param holder
     * @param position
     */
    private void bindNickname(ViewHolder holder, int position) {
        // likeAvatarsCount is reused as a rough width estimate: character count times 14sp in
        // pixels. At a scaled density of 3, 14sp is 42 px, so an 8-character name estimates 336
        // px, which is then compared with nickNameMaxWidth.
        nickName = items.get(position).getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            holder.likeAvatarsCount = nickName.length() * ScreenUtil.sp2px(context, 14);
            authStatus = items.get(position).getAuthStatus();
            // Only an authStatus of 3 shows the approval icon; every other value hides it.
            if (3 == authStatus) {
                holder.ivApprove.setVisibility(View.VISIBLE);
            } else {
                holder.ivApprove.setVisibility(View.GONE);
            }
            // The cap is applied only when the estimate reaches nickNameMaxWidth.
            if (holder.likeAvatarsCount >= nickNameMaxWidth) {
                holder.tvNickname.setMaxWidth(nickNameMaxWidth);
            }
            holder.tvNickname.setText(nickName);

            //VIP用户加VIP icon
            if (items.get(position).getIsVIP() == 1) {
                // An isVIP of exactly 1 puts the VIP icon to the left of the name; any other value
                // clears all compound drawables.
                CommonUtils.setCompoundDrawables(holder.tvNickname, R.mipmap.ic_vip, 0, 0, 0);
            } else {
                CommonUtils.setCompoundDrawables(holder.tvNickname, 0, 0, 0, 0);
            }
        } else {
            // An empty or null nickname falls back to the app's default name and hides the
            // approval icon.
            holder.tvNickname.setText(AppInfo.getDefaultNickName());
            holder.ivApprove.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定赞赏列表
     *
     * @param holder
     * @param position
     */
    private void bindRewards(ViewHolder holder, int position) {
        // User IDs are compared as strings; on the current user's own post the delete action
        // replaces the reward action.
        if (TextUtils.equals(String.valueOf(items.get(position).getUserID()), userId)) {
            holder.tvReward.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvReward.setVisibility(View.VISIBLE);
            //设置赞赏状态
            if (items.get(position).isReward()) {
                CommonUtils.setCompoundDrawables(holder.tvReward, R.mipmap.ic_gratuity_sel, 0, 0, 0);
            } else {
                CommonUtils.setCompoundDrawables(holder.tvReward, R.mipmap.ic_gratuity_nor, 0, 0, 0);
            }
        }
        //设置赞赏列表
        holder.comments = items.get(position).getRewards();
        if (holder.comments != null && holder.comments.size() > 0) {
            // Each reward becomes "name " with a clickable span over all of it, an icon span over
            // the trailing space, then "×N" and two spaces. Example: name "Li" with 3 rewards
            // gives "Li " with the click span on 0 to 3, the icon on index 2, then "×3  ".
            SpannableStringBuilder sponsorBuilder = new SpannableStringBuilder();
            SpannableStringBuilder singleBuilder = new SpannableStringBuilder();
            final Drawable d = context.getResources().getDrawable(R.mipmap.ic_list_gratuity);
            // The icon is drawn at 15 by 17 dp whatever its intrinsic size.
            d.setBounds(0, 0, ScreenUtil.dp2px(context, (float) 15.0), ScreenUtil.dp2px(context, (float) 17.0));
            for (final CommentModel.DataEntity reward : holder.comments) {
                singleBuilder.append(reward.getUserNickName() + " ");
                singleBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CommonUtils.openUserProfile(context, String.valueOf(reward.getUserID()));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        //设置链接的颜色
                        ds.setColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_FF6E00));
                        //去掉下划线
                        ds.setUnderlineText(false);
                    }
                }, 0, singleBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The ImageSpan covers only the last character, the space appended just before, so
                // the icon takes that space's place.
                singleBuilder.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE),
                        singleBuilder.length() - 1, singleBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                singleBuilder.append("×" + reward.getRewardNum() + "  ");
                // append copies the text along with its spans, so clearing singleBuilder for the
                // next reward leaves the copied spans in sponsorBuilder.
                sponsorBuilder.append(singleBuilder);
                singleBuilder.clear();
            }
            // Needed for the nickname spans in the sponsor list to react to taps.
            holder.tvSponsorList.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvSponsorList.setText(sponsorBuilder);
            holder.sponsorListLayout.setVisibility(View.VISIBLE);
        } else {
            holder.sponsorListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 距离文本
     *
     * @param holder
     * @param position
     */
    private void bindDistance(ViewHolder holder, int position) {
        // Distance and its separator are hidden on the user's own posts; otherwise both show, with
        // empty text when there is no distance.
        if (TextUtils.equals(String.valueOf(items.get(position).getUserID()), userId)) {
            holder.tvLineSpacing.setVisibility(View.GONE);
            holder.tvDistance.setVisibility(View.GONE);
        } else {
            holder.tvLineSpacing.setVisibility(View.VISIBLE);
            holder.tvDistance.setVisibility(View.VISIBLE);
            distanceText = items.get(position).getDistanceText();
            if (!TextUtils.isEmpty(distanceText)) {
                holder.tvDistance.setText(distanceText);
            } else {
                holder.tvDistance.setText("");
            }
        }
    }

    /**
     * 创建时间
     *
     * @param holder
     * @param position
     */
    private void bindCreateTime(ViewHolder holder, int position) {
        // An empty date shows the dynamic_null string instead of a formatted time.
        createDate = items.get(position).getCreateDate();
        if (!TextUtils.isEmpty(createDate)) {
            createDate = TimeUtil.formatFriendlyTime(createDate);
            holder.tvTime.setText(createDate);
        } else {
            holder.tvTime.setText(context.getString(R.string.dynamic_null));
        }
    }

    /**
     * 置顶标签
     *
     * @param holder
     * @param position
     */
    private void bindTopLabel(ViewHolder holder, int position) {
        // A pinned label shows only when the item has a non-empty topLabel.
        topLabel = items.get(position).getTopLabel();
        if (!TextUtils.isEmpty(topLabel)) {
            holder.tvSticky.setVisibility(View.VISIBLE);
            holder.tvSticky.setText(topLabel);
        } else {
            holder.tvSticky.setVisibility(View.GONE);
        }
    }

    /**
     * 设置关注按钮
     *
     * @param holder
     * @param position
     */
    private void bindFocusButton(ViewHolder holder, int position) {
        // The follow button is hidden on the user's own posts; otherwise isUserLike picks between
        // the gray style with remind3 text and the yellow style with remind4 text.
        if (TextUtils.equals(String.valueOf(items.get(position).getUserID()), userId)) {
            holder.tvFocus.setVisibility(View.GONE);
        } else {
            holder.tvFocus.setVisibility(View.VISIBLE);
            currentUserLike = items.get(position).isUserLike();
            if (currentUserLike) {
                holder.tvFocus.setText(context.getString(R.string.dynamic_remind3));
                holder.tvFocus.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_999999));
                holder.tvFocus.setBackgroundDrawable(ContextCompat.getDrawable(context,
                        R.drawable.bg_gray_no_fillet1));
            } else {
                holder.tvFocus.setText(context.getString(R.string.dynamic_remind4));
                holder.tvFocus.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_000000));
                holder.tvFocus.setBackgroundDrawable(ContextCompat.getDrawable(context,
                        R.drawable.bg_yellow_no_fillet));
            }
        }
    }

    /**
     * 判断是发布的是活动还是酒店圈
     *
     * @param holder
     * @param position
     */
    private void bindActivityOrHotel(ViewHolder holder, int position) {
        // Only the exact type "activity" shows the activity block: title, status tag, time range,
        // address, cost type and join button. Every other type shows the hotel name, or the
        // remind9 string when it is empty.
        dynamicType = items.get(position).getDynamicType();
        if (TextUtils.equals("activity", dynamicType)) {
            holder.activityTitleLayout.setVisibility(View.VISIBLE);
            holder.activityLayout.setVisibility(View.VISIBLE);
            holder.tvDynamicAddress.setVisibility(View.GONE);
            holder.tvJoin.setVisibility(View.VISIBLE);

            title = items.get(position).getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tvActivityTitle.setText(title);
            } else {
                holder.tvActivityTitle.setText(context.getString(R.string.dynamic_null));
            }

            status = items.get(position).getStatus();
            if (!TextUtils.isEmpty(status)) {
                holder.tvActivityTag.setText(status);
                holder.tvActivityTag.setVisibility(View.VISIBLE);
            } else {
                holder.tvActivityTag.setVisibility(View.GONE);
            }
            // The tag background is set even when the tag is hidden, so the drawable is ready when
            // a later item shows it.
            holder.tvActivityTag.setBackgroundDrawable(ContextCompat.getDrawable(context,
                    R.drawable.bg_28d6af_no_fillet));

            startAt = items.get(position).getStartAt();
            endAt = items.get(position).getEndAt();
            // The range is printed only when both ends are present: formatted start + remind5 +
            // formatted end after the remind6 prefix; otherwise only the prefix shows.
            if (!TextUtils.isEmpty(startAt) && !TextUtils.isEmpty(endAt)) {
                timeRange = TimeUtil.formatActivityTime(startAt) + context.getString(R.string.dynamic_remind5)
                        + TimeUtil.formatActivityTime(endAt);
                holder.tvActivityTime.setText(context.getString(R.string.dynamic_remind6) + timeRange);
            } else {
                holder.tvActivityTime.setText(context.getString(R.string.dynamic_remind6));
            }
            address = items.get(position).getAddress();
            if (!TextUtils.isEmpty(address)) {
                holder.tvActivityAddress.setText(context.getString(R.string.dynamic_remind7) + address);
            } else {
                holder.tvActivityAddress.setText(context.getString(R.string.dynamic_remind7));
            }

            costTypeName = items.get(position).getCostTypeName();
            if (!TextUtils.isEmpty(costTypeName)) {
                holder.tvActivityWays.setText(context.getString(R.string.dynamic_remind8) + costTypeName);
            } else {
                holder.tvActivityWays.setText(context.getString(R.string.dynamic_remind8));
            }

            // Join state and count are bound only for activity posts, since other types hide the
            // join button.
            bindJoin(holder, position);
        } else {
            holder.activityTitleLayout.setVisibility(View.GONE);
            holder.activityLayout.setVisibility(View.GONE);
            holder.tvDynamicAddress.setVisibility(View.VISIBLE);
            holder.tvJoin.setVisibility(View.GONE);
            hotelName = items.get(position).getHotelName();
            if (TextUtils.isEmpty(hotelName)) {
                hotelName = context.getString(R.string.dynamic_remind9);
            }
            holder.tvDynamicAddress.setText(hotelName);
        }
    }

    /**
     * 设置动态文本内容
     *
     * @param holder
     * @param position
     */
    private void bindContent(final ViewHolder holder, final int position) {
        //动态文本内容
        content = items.get(position).getContent();

        // Stored in an adapter field that the posted runnable and the expand animation both read,
        // so it holds the line height of the row bound last.
        lineHeight = holder.tvContent.getLineHeight();

        if (!TextUtils.isEmpty(content)) {  // 有文本则显示
            holder.tvContent.setVisibility(View.VISIBLE);
            // Body text goes through buildLinkedText so emoticon codes turn into image spans.
            holder.tvContent.setText(buildLinkedText(content));
        } else {  // 文本为空,隐藏展开标签
            holder.tvContent.setVisibility(View.GONE);
            holder.tvShowMore.setVisibility(View.GONE);
        }

        // 取得 tvContent 行数后设置高度, 并确定是否显示展开标签
        holder.tvContent.post(new Runnable() {
            @Override
            public void run() {
                // The list may have shrunk by the time the runnable runs, so the position is
                // checked again.
                if (position < items.size()) {
                    // A height saved by an earlier expand or collapse wins, so an expanded post
                    // keeps its size after scrolling away and back.
                    if (items.get(position).getHeight() > 0) {
                        holder.tvContent.setHeight(items.get(position).getHeight());
                    } else {
                        // 默认只显示 maxLinesCollapsed 行, 多余部分折叠隐藏
                        if (holder.tvContent.getLineCount() > maxLinesCollapsed) {
                            holder.tvContent.setHeight(maxLinesCollapsed * lineHeight);
                        } else {
                            holder.tvContent.setHeight(holder.tvContent.getLineCount() * lineHeight);
                        }
                    }

                    // Checked again because the item may have changed between bind and run.
                    if (TextUtils.isEmpty(items.get(position).getContent())) {  // 文本为空
                        holder.tvContent.setVisibility(View.GONE);
                        holder.tvShowMore.setVisibility(View.GONE);
                    } else {
                        // 最大行数大于 max, 则显示展开标签
                        holder.tvShowMore.setVisibility(holder.tvContent.getLineCount() > maxLinesCollapsed ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The join icon follows the item's join flag; a count above zero shows remind10 followed by
     * the number, zero or less shows remind11.
     */
    private void bindJoin(ViewHolder holder, int position) {
        isJoined = items.get(position).isJoin();
        if (isJoined) {
            CommonUtils.setCompoundDrawables(holder.tvJoin, R.mipmap.ic_dynamic_list_participate_y, 0, 0, 0);
        } else {
            CommonUtils.setCompoundDrawables(holder.tvJoin, R.mipmap.ic_dynamic_list_participate, 0, 0, 0);
        }
        joinCount = items.get(position).getJoinCount();
        if (joinCount > 0) {
            holder.tvJoin.setText(context.getString(R.string.dynamic_remind10) + String.valueOf(joinCount));
        } else {
            holder.tvJoin.setText(context.getString(R.string.dynamic_remind11));
        }
    }

    /**
     * 绑定图片
     *
     * @param holder
     * @param position
     */
    private void bindImages(ViewHolder holder, final int position) {
        // The images string is split on the remind12 resource, which String.split treats as a
        // regular expression.
        imagesText = items.get(position).getImages();
        if (!TextUtils.isEmpty(imagesText)) {
            holder.photoScroll.setVisibility(View.VISIBLE);
            imageUrls = imagesText.split(context.getString(R.string.dynamic_remind12));
            if (holder.imageList == null) {
                holder.imageList = new ArrayList<>();
            } else {
                holder.imageList.clear();
            }
            Collections.addAll(holder.imageList, imageUrls);
            // One more entry, the remind13 string, is added after the URLs, so the list is always
            // one longer than the URL count: a post with one URL gives size 2 and takes the
            // two-column branch.
            holder.imageList.add(context.getString(R.string.dynamic_remind13));
            // Sizes 1 and 2 use their own scroll and grid params; 3 to 5 get one column per entry;
            // 6 or more all get six columns and the full-width scroll params.
            if (holder.imageList.size() == 1) {
                holder.photoScroll.setLayoutParams(anchorParams);
                holder.photoGrid.setLayoutParams(singlePhotoParams);
                holder.photoGrid.setNumColumns(1);
            } else if (holder.imageList.size() == 2) {
                holder.photoScroll.setLayoutParams(twoPhotoRowParams);
                holder.photoGrid.setLayoutParams(twoPhotoParams);
                holder.photoGrid.setNumColumns(2);
            } else {
                holder.photoScroll.setLayoutParams(fullWidthParams);
                if (holder.imageList.size() == 3) {
                    holder.photoGrid.setLayoutParams(threePhotoParams);
                    holder.photoGrid.setNumColumns(3);
                } else if (holder.imageList.size() == 4) {
                    holder.photoGrid.setLayoutParams(fourPhotoParams);
                    holder.photoGrid.setNumColumns(4);
                } else if (holder.imageList.size() == 5) {
                    holder.photoGrid.setLayoutParams(fivePhotoParams);
                    holder.photoGrid.setNumColumns(5);
                } else {
                    holder.photoGrid.setLayoutParams(sixPhotoParams);
                    holder.photoGrid.setNumColumns(6);
                }
            }
            // The grid adapter is created on the first bind of this holder and updated in place on
            // later binds, so a recycled view does not create a new adapter per row.
            if (holder.photoAdapter == null) {
                holder.photoAdapter = new ImageGridAdapter(context, holder.imageList, photoSize, false, true);
                holder.photoGrid.setAdapter(holder.photoAdapter);
                holder.photoGrid.setFastScrollEnabled(false);
            } else {
                holder.photoAdapter.setImageUrls(holder.imageList);
                holder.photoAdapter.setCircleImage(false);
                holder.photoAdapter.setShowPlaceholder(true);
                holder.photoAdapter.setItemSize(photoSize);
                holder.photoAdapter.notifyDataSetChanged();
            }

            // The callback receives the row position; the index of the tapped photo cell is not
            // passed on.
            holder.photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    if (photoListener != null) {
                        photoListener.onPhotoClick(position);
                    }
                }
            });
        } else {
            holder.photoScroll.setVisibility(View.GONE);
        }
    }

    /**
     * 点赞
     *
     * @param holder
     * @param position
     */
    private void bindLike(ViewHolder holder, int position) {
        //是否点赞
        if (items.get(position).isDynamicLike()) {
            // The like icon and count come straight from the item; networkCallback updates both
            // before it refreshes.
            CommonUtils.setCompoundDrawables(holder.tvLike, R.mipmap.ic_like_sel, 0, 0, 0);
        } else {
            CommonUtils.setCompoundDrawables(holder.tvLike, R.mipmap.ic_like_nor, 0, 0, 0);
        }
        likeCount = items.get(position).getDynamicLikeCount();
        holder.tvLike.setText(String.valueOf(likeCount));
    }

    /**
     * 点赞头像列表
     *
     * @param holder
     * @param position
     */
    private void bindLikeAvatars(ViewHolder holder, final int position) {
        // Activity posts list their join URLs and other posts list the likers' avatars, at most 10
        // either way. The method also sets holder.hasLikes for updateDottedLine.
        dynamicType = items.get(position).getDynamicType();
        if (TextUtils.equals(dynamicType, "activity")) {
            joins = items.get(position).getJoin();
            if (joins != null && joins.size() > 0) {
                holder.hasLikes = true;
                holder.avatarGrid.setVisibility(View.VISIBLE);
                holder.avatarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        if (photoListener != null) {
                            photoListener.onPhotoClick(position);
                        }
                    }
                });

                // A fresh list is made on each bind, so the grid adapter never shares a list with
                // another row's adapter.
                avatarUrls = new ArrayList<>();

                // Ten cells matches the spacing initSizes computes for ten avatars across the
                // screen.
                if (joins.size() > 10) {
                    avatarCount = 10;
                } else {
                    avatarCount = joins.size();
                }

                for (int i = 0; i < avatarCount; i++) {
                    avatarUrls.add(joins.get(i));
                }

                if (holder.avatarAdapter == null) {
                    // avatarGridSpacing is passed as the cell size, so each avatar is screenWidth
                    // / 12 pixels wide.
                    holder.avatarAdapter = new ImageGridAdapter(context, avatarUrls, avatarGridSpacing, true);
                    holder.avatarGrid.setAdapter(holder.avatarAdapter);
                } else {
                    holder.avatarAdapter.setImageUrls(avatarUrls);
                    holder.avatarAdapter.setCircleImage(true);
                    holder.avatarAdapter.notifyDataSetChanged();
                }
            } else {
                holder.hasLikes = false;
                holder.avatarGrid.setVisibility(View.GONE);
            }
        } else {
            likes = items.get(position).getLikes();
            if (likes != null && likes.size() > 0) {
                holder.hasLikes = true;
                holder.avatarGrid.setVisibility(View.VISIBLE);
                holder.avatarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        if (photoListener != null) {
                            photoListener.onPhotoClick(position);
                        }
                    }
                });

                // Same capping and adapter reuse as the activity branch, with URLs taken from each
                // like entry's avatar.
                avatarUrls = new ArrayList<>();

                if (likes.size() > 10) {
                    avatarCount = 10;
                } else {
                    avatarCount = likes.size();
                }

                for (int i = 0; i < avatarCount; i++) {
                    avatarUrls.add(likes.get(i).getAvatar());
                }

                if (holder.avatarAdapter == null) {
                    holder.avatarAdapter = new ImageGridAdapter(context, avatarUrls, avatarGridSpacing, true);
                    holder.avatarGrid.setAdapter(holder.avatarAdapter);
                } else {
                    holder.avatarAdapter.setImageUrls(avatarUrls);
                    holder.avatarAdapter.setCircleImage(true);
                    holder.avatarAdapter.notifyDataSetChanged();
                }
            } else {
                holder.hasLikes = false;
                holder.avatarGrid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 评论
     *
     * @param holder
     * @param position
     */
    private void bindComments(ViewHolder holder, final int position) {
        //评论数据
        comments = items.get(position).getComments();

        //评论数
        commentCount = items.get(position).getCommentCount();
        // The comment count and its icon state come from the item, independent of how many comment
        // entries are attached.
        holder.tvComment.setText(String.valueOf(commentCount));
        //是否评论
        isCommented = items.get(position).isComment();
        if (isCommented) {
            CommonUtils.setCompoundDrawables(holder.tvComment, R.mipmap.ic_comment_sel, 0, 0, 0);
        } else {
            CommonUtils.setCompoundDrawables(holder.tvComment, R.mipmap.ic_comment_nor, 0, 0, 0);
        }

        // Up to two comments are shown. Each reads user + remind14 + target + remind15 + content
        // when a target nickname exists, or user + remind15 + content when it does not.
        if (comments != null && comments.size() > 0) {
            holder.hasComments = true;
            holder.tvCommentOne.setVisibility(View.VISIBLE);
            firstCommentUser = comments.get(0).getUserNickName();
            firstCommentTarget = comments.get(0).getTargetUserNickName();
            firstCommentContent = comments.get(0).getContent();

            if (!TextUtils.isEmpty(firstCommentTarget)) {
                holder.tvCommentOne.setText(buildLinkedText(firstCommentUser +
                        context.getString(R.string.dynamic_remind14) + firstCommentTarget +
                        context.getString(R.string.dynamic_remind15) + firstCommentContent));
            } else {
                holder.tvCommentOne.setText(buildLinkedText(firstCommentUser +
                        context.getString(R.string.dynamic_remind15) + firstCommentContent));
            }

            // A second line shows only when at least two comments exist; otherwise it is hidden so
            // a recycled view drops an earlier second comment.
            if (comments.size() > 1) {
                holder.tvCommentTwo.setVisibility(View.VISIBLE);
                secondCommentUser = comments.get(1).getUserNickName();
                secondCommentTarget = comments.get(1).getTargetUserNickName();
                secondCommentContent = comments.get(1).getContent();
                if (!TextUtils.isEmpty(secondCommentTarget)) {
                    holder.tvCommentTwo.setText(buildLinkedText(secondCommentUser +
                            context.getString(R.string.dynamic_remind14) + secondCommentTarget +
                            context.getString(R.string.dynamic_remind15) + secondCommentContent));
                } else {
                    holder.tvCommentTwo.setText(buildLinkedText(secondCommentUser +
                            context.getString(R.string.dynamic_remind15) + secondCommentContent));
                }
            } else {
                holder.tvCommentTwo.setVisibility(View.GONE);
            }
        } else {
            // hasComments goes false here so the dotted line can hide when there are no likers
            // either.
            holder.hasComments = false;
            holder.tvCommentOne.setVisibility(View.GONE);
            holder.tvCommentTwo.setVisibility(View.GONE);
        }
    }

    /**
     * 局部刷新状态下，绑定点赞、评论、关注数据
     *
     * @param holder
     * @param position
     */
    private void bindActivityItem(ViewHolder holder, int position) {
        // Partial refresh for dynamic rows after a like or follow. It leaves body text, photos and
        // the expand height untouched, so a running expand animation is not reset.
        bindLike(holder, position);
        bindLikeAvatars(holder, position);
        bindJoin(holder, position);
        bindComments(holder, position);
        updateDottedLine(holder, position);
        bindFocusButton(holder, position);
        bindRewards(holder, position);
    }

    /**
     * 设置监听
     *
     * @param holder
     * @param position
     */
    private void attachListeners(final ViewHolder holder, final int position) {
        //监听头像
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the item at tap time, so the profile opened follows the list contents
                // then, not when the row was bound.
                CommonUtils.openUserProfile(context, String.valueOf(items.get(position).getUserID()));
            }
        });

        // 展开按钮事件
        if (holder.tvShowMore != null) {
            holder.tvShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggled state is written back to the item so the choice survives
                    // rebinding.
                    expanded = items.get(position).isExpand();
                    expanded = !expanded;
                    items.get(position).setExpand(expanded);

                    // Delta is the distance from the current height to the target. Example with 40
                    // px lines and 12 lines: expanding from 200 gives 480 - 200 = 280; collapsing
                    // from 480 gives 200 - 480 = -280.
                    startHeight = holder.tvContent.getHeight();
                    if (expanded) {
                        heightDelta = holder.tvContent.getLineHeight() * holder.tvContent.getLineCount() - startHeight;
                    } else {
                        heightDelta = holder.tvContent.getLineHeight() * maxLinesCollapsed - startHeight;
                    }

                    // Floor for the animated height, taken from the lineHeight field of the last
                    // bound row.
                    collapsedHeight = maxLinesCollapsed * lineHeight;

                    expandAnimation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                            // interpolatedTime runs from 0 to 1; halfway through the expand
                            // example, 200 + 280 × 0.5 = 340 px.
                            currentHeight = (int) (startHeight + heightDelta * interpolatedTime);
                            // Heights below the collapsed size are raised to it, so a collapse
                            // never shrinks the text below five lines.
                            if (currentHeight <= collapsedHeight) {
                                currentHeight = collapsedHeight;
                            }
                            holder.tvContent.setHeight(currentHeight);
                            // Each frame's height is saved on the item, which is what bindContent
                            // restores on the next bind.
                            items.get(position).setHeight(currentHeight);
                        }
                    };
                    expandAnimation.setDuration(animDuration);
                    holder.tvContent.startAnimation(expandAnimation);
                }
            });
        }

        if (holder.tvDelete != null) {
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        // The host receives the row position and decides what the delete action
                        // does.
                        actionListener.onActionClick(position);
                    }
                }
            });
        }

        if (holder.tvLike != null) {
            holder.tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guests, a stored user ID of "0", are sent to login instead of liking.
                    if (isGuest()) {
                        openLogin();
                    } else {
                        // The tapped row is recorded before the request so networkCallback knows
                        // which item to update.
                        selectedPosition = position;
                        final ArrayMap<String, String> params = new ArrayMap<>();
                        params.put("userID", userId);
                        params.put("targetID", String.valueOf(items.get(position).getDynamicID()));
                        httpHelper.setHeadersInitialized(false);
                        httpHelper.setMethod(HttpManager.HttpMethod.POST);
                        // The current state decides both the endpoint and how networkCallback
                        // flips the state on success.
                        likeState = items.get(position).isDynamicLike();

                        // Activity and look-back posts are liked as "Activity"; every other type
                        // as "HotelMoment".
                        if (TextUtils.equals("activity", items.get(position).getDynamicType())
                                || TextUtils.equals("lookback", items.get(position).getDynamicType())) {
                            params.put("likeType", "Activity");
                        } else {
                            params.put("likeType", "HotelMoment");
                        }
                        // An item that is already liked calls the cancel endpoint, otherwise the
                        // like endpoint.
                        httpHelper.requestWithParams(likeState ? ApiUrls.likesCancel : ApiUrls.likesDoLikes, params, networkCallback);
                    }
                }
            });
        }

        // 关注
        if (holder.tvFocus != null) {
            holder.tvFocus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (DynamicListAdapter3.this.isGuest()) {
                        openLogin();
                    } else {
                        // Only an item whose poster is not followed yet sends a request, so
                        // focusState starts false here and follow receives "0".
                        if (!items.get(position).isUserLike() && position < items.size()) {
                            // The button stays disabled until a result or error arrives, which
                            // blocks repeated taps during the request; both callbacks enable it
                            // again.
                            holder.tvFocus.setEnabled(false);
                            focusState = items.get(position).isUserLike();

                            final FollowRequester requester = new FollowRequester(context, userId);
                            requester.setResultFilter(new FollowRequester.ResultFilter() {

                                @Override
                                public String filterResult(String jsonString) {
                                    String message;

                                    holder.tvFocus.setEnabled(true);

                                    try {
                                        JSONObject json = new JSONObject(jsonString);
                                        int code = json.optInt("ResultCode");
                                        // Only a ResultCode of 1000 changes state: the adapter
                                        // goes to partial mode on this row, focusState flips to
                                        // true, the follow count is updated and the item is
                                        // written before refreshing.
                                        if (code == 1000) {
                                            selectedPosition = position;
                                            setMode(TYPE_PHOTO);
                                            setSelectedPosition(selectedPosition);
                                            focusState = !focusState;
                                            //更新关注人数
                                            if (focusState) {
                                                Logger.showToast(context, context.getResources()
                                                        .getString(R.string.isfous_y));
                                                CommonUtils.updateFollowCount(context, true);
                                            } else {
                                                Logger.showToast(context, context.getResources()
                                                        .getString(R.string.isfous_n));
                                                CommonUtils.updateFollowCount(context, false);
                                            }
                                            // The list may have shrunk during the request, so the
                                            // write is skipped when the index is out of range.
                                            if (selectedPosition < items.size()) {
                                                items.get(selectedPosition).setUserLike(focusState);
                                                notifyDataSetChanged();
                                            }
                                            // Both branches return the server's ResultMessage to
                                            // the requester.
                                            message = json.optString("ResultMessage");
                                        } else {
                                            message = json.optString("ResultMessage");
                                        }
                                    } catch (JSONException ex) {
                                        // A response that is not valid JSON returns the
                                        // friendinfo_text3 string.
                                        message = context.getString(R.string.friendinfo_text3);
                                    }

                                    return message;
                                }

                                @Override
                                public String getErrorMessage() {
                                    // Network errors also enable the button again before returning
                                    // the same text.
                                    holder.tvFocus.setEnabled(true);
                                    return context.getString(R.string.friendinfo_text3);
                                }

                            });
                            requester.follow(String.valueOf(items.get(position).getUserID()), (focusState ? "1" : "0"));
                        }
                    }
                }
            });
        }

        if (holder.tvContent != null) {
            // A long press on the body opens a small popup where only the copy action stays
            // visible.
            holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (position >= 0) {

                        // Inflated without a parent because the PopupWindow hosts the view.
                        View view = LayoutInflater.from(context).inflate(R.layout.include_chat_popuwindow, null);
                        TextView tvForwarding = (TextView) view.findViewById(R.id.tv_forwarding);
                        TextView tvWithdraw = (TextView) view.findViewById(R.id.tv_withdraw);
                        TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
                        TextView tvCopy = (TextView) view.findViewById(R.id.tv_copy);

                        tvForwarding.setVisibility(View.GONE);
                        tvWithdraw.setVisibility(View.GONE);
                        tvDelete.setVisibility(View.GONE);
                        tvCopy.setBackgroundResource(R.drawable.bg_black_left_right_fillet);

                        //创建一个popuWIndow,参数2，3是窗口的宽高
                        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, true);
                        //再设置一些属性，比如说是否点击边缘处消失
                        window.setTouchable(true);
                        // Outside touches and an empty BitmapDrawable background let a tap outside
                        // the popup dismiss it.
                        window.setOutsideTouchable(true);
                        //设置一个没有的背景
                        window.setBackgroundDrawable(new BitmapDrawable());
                        //获得文本在屏幕中位置
                        final int[] location = new int[2];
                        holder.tvContent.getLocationOnScreen(location);
                        //获得文本离屏幕顶部距离
                        int height = location[1] - ScreenUtil.dp2px(context, 40);
                        // The popup goes 40 dp above the text's top edge, but never nearer than 40
                        // dp to the screen top. Example at density 2: text top 100 px gives 100 -
                        // 80 = 20, below 80, so the popup is placed at 80.
                        int height2 = ScreenUtil.dp2px(context, 40);
                        if (height < height2) {
                            window.showAtLocation(holder.tvContent, Gravity.NO_GRAVITY, location[0], height2);
                        } else {
                            window.showAtLocation(holder.tvContent, Gravity.NO_GRAVITY, location[0], height);
                        }
                        //复制
                        tvCopy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup is dismissed first, then the item's content is copied
                                // if it is not empty.
                                if (window != null) {
                                    window.dismiss();
                                }
                                if (items != null && !TextUtils.isEmpty(items.get(position).getContent())) {
                                    ScreenUtil.copyText(context, items.get(position).getContent());
                                }
                            }
                        });
                    }
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });
        }

        if (holder.tvReward != null) {
            holder.tvReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guests are sent to login; signed-in users pass the row to rewardListener.
                    if (isGuest()) {
                        openLogin();
                    } else {
                        if (rewardListener != null) {
                            rewardListener.onRewardClick(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * 网络请求回调
     */
    DataCallback networkCallback = new DataCallback() {
        @Override
        public void notNet(int code) {
            // No network: only a toast, with no change to the item or the mode.
            Logger.showToast(context, context.getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int code, String json) {
            // The reply is parsed with the model matching the row at selectedPosition:
            // ActivityLikeModel for activity and look-back posts, LikeModel for the rest.
            if (TextUtils.equals("activity", items.get(selectedPosition).getDynamicType())
                    || TextUtils.equals("lookback", items.get(selectedPosition).getDynamicType())) {
                ActivityLikeModel likeModel = new GsonUtils().fromJson(json, ActivityLikeModel.class);
                if (likeModel == null) {
                    Logger.showToast(context, context.getString(R.string.link_error));
                    return;
                } else {
                    if (likeModel.getResultCode() == 1000) {
                        // Level data is saved only after a new like, when likeState is still false
                        // from before the flip, and only when the reply carries data.
                        if (!likeState && likeModel.getData() != null) {
                            CommonUtils.saveUserLevelInfo(context, likeModel.getData().getUserExperience(),
                                    likeModel.getData().getUserDiffer(),
                                    likeModel.getData().getUserMoney(),
                                    likeModel.getData().getUserLevel(),
                                    likeModel.getData().getNextLevel());
                        }
                    } else {
                        // Any other result code shows the server message when present and returns
                        // without touching the item.
                        if (!TextUtils.isEmpty(likeModel.getMessage())) {
                            Logger.showToast(context, likeModel.getMessage());
                        }
                        return;
                    }
                }
            } else {
                LikeModel likeModel = new GsonUtils().fromJson(json, LikeModel.class);

                if (likeModel == null) {
                    Logger.showToast(context, context.getString(R.string.link_error));
                    return;
                } else {
                    if (likeModel.getResultCode() == 1000) {
                        if (!likeState && likeModel.getData() != null) {
                            CommonUtils.saveUserLevelInfo(context, likeModel.getData().getUserExperience(),
                                    likeModel.getData().getUserDiffer(),
                                    likeModel.getData().getUserMoney(),
                                    likeModel.getData().getUserLevel(),
                                    likeModel.getData().getNextLevel());
                        }
                    } else {
                        if (!TextUtils.isEmpty(likeModel.getMessage())) {
                            Logger.showToast(context, likeModel.getMessage());
                        }
                        return;
                    }
                }
            }

            // Switches to partial mode so the refresh below rebinds only the liked row.
            setMode(TYPE_PHOTO);
            setSelectedPosition(selectedPosition);
            // The flipped flag becomes the item's like state and picks the toast, count change and
            // liker list change.
            likeState = !likeState;
            items.get(selectedPosition).setDynamicLike(likeState);
            if (likeState) {
                Logger.showToast(context, context.getString(R.string.dynamic_remind16));
                if (TextUtils.equals("activity", items.get(selectedPosition).getDynamicType())) {
                    EventTracker.onEvent(context, "Dynamic_ver4", "活动", "活动点赞");
                } else if (TextUtils.equals("lookback", items.get(selectedPosition).getDynamicType())) {

                } else if (TextUtils.equals("hotel", items.get(selectedPosition).getDynamicType())) {
                    EventTracker.onEvent(context, "Dynamic_ver4", "酒店圈", "酒店圈点赞");
                }
                // A new like adds one to the count and puts the current user first in the liker
                // list, built from the stored avatar, nickname and numeric user ID.
                items.get(selectedPosition).setDynamicLikeCount(items.get(selectedPosition).getDynamicLikeCount() + 1);
                NearDynamicModel.DataEntity.LikesEntity likesEntity = new NearDynamicModel.DataEntity.LikesEntity();
                likesEntity.setAvatar(UserInfoDao.getUserString("avatar"));
                likesEntity.setNickName(UserInfoDao.getUserString("nickname"));
                likesEntity.setUserID(Integer.valueOf(userId));
                // When the item has no liker list, the count still changes but no avatar entry is
                // added.
                if (items.get(selectedPosition).getLikes() != null) {
                    items.get(selectedPosition).getLikes().add(0, likesEntity);
                }
            } else {
                Logger.showToast(context, context.getString(R.string.dynamic_remind17));
                // An unlike subtracts one and removes entries whose user ID matches the current
                // user.
                items.get(selectedPosition).setDynamicLikeCount(items.get(selectedPosition).getDynamicLikeCount() - 1);
                //删除用户自己
                if (items.get(selectedPosition).getLikes() != null && items.get(selectedPosition).getLikes().size() > 0) {
                    for (int i = 0; i < items.get(selectedPosition).getLikes().size(); i++) {
                        if (TextUtils.equals(String.valueOf(items.get(selectedPosition).getLikes().get(i).getUserID()), userId)) {
                            items.get(selectedPosition).getLikes().remove(i);
                        }
                    }
                }
            }
            // Triggers getView for all visible rows; in partial mode only the row at
            // selectedPosition gets more than its profile bound.
            notifyDataSetChanged();
        }

        @Override
        public void getDataFail(int code, String json) {
            // A failed request only shows a toast; likeState and the item stay as they were.
            Logger.showToast(context, context.getString(R.string.link_error));
        }
    };

    /**
     * Looks up every view of the plain post layout and writes the same margins into the shared
     * params objects on each inflation.
     */
    public void findDynamicViews(ViewHolder holder, View v) {
        holder.dottedLine = v.findViewById(R.id.view_dotted_line);
        holder.ivSex = (ImageView) v.findViewById(R.id.iv_sex);
        holder.ivAvatar = (ImageView) v.findViewById(R.id.iv_avater);
        holder.ivApprove = (ImageView) v.findViewById(R.id.iv_approve);
        holder.tvNickname = (TextView) v.findViewById(R.id.tv_nickname);
        holder.tvSticky = (TextView) v.findViewById(R.id.tv_sticky);
        holder.tvFocus = (TextView) v.findViewById(R.id.tv_focus);
        holder.tvTime = (TextView) v.findViewById(R.id.tv_time);
        holder.tvContent = (TextView) v.findViewById(R.id.tv_content);
        holder.tvShowMore = (TextView) v.findViewById(R.id.tv_showmore);
        holder.tvLineSpacing = (TextView) v.findViewById(R.id.tv_linespacing);
        holder.tvDynamicAddress = (TextView) v.findViewById(R.id.tv_dynamic_adress);
        holder.tvActivityTitle = (TextView) v.findViewById(R.id.tv_activite_title);
        holder.tvActivityTime = (TextView) v.findViewById(R.id.tv_activite_time);
        holder.tvActivityAddress = (TextView) v.findViewById(R.id.tv_activite_adress);
        holder.tvActivityWays = (TextView) v.findViewById(R.id.tv_activite_ways);
        holder.tvComment = (TextView) v.findViewById(R.id.tv_comment);
        holder.tvCommentOne = (TextView) v.findViewById(R.id.tv_comment_one);
        holder.tvCommentTwo = (TextView) v.findViewById(R.id.tv_comment_two);
        holder.tvLike = (TextView) v.findViewById(R.id.tv_like);
        holder.tvDistance = (TextView) v.findViewById(R.id.tv_distance);
        holder.tvJoin = (TextView) v.findViewById(R.id.tv_join);
        holder.tvDelete = (TextView) v.findViewById(R.id.tv_delete);
        holder.tvRank = (TextView) v.findViewById(R.id.tv_rank);
        holder.tvActivityTag = (TextView) v.findViewById(R.id.tv_activite_tag);
        holder.tvReward = (TextView) v.findViewById(R.id.tv_reward);
        holder.tvDynamicRemind = (TextView) v.findViewById(R.id.tv_dynamic_remind);

        holder.activityTitleLayout = (RelativeLayout) v.findViewById(R.id.rl_activite_title);
        holder.activityLayout = (LinearLayout) v.findViewById(R.id.ll_activite);
        holder.avatarGrid = (GridView) v.findViewById(R.id.gv_dynamic_avater);
        holder.photoGrid = (GridView) v.findViewById(R.id.gv_dynamic_photo);
        holder.photoScroll = (HorizontalScrollView) v.findViewById(R.id.hs_photo);
        holder.photoLayout = (LinearLayout) v.findViewById(R.id.ll_photo);
        holder.avatarLayout = (RelativeLayout) v.findViewById(R.id.rl_avater);
        // Avatar grid spacing comes from initSizes, while the photo grid uses a fixed 5 dp gap.
        holder.avatarGrid.setHorizontalSpacing(gridSpacing);
        holder.photoGrid.setHorizontalSpacing(ScreenUtil.dp2px(context, 5));
        holder.tvSponsorList = (TextView) v.findViewById(R.id.tv_sponsor_list);
        holder.sponsorListLayout = (LinearLayout) v.findViewById(R.id.ll_sponsor_list);

        holder.ivAvatar.setLayoutParams(avatarParams);
        holder.avatarLayout.setLayoutParams(avatarLayoutParams);

        // Each margin is the distance_15 dimension, applied to the shared params before the grid
        // uses them.
        photoGridParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        photoGridParams.topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        photoGridParams.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        holder.avatarGrid.setLayoutParams(photoGridParams);

        anchorParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        anchorParams.topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);

        twoPhotoRowParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        twoPhotoRowParams.topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        fullWidthParams.topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);

        threePhotoParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        threePhotoParams.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        fourPhotoParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        fourPhotoParams.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        fivePhotoParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        fivePhotoParams.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        sixPhotoParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
        sixPhotoParams.rightMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
    }

    /**
     * The live layout shows the view count larger and in the highlight colour, and the cover area
     * uses liveItemParams.
     */
    private void findLiveViews(ViewHolder holder, View v) {
        holder.liveLayout = (RelativeLayout) v.findViewById(R.id.rl_live);
        holder.ivLive = (ImageView) v.findViewById(R.id.iv_live);
        holder.tvBuildName = (TextView) v.findViewById(R.id.tv_build_name);
        holder.tvCity = (TextView) v.findViewById(R.id.tv_city);
        holder.ivLive = (ImageView) v.findViewById(R.id.iv_live);
        holder.tvRank = (TextView) v.findViewById(R.id.tv_rank);
        holder.tvLookNumber = (TextView) v.findViewById(R.id.tv_look_number);
        holder.tvLookOrTime = (TextView) v.findViewById(R.id.tv_look_or_time);
        holder.tvLiveTag = (TextView) v.findViewById(R.id.tv_live_tag);
        holder.tvLiveWelfare = (TextView) v.findViewById(R.id.tv_live_welfare);
        holder.tvAnchorDegree = (TextView) v.findViewById(R.id.iv_anchor_degree);

        holder.tvLookNumber.setTextSize(18);
        holder.tvLookNumber.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.color_FF6E00));

        // Full width and screenWidth tall, so the live cover area is square.
        holder.liveLayout.setLayoutParams(liveItemParams);
    }

    /**
     * The look-back layout shares ids with the post layout for likes, comments, rewards and
     * mentions, so the same bind methods work on it.
     */
    private void findLookBackViews(ViewHolder holder, View v) {
        holder.dottedLine = v.findViewById(R.id.view_dotted_line);
        holder.tvComment = (TextView) v.findViewById(R.id.tv_comment);
        holder.tvCommentOne = (TextView) v.findViewById(R.id.tv_comment_one);
        holder.tvCommentTwo = (TextView) v.findViewById(R.id.tv_comment_two);
        holder.tvLike = (TextView) v.findViewById(R.id.tv_like);
        holder.tvDelete = (TextView) v.findViewById(R.id.tv_delete);
        holder.tvRank = (TextView) v.findViewById(R.id.tv_rank);
        holder.tvDynamicRemind = (TextView) v.findViewById(R.id.tv_dynamic_remind);
        holder.avatarGrid = (GridView) v.findViewById(R.id.gv_dynamic_avater);
        holder.avatarGrid.setHorizontalSpacing(gridSpacing);
        holder.tvReward = (TextView) v.findViewById(R.id.tv_reward);
        holder.tvSponsorList = (TextView) v.findViewById(R.id.tv_sponsor_list);
        holder.sponsorListLayout = (LinearLayout) v.findViewById(R.id.ll_sponsor_list);
        holder.tvCity = (TextView) v.findViewById(R.id.tv_city);
        holder.tvBuildName = (TextView) v.findViewById(R.id.tv_build_name);
        holder.ivLookBack = (ImageView) v.findViewById(R.id.iv_look_back);
        holder.tvLookNumber = (TextView) v.findViewById(R.id.tv_look_number);
        holder.tvLookOrTime = (TextView) v.findViewById(R.id.tv_look_or_time);
        holder.tvLookBackTime = (TextView) v.findViewById(R.id.tv_look_back_time);
        holder.tvLookBackDuration = (TextView) v.findViewById(R.id.tv_look_back_duration);
        holder.lookBackBriefLayout = (RelativeLayout) v.findViewById(R.id.rl_look_back_brief);

        // The count is drawn smaller and gray here, unlike the live layout's highlighted style.
        holder.tvLookNumber.setTextSize(15);
        holder.tvLookNumber.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.color_666666));

        // lookBackParams makes the brief area half the screen width plus 10 px tall.
        holder.lookBackBriefLayout.setLayoutParams(lookBackParams);
    }

    private void initSizes() {
        // Example figures below assume a 1080 px wide screen and dp2px multiplying by 3.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        // Avatar side is a tenth of the screen: 108 px; avatarSize adds 3 dp for the frame, 117
        // px; halfAvatarSize is 54 px.
        avatarSizeDp = screenWidth / 10;
        avatarParams = new RelativeLayout.LayoutParams(avatarSizeDp, avatarSizeDp);
        avatarSize = avatarSizeDp + ScreenUtil.dp2px(context, 3);
        avatarLayoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        halfAvatarSize = avatarSizeDp / 2;
        timeParams = new RelativeLayout.LayoutParams(halfAvatarSize, halfAvatarSize);
        // Room left for the nickname: 1080 - 2 × 108 - 462 = 402 px.
        nickNameMaxWidth = screenWidth - avatarSizeDp * 2 - ScreenUtil.dp2px(context, 154);
        // Cell size for a liker avatar: 1080 / 12 = 90 px.
        avatarGridSpacing = (screenWidth / 12);
        // The space left after 30 dp of margins and ten cells is split into nine gaps: (1080 - 90
        // - 900) / 9 = 10 px.
        gridSpacing = (screenWidth - ScreenUtil.dp2px(context, 30) - avatarGridSpacing * 10) / 9;
        photoGridParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, avatarGridSpacing);
        // Two square photos with 35 dp of margins and gaps: (1080 - 105) / 2 = 487 px each.
        photoSize = (screenWidth - ScreenUtil.dp2px(context, 35)) / 2;
        singlePhotoParams = new LinearLayout.LayoutParams(photoSize, photoSize);
        // Each multi-photo grid is n cells plus (n - 1) gaps of 5 dp: two photos give 2 × 487 + 15
        // = 989 px.
        twoPhotoParams = new LinearLayout.LayoutParams(photoSize * 2 + ScreenUtil.dp2px(context, 5), photoSize);
        threePhotoParams = new LinearLayout.LayoutParams(photoSize * 3 + ScreenUtil.dp2px(context, 10), photoSize);
        fourPhotoParams = new LinearLayout.LayoutParams(photoSize * 4 + ScreenUtil.dp2px(context, 15), photoSize);
        fivePhotoParams = new LinearLayout.LayoutParams(photoSize * 5 + ScreenUtil.dp2px(context, 20), photoSize);
        sixPhotoParams = new LinearLayout.LayoutParams(photoSize * 6 + ScreenUtil.dp2px(context, 25), photoSize);
        anchorParams = new LinearLayout.LayoutParams(photoSize, photoSize);
        // The two-photo row spans the screen less 30 dp, 990 px; fullWidthParams spans the whole
        // screen, with height photoSize in both.
        twoPhotoRowParams = new LinearLayout.LayoutParams(screenWidth - ScreenUtil.dp2px(context, 30), photoSize);
        fullWidthParams = new LinearLayout.LayoutParams(screenWidth, photoSize);

        liveItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
        // 1080 / 2 + 10 = 550 px tall in the example.
        lookBackParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 2 + 10);
    }

    /**
     * Emoticon spans are sized to the distance_14 dimension in both width and height.
     */
    private Spannable buildLinkedText(String content) {
        Spannable span = new SpannableString(content);
        return EmoticonSpanBuilder.buildSpannable(context, content, span,
                (int) context.getResources().getDimension(com.netease.nim.uikit.R.dimen.distance_14),
                (int) context.getResources().getDimension(com.netease.nim.uikit.R.dimen.distance_14));
    }

    public boolean isGuest() {
        // A stored user ID of exactly "0" means not signed in.
        return "0".equals(userId);
    }

    /**
     * Starts the login screen with isVisibilityBackBtn set to true.
     */
    public void openLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isVisibilityBackBtn", true);
        context.startActivity(intent);
    }

    /**
     * Broadcasts the row's like, comment and follow state using the likeState field; the join
     * count and join flag are added only for activity posts.
     */
    private void sendDynamicUpdateBroadcast(int position) {
        Intent broadcast = new Intent("com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList");
        broadcast.putExtra("dynamicID", items.get(position).getDynamicID());
        broadcast.putExtra("isLike", likeState);
        broadcast.putExtra("LikeCount", items.get(position).getDynamicLikeCount());
        broadcast.putExtra("CommentCount", items.get(position).getCommentCount());
        broadcast.putExtra("isFocus", items.get(position).isUserLike());
        broadcast.putExtra("postsUserID", items.get(position).getUserID());
        if (TextUtils.equals("activity", items.get(position).getDynamicType())) {
            broadcast.putExtra("isActivite", true);
            broadcast.putExtra("JoinCount", items.get(position).getJoinCount());
            broadcast.putExtra("isJoin", items.get(position).isJoin());
        } else {
            broadcast.putExtra("isActivite", false);
        }
        if (context != null) {
            context.sendBroadcast(broadcast);
        }
    }

    /**
     * Swaps the list reference without refreshing; callers must call notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<NearDynamicModel.DataEntity> datas) {
        items = datas;
    }

    public void setOnCallbackListener(OnCallbackListener listener) {
        this.callback = listener;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.actionListener = listener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.photoListener = listener;
    }

    public void setOnMentionClickListener(OnMentionClickListener listener) {
        this.mentionListener = listener;
    }

    public void setOnPositionListener(OnPositionListener listener) {
        this.positionListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Inner class because defaultText reads the adapter's context when a holder is created. Fields
     * that the inflated layout lacks stay null, which is why attachListeners checks several of
     * them.
     */
    public class ViewHolder {
        RelativeLayout activityTitleLayout, avatarLayout;
        LinearLayout activityLayout, photoLayout, bottomLayout, extraLayout;
        HorizontalScrollView photoScroll;
        GridView avatarGrid, photoGrid;
        ImageGridAdapter photoAdapter;
        ImageGridAdapter avatarAdapter;
        View dottedLine;
        /**
         * Holds the nickname width estimate from bindNickname.
         */
        int likeAvatarsCount;
        StringBuffer mentionNamesBuffer, mentionIdsBuffer;
        String mentionNamesText, mentionIdsText;
        SpannableStringBuilder mentionBuilder;

        ImageView ivLive;
        TextView tvCity;
        TextView tvBuildName;

        TextView tvLookNumber;
        ImageView ivApprove;
        TextView tvLookOrTime;
        TextView tvLiveTag;
        TextView tvLiveWelfare;

        RelativeLayout liveLayout;
        TextView tvLookBackTime;
        TextView tvLookBackDuration;
        ImageView ivLookBack;
        RelativeLayout lookBackBriefLayout;

        LinearLayout sponsorListLayout;
        TextView tvSponsorList;
        TextView tvReward;
        /**
         * Holds the reward entries read by bindRewards.
         */
        ArrayList<CommentModel.DataEntity> comments = new ArrayList<>();

        ImageView ivAvatar, ivSex;
        TextView tvNickname, tvSticky, tvFocus, tvDynamicAddress, tvTime, tvActivityTitle;
        TextView tvContent, tvShowMore, tvActivityTime, tvLineSpacing;
        TextView tvActivityAddress, tvActivityWays, tvLike, tvComment, tvCommentOne, tvCommentTwo;
        TextView tvDistance, tvJoin, tvDelete, tvActivityTag, tvDynamicRemind, tvRank;
        TextView tvAnchorDegree;

        /**
         * Written by bindLikeAvatars and bindComments and read by updateDottedLine.
         */
        boolean hasComments = false, hasLikes = false;

        /**
         * Reused across binds of this holder; bindImages clears it rather than making a new list.
         */
        private List<String> imageList = new ArrayList<>();
        List<NearDynamicModel.DataEntity.UserList> userLists = new ArrayList<>();
        /**
         * Prefix placed before the mention names in buildMentionText.
         */
        String defaultText = context.getString(R.string.community_publishing_remind2);

        protected ViewHolder() {
        }
    }

    public interface OnActionClickListener {
        /**
         * Receives the position of the row whose delete action was tapped.
         */
        void onActionClick(int position);
    }

    public interface OnPhotoClickListener {
        /**
         * Receives the row position for taps on photos or liker avatars, not the tapped cell.
         */
        void onPhotoClick(int position);
    }

    public interface OnMentionClickListener {
        /**
         * Receives the ID of the mentioned user whose name was tapped.
         */
        void onMentionClick(String targetId);
    }

    public interface OnCallbackListener {
        void onCallback();
    }

    public interface OnPositionListener {
        void onPosition(int position);
    }

    public interface OnRewardClickListener {
        /**
         * Receives the row position after the guest check passes.
         */
        void onRewardClick(int position);
    }

    public void setOnRewardClickListener(OnRewardClickListener listener) {
        this.rewardListener = listener;
    }
}
