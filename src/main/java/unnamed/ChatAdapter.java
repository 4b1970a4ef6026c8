/*
 * Shows a chat conversation in a RecyclerView. Each message's contentType picks a row layout, and
 * bindMessage lays the row out on the right for the local user (msgFrom 0) or on the left for the
 * other party (msgFrom 1). It then fills the content, the send-state marker and an optional time
 * header. For burn-after-reading messages (burnState 1), a tap goes to MessageClickListener, which
 * deletes the stored record and starts a one-second countdown on a timer thread. Main-thread
 * Handlers write the remaining seconds back into the message list, and at zero they report through
 * ChatItemListener.onBurnComplete and remove the row. Voice playback runs on a worker thread with
 * its own Looper and signals the UI with numbered handler messages.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.xmpp.BurnImagesShowActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.ChatATModel;
import com.alvetia.lovehotel.model.ChatMessage;
import com.alvetia.lovehotel.model.ChatShareModel;
import com.alvetia.lovehotel.model.PoiInfoModel;
import com.alvetia.lovehotel.model.TrueWordsModel;
import com.alvetia.lovehotel.model.VideoModel;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName ChatAdapter
 * @Description 聊天界面适配器
 **/
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder>
{
	private static final String TAG = "ChatAdapter";
	/*(╯﹏╰) 没有用户信息模式*/
	public static int HIDE_USER_INFO = 0;
	/*ヾ(◍°∇°◍)ﾉﾞ (*-*) 有用户信息模式*/
	public static int SHOW_USER_INFO = 1;
	/**
	 * bindMessage only tests userInfoMode against HIDE_USER_INFO, so this value and SHOW_USER_INFO
	 * both show the other party's user-info row.
	 */
	public static int MODE_OTHER = 2;
	/**
	 * Pixel sizes read from dimension resources in the constructor. They are static, so every
	 * adapter instance uses the values written by whichever constructor ran last.
	 */
	private static int trueWordCharWidthFactor;
	private static int trueWordExtraWidth;
	private static int trueWordButtonPadding;
	private static int trueWordCharWidth;
	private static int minBubbleSpacing;
	private static int textPadding;
	private static int statusIconSize;
	private static int imageFrameSize;
	private static int bubbleMinHeight;
	private static int burnCountSize;
	private static int bubblePadding;
	private static int itemMarginSmall;
	private static int itemMarginMedium;
	private static int itemMarginLarge;
	private static int itemMarginHuge;
	private static int avatarSizePx;
	private static int avatarContainerSizePx;
	/**
	 * Widest a text bubble may be, derived in the constructor from the screen width minus two
	 * avatars and the side margins.
	 */
	private static int textMaxWidth;
	private static int shareTopMargin;
	private static int sideMarginLeft;
	private static int voiceDefaultWidth;
	private int avatarSize;
	private int avatarContainerSize;
	/**
	 * Width limit for the sender name, derived in the constructor and compared against
	 * setNameText's estimate.
	 */
	private int contentMaxWidth;
	private Context context;
	private float scaleFactor;
	private List<ChatMessage> messages;
	private ImageLoader imageLoader;
	/**
	 * Scratch holder for the last video JSON parsed in bindMessage; it is overwritten on every
	 * video row that has content.
	 */
	private VideoModel.DataEntity currentVideo = new VideoModel.DataEntity();
	private int screenWidth;
	/**
	 * Reused for video JSON; the other branches create their own GsonUtils each time.
	 */
	private GsonUtils gsonHelper = new GsonUtils();
	/**
	 * Chosen by the constructor argument; anything other than HIDE_USER_INFO shows sex and city
	 * tag for incoming messages.
	 */
	private int userInfoMode = HIDE_USER_INFO;
	private ChatItemListener itemListener;
	/**
	 * Per-adapter scratch value set by the picture, video and location branches just before their
	 * images load, so it always holds the side of the row being bound.
	 */
	private int bubbleBackgroundRes;
	/**
	 * Assigned only in the picture branch; the video and location branches pass whatever value the
	 * last bound picture row left, or null if none has been bound yet.
	 */
	private RoundedCornersTransformation.CornerType bubblePosition;
	/**
	 * The countdown most recently created by a tap on a burn text or picture; a fresh task is
	 * built per tap because a TimerTask can be scheduled only once.
	 */
	private BurnCountdownTask burnTask = null;
	/**
	 * A single timer thread runs every BurnCountdownTask of this adapter; voice countdowns use
	 * their own Timer instead.
	 */
	private Timer burnTimer = new Timer();
	/**
	 * Computed per voice row from the recording length, then copied into that row's FrameLayout
	 * params.
	 */
	private int voiceBubbleWidth;
	/**
	 * Set by the voice playback thread so the next voice tap can stop the earlier animation and
	 * reset that row's icon.
	 */
	private MessageViewHolder playingHolder;
	private int playingPosition;
	/**
	 * Last animation started by playVoiceAnimation; the playback handler stops it when audio
	 * completes.
	 */
	private AnimationDrawable voiceAnimation;
	private AnimationDrawable playingAnimation;
	private View inflatedView;
	/**
	 * The most recently created holder, assigned in createMessageHolder.
	 */
	private MessageViewHolder lastBoundHolder;
	private LatLng currentLatLng, lastLatLng;
	private String pendingText;

	/**
	 * The context must be an Activity, because its window manager is used to measure the screen. A
	 * null list is replaced by an empty one, so getItemCount returns 0 rather than failing.
	 */
	public ChatAdapter(Context context, List<ChatMessage> messages, int showUserInfo)
	{
		this.context = context;
		this.messages = messages;
		userInfoMode = showUserInfo;

		if (this.messages == null)
			this.messages = new ArrayList<>();

		// Screen width in pixels drives most row sizes in bindMessage; on a 1080 px screen the
		// image loader's default override below is 462 x 341.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager()
				.getDefaultDisplay()
				.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// ImageLoader is a shared instance, and setOverrideSize changes the target size for later
		// loads; bindMessage resets it before each kind of image.
		imageLoader = ImageLoader.getInstance();
		imageLoader.setOverrideSize(screenWidth * 6 / 14,
				screenWidth * 6 / 19);
		bubblePadding = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_2);
		itemMarginSmall = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_3);
		itemMarginMedium = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_4);
		itemMarginLarge = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_5);
		itemMarginHuge = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_6);
		trueWordButtonPadding = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_8);
		shareTopMargin = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_10);
		trueWordCharWidthFactor = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_13);
		trueWordCharWidth = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_14);
		textPadding = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_15);
		statusIconSize = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_17);
		imageFrameSize = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_18);
		bubbleMinHeight = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_20);
		burnCountSize = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_23);
		trueWordExtraWidth = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_24);
		minBubbleSpacing = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_30);
		avatarSizePx = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_40);
		avatarContainerSizePx = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_43);
		sideMarginLeft = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_60);
		voiceDefaultWidth = context.getResources()
				.getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_100);
		// For example, with a 1080 px screen, 120 px avatars, a 180 px side margin and 15 px large
		// margins: 1080 - 240 - 180 - 30 = 630 px.
		textMaxWidth = screenWidth - avatarSizePx * 2 - sideMarginLeft - itemMarginLarge * 2;
		//头像
		avatarSize = avatarSizePx;
		avatarContainerSize = avatarContainerSizePx;
		// Subtracts 128 dp, four times 11 sp and the avatar container from the screen width; at
		// density 3 on 1080 px with a 129 px container this gives 1080 - 384 - 132 - 129 = 435 px.
		contentMaxWidth = screenWidth - ScreenUtil.dp2px(context, 128) - ScreenUtil.sp2px(context, 11) * 4
				- avatarContainerSize;
	}

	/**
	 * Inflates the layout for a view type and builds a holder that looks up the views of that same
	 * type. Types 4 and 6 share the notice layout, and any type not listed falls back to the text
	 * layout, matching getItemViewType's default of 0.
	 */
	public MessageViewHolder createMessageHolder(ViewGroup parent, int type)
	{
		if (type == 0)
		{
			inflatedView = LayoutInflater.from(context)
					.inflate(R.layout.item_chat_text, parent, false);
		}
		else if (type == 1)
		{
			inflatedView = LayoutInflater.from(context)
					.inflate(R.layout.item_chat_pic, parent, false);
		}
		else if (type == 7)
		{
			inflatedView = LayoutInflater.from(context)
					.inflate(R.layout.item_chat_trueword, parent, false);
		}
		else if (type == 8)
		{
			inflatedView = LayoutInflater.from(context)
					.inflate(R.layout.item_chat_video, parent, false);
		}
		else if (type == 3)
		{
			inflatedView = LayoutInflater.from(context)
					.inflate(R.layout.item_chat_position, parent, false);
		}
		else if (type == 5)
		{
			inflatedView = LayoutInflater.from(context)
					.inflate(R.layout.item_chat_share, parent, false);
		}
		else if (type == 6)
		{
			inflatedView = LayoutInflater.from(context)
					.inflate(R.layout.item_chat_withdraw, parent, false);
		}
		else if (type == 4)
		{
			inflatedView = LayoutInflater.from(context)
					.inflate(R.layout.item_chat_withdraw, parent, false);
		}
		else if (type == 2)
		{
			inflatedView = LayoutInflater.from(context)
					.inflate(R.layout.item_chat_voice, parent, false);
		}
		else
		{
			inflatedView = LayoutInflater.from(context)
					.inflate(R.layout.item_chat_text, parent, false);
		}
		lastBoundHolder = new MessageViewHolder(inflatedView, type);
		return lastBoundHolder;
	}

	/**
	 * Estimates the name width as characters times 16 sp and caps the TextView only when the
	 * estimate reaches contentMaxWidth. For example, 30 characters at 48 px each give 1440 px,
	 * which is over a 435 px limit, so the max width is set.
	 */
	private void setNameText(String name, MessageViewHolder holder)
	{
		// The estimate is stored on the holder; it counts characters, not measured glyph widths.
		holder.textWidth = name.length() * ScreenUtil.sp2px(context, 16);
		if (holder.textWidth >= contentMaxWidth)
			holder.nameText.setMaxWidth(contentMaxWidth);
		holder.nameText.setText(name);
	}

	private SpannableStringBuilder buildAtSpannable(final MessageViewHolder holder, String content,
													List<ChatATModel.ListEntity> atUsers)
	{
		holder.textSpannable = new SpannableStringBuilder(content);
		if (atUsers.size() > 0)
		{
			for (int i = 0; i < atUsers.size(); i++)
			{
				String nickname = atUsers.get(i)
						.getNickName();
				String userId = atUsers.get(i)
						.getAccount();
				if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userId))
				{
					// indexOf finds only the first occurrence, so a user mentioned twice is
					// colored once; a mention not found in the text is skipped.
					int start = content.indexOf(context.getString(R.string.dynamic_remind1) + nickname);
					if (start < 0)
						continue;
					// The click handler is empty, so the span only changes the color and removes
					// the underline.
					holder.textSpannable.setSpan(new ClickableSpan()
					{
						@Override
						public void onClick(View widget)
						{
						}

						@Override
						public void updateDrawState(TextPaint ds)
						{
							super.updateDrawState(ds);
							ds.setColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_FF6E00));//文字颜色
							ds.setUnderlineText(false);//去掉下划线
						}
					}, start, start + 1 + nickname.length(), 0);
				}
			}
		}
		// The same builder is also kept on the holder as textSpannable.
		return holder.textSpannable;
	}

	/**
	 * Binds one row. It rebuilds the layout params, places the avatar and content by sender side,
	 * fills the type-specific content and listeners, sets the send-state marker and decides the
	 * time header. The click, long-click and touch listeners capture this position, so they act on
	 * whatever message sits at that index when they fire.
	 */
	public void bindMessage(final MessageViewHolder holder, final int position)
	{
		// Taken before the unknown-type rewrite below; getItemViewType already maps those types to
		// 0, so the two stay consistent.
		final int type = getItemViewType(position);
		// Fresh params on every bind, so rules and margins added for a previous message on a
		// recycled holder do not pile up.
		holder.avatarImageParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
		holder.avatarContainerParams = new RelativeLayout.LayoutParams(avatarContainerSize, avatarContainerSize);
		holder.avatarContainerParams.topMargin = itemMarginSmall;
		holder.bubbleFrameParams = new FrameLayout.LayoutParams(imageFrameSize, imageFrameSize);
		holder.userInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// On a 1080 px screen the video box is 511 x 341 px (9/19 and 6/19 of the width, integer
		// division).
		holder.videoParams = new LinearLayout.LayoutParams(screenWidth * 9 / 19, screenWidth * 6 / 19);
		holder.videoThumbParams = new RelativeLayout.LayoutParams(screenWidth * 9 / 19, screenWidth * 6 / 19);
		// On a 1080 px screen at density 3: 720 - 30 = 690 px wide and 490 px tall.
		holder.positionContainerParams = new LinearLayout.LayoutParams(screenWidth * 6 / 9 - ScreenUtil.dp2px(context, 10),
				screenWidth * 5 / 11);
		// Share cards take 6/11 of the screen width, 589 px on a 1080 px screen, with wrapped
		// height.
		holder.shareContainerParams = new LinearLayout.LayoutParams(screenWidth * 6 / 11,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The share thumbnail is a square one seventh of the screen width, 154 px on 1080 px.
		holder.shareImageParams = new RelativeLayout.LayoutParams(screenWidth / 7, screenWidth / 7);
		// Picture rows are 9/19 by 7/19 of the screen width, 511 x 397 px on 1080 px.
		holder.picImageParams = new RelativeLayout.LayoutParams(screenWidth * 9 / 19, screenWidth * 7 / 19);
		holder.picContainerParams = new FrameLayout.LayoutParams(screenWidth * 9 / 19, screenWidth * 7 / 19);

		// 自己发送的消息时，屏蔽用户信息 
		if (type != 6 && type != 4)
		{
			//自己 发的消息
			if (messages.get(position)
					.getMsgFrom() == 0)
			{
				// Own message: the content column sits left of the avatar and below the time
				// header, with the wide margin on the left, so the bubble hugs the right edge.
				holder.userInfoParams.addRule(RelativeLayout.LEFT_OF, R.id.rl_avater);
				holder.userInfoParams.addRule(RelativeLayout.BELOW, R.id.rl_time);
				holder.userInfoParams.rightMargin = itemMarginMedium;
				holder.userInfoParams.leftMargin = sideMarginLeft;
				holder.contentLayout.setLayoutParams(holder.userInfoParams);
				holder.contentLayout.setGravity(Gravity.RIGHT);
				holder.avatarContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				holder.avatarContainerParams.addRule(RelativeLayout.BELOW, R.id.rl_time);
				holder.avatarContainer.setLayoutParams(holder.avatarContainerParams);
				holder.avatarImage.setLayoutParams(holder.avatarImageParams);
				// Own name and avatar come from the stored user profile, not from the message.
				setNameText(UserInfoDao.getUserString("nickname"), holder);
				imageLoader.displayRoundedImage(context, UserInfoDao.getUserString("avatar"), holder.avatarImage,
						5, R.mipmap.ic_default_avatar);
				holder.userInfoLayout.setVisibility(View.GONE);
				// Messages with msgVersion 0 never show the badge; for own messages, the stored
				// authstatuscode must equal 3.
				if (messages.get(position)
						.getMsgVersion() > 0)
				{
					if (3 == UserInfoDao.getUserInt("authstatuscode"))
					{
						holder.approveIcon.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.approveIcon.setVisibility(View.GONE);
					}
				}
				else
				{
					holder.approveIcon.setVisibility(View.GONE);
				}
			}
			else
			//别人 的消息
			{
				// Incoming message: the mirror image, with the avatar on the left and the wide
				// margin on the right.
				holder.userInfoParams.addRule(RelativeLayout.RIGHT_OF, R.id.rl_avater);
				holder.userInfoParams.addRule(RelativeLayout.BELOW, R.id.rl_time);
				holder.userInfoParams.leftMargin = itemMarginMedium;
				holder.userInfoParams.rightMargin = sideMarginLeft;
				holder.contentLayout.setLayoutParams(holder.userInfoParams);
				holder.contentLayout.setGravity(Gravity.LEFT);
				holder.avatarContainerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				holder.avatarContainerParams.addRule(RelativeLayout.BELOW, R.id.rl_time);
				holder.avatarContainer.setLayoutParams(holder.avatarContainerParams);
				holder.avatarImage.setLayoutParams(holder.avatarImageParams);
				setNameText(messages.get(position)
						.getNickName(), holder);
				imageLoader.displayRoundedImage(context, messages.get(position)
								.getAvatar(), holder.avatarImage,
						5, R.mipmap.ic_default_avatar);
				if (messages.get(position)
						.getMsgVersion() > 0)
				{
					if (messages.get(position)
							.isFromUserIsAuth())
					{
						holder.approveIcon.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.approveIcon.setVisibility(View.GONE);
					}
				}
				else
				{
					holder.approveIcon.setVisibility(View.GONE);
				}

				// The user-info row appears only for incoming messages, and only when the mode is
				// not HIDE_USER_INFO.
				if (userInfoMode == HIDE_USER_INFO)
				{
					holder.userInfoLayout.setVisibility(View.GONE);
				}
				else
				{
					holder.userInfoLayout.setVisibility(View.VISIBLE);
					// Older messages (msgVersion 0) carry no sex or city data, so both views are
					// hidden.
					if (messages.get(position)
							.getMsgVersion() > 0)
					{
						holder.sexText.setVisibility(View.VISIBLE);
						holder.cityTagText.setVisibility(View.VISIBLE);
						// A sex of 0 selects the female icon; every other value selects the male
						// icon.
						if (messages.get(position)
								.getFromUserSex() == 0)
						{
							CommonUtils.setCompoundDrawables(holder.sexText, R.mipmap.ic_near_female, 0, 0, 0);
						}
						else
						{
							CommonUtils.setCompoundDrawables(holder.sexText, R.mipmap.ic_near_male, 0, 0, 0);
						}
						if (!TextUtils.isEmpty(messages.get(position)
								.getCityTag()))
						{
							holder.cityTagText.setText(messages.get(position)
									.getCityTag());
						}
						else
						{
							// An empty city tag falls back to a fixed resource string.
							holder.cityTagText.setText(context.getResources()
									.getString(R.string.chat_city_er));
						}
					}
					else
					{
						holder.sexText.setVisibility(View.GONE);
						holder.cityTagText.setVisibility(View.GONE);
					}
				}
			}
			//头像点击响应
			holder.avatarContainer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (itemListener != null)
					{
						itemListener.onAvatarClick(position);
					}
				}
			});
		}

		// 收到的未知新类型消息按文字显示版本提示
		if (messages.get(position)
				.getMsgFrom() == 1 && messages.get(position)
				.getContentType() > 10)
		{
			messages.get(position)
					.setContent(context.getResources()
							.getString(R.string.chat_content_version_er));

			messages.get(position)
					.setContentType(0);
			messages.get(position)
					.setBurnState(0);
		}
		//文字
		if (type == 0)
		{
			// Text bubble: own messages use the right bubble with the burn badge at top-left,
			// incoming ones use the left bubble with the badge at top-right.
			if (messages.get(position)
					.getMsgFrom() == 0)
			{
				holder.textContainer.setBackgroundResource(R.mipmap.ic_chat_right);
				holder.bubbleFrameParams.gravity = Gravity.LEFT | Gravity.TOP;
				holder.burnCountText.setGravity(Gravity.CENTER);
				holder.burnCountText.setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding);
				holder.burnCountText.setLayoutParams(holder.bubbleFrameParams);
				// textParams is created once per holder, and setMargins overwrites all four sides,
				// so no margin from the other side survives a rebind.
				holder.textParams.setMargins(itemMarginMedium, itemMarginMedium, 0, 0);
			}
			else
			{
				holder.textContainer.setBackgroundResource(R.mipmap.ic_chat_left);
				holder.bubbleFrameParams.gravity = Gravity.RIGHT | Gravity.TOP;
				holder.burnCountText.setGravity(Gravity.CENTER);
				holder.burnCountText.setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding);
				holder.burnCountText.setLayoutParams(holder.bubbleFrameParams);
				holder.textParams.setMargins(0, itemMarginMedium, itemMarginMedium, 0);
			}
			holder.textContainer.setLayoutParams(holder.textParams);
			holder.contentText.setMaxWidth(textMaxWidth);

			// Burn text: while readState is 0 the row has no click handler; otherwise a tap opens
			// and starts the countdown. The shown text is chosen by updateBurnState.
			if (messages.get(position)
					.getBurnState() == 1)
			{
				if (messages.get(position)
						.getReadState() == 0)
				{
					holder.textContainer.setOnClickListener(null);
				}
				else
				{
					holder.textContainer.setOnClickListener(new MessageClickListener(holder, position));
				}
			}
			else
			{
				if (!TextUtils.isEmpty(messages.get(position)
						.getContent()))
				{
					//有@
					if (!TextUtils.isEmpty(messages.get(position)
							.getAiteUserList()))
					{
						// The at-user list is stored as JSON; it is parsed on every bind.
						holder.atUsers = new GsonUtils().fromJson(messages.get(position)
								.getAiteUserList(), ChatATModel.class)
								.getList();
						if (holder.atUsers != null && holder.atUsers.size() > 0)
						{
							holder.atSpannable = buildAtSpannable(holder, messages.get(position)
									.getContent(), holder.atUsers);
							// Mention spans and emoticons are combined by
							// EmoticonSpanBuilder.buildAt, which sets the text itself, using the
							// distance_15 dimension for both emoticon sizes.
							EmoticonSpanBuilder.buildAt(context, holder.contentText, messages.get(position)
									.getContent(), holder.atSpannable, (int) context.getResources()
									.getDimension(com.netease.nim.uikit.R.dimen.distance_15), (int) context.getResources()
									.getDimension(com.netease.nim.uikit.R.dimen.distance_15));

						}
						else
						{
							//显示文字内容
							holder.contentText.setText(toSpannable(messages.get(position)
									.getContent()));
						}
						//正常内容
					}
					else
					{
						//显示文字内容
						holder.contentText.setText(toSpannable(messages.get(position)
								.getContent()));
					}

				}
			}
			// Returning false leaves the long click unconsumed, so the view's own click handling
			// can still follow when the finger lifts.
			holder.textContainer.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (itemListener != null && position >= 0)
					{
						itemListener.onItemLongPress(position, holder.contentText);
					}
					return false;
				}
			});
			//更新读取状态
			updateBurnState(holder, position);
		}
		//图片
		else if (type == 1)
		{
			// picParams is rebuilt each bind, so only the margin for the current side is set.
			holder.picParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			holder.picContainerParams.topMargin = itemMarginMedium;
			// Only own messages may load from a local path; incoming pictures always load from the
			// content URL.
			boolean localFile = false;
			if (messages.get(position)
					.getMsgFrom() == 1)
			{
				bubbleBackgroundRes = R.mipmap.ic_chat_left;
				bubblePosition = RoundedCornersTransformation.CornerType.OTHER_TOP_LEFT;
				holder.picParams.rightMargin = itemMarginSmall;
				holder.picContainerParams.rightMargin = itemMarginMedium;
				holder.bubbleFrameParams.gravity = Gravity.RIGHT | Gravity.TOP;
				holder.burnCountText.setGravity(Gravity.CENTER);
				holder.burnCountText.setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding);
				holder.burnCountText.setLayoutParams(holder.bubbleFrameParams);
			}
			else
			{
				if (messages.get(position)
						.getMsgFrom() == 0)
				{
					bubbleBackgroundRes = R.mipmap.ic_chat_right;
					bubblePosition = RoundedCornersTransformation.CornerType.OTHER_TOP_RIGHT;
					holder.picParams.leftMargin = itemMarginSmall;
					holder.picContainerParams.leftMargin = itemMarginMedium;
					holder.bubbleFrameParams.gravity = Gravity.LEFT | Gravity.TOP;
					holder.burnCountText.setGravity(Gravity.CENTER);
					holder.burnCountText.setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding);
					holder.burnCountText.setLayoutParams(holder.bubbleFrameParams);
					if (FileUtils.isLocalFile(messages.get(position)
							.getFilePath()))
					{
						localFile = true;
					}
				}
			}
			holder.picParams.topMargin = itemMarginSmall;
			holder.contentFrame.setLayoutParams(holder.picParams);
			holder.picContainer.setLayoutParams(holder.picContainerParams);
			holder.picImage.setLayoutParams(holder.picImageParams);
			// Other branches change the shared loader's override size, so it is set back to the
			// picture size before loading.
			imageLoader.setOverrideSize(screenWidth * 6 / 14, screenWidth * 6 / 19);

			// Burn picture: the overlay layout is shown. Own pictures load through the transformed
			// loader with argument 25, while incoming pictures load an empty path, which leaves
			// only the left-bubble placeholder until the picture is opened.
			if (messages.get(position)
					.getBurnState() == 1)
			{
				holder.picLayout.setVisibility(View.VISIBLE);
				if (messages.get(position)
						.getMsgFrom() == 0)
				{
					holder.picDefaultIcon.setBackgroundResource(R.mipmap.ic_fire_after_reading_my_pic);
					holder.picDefaultText.setTextColor(ContextCompat.getColor(context,
							com.netease.nim.uikit.R.color.color_ffffff));
					if (localFile)
					{
						imageLoader.displaySourceResizedTransformed(context, messages.get(position)
										.getFilePath(), holder.picImage, R.mipmap.ic_default, bubbleBackgroundRes,
								bubblePosition, 25);
					}
					else
					{
						imageLoader.displaySourceResizedTransformed(context, messages.get(position)
										.getContent(), holder.picImage, R.mipmap.ic_default, bubbleBackgroundRes,
								bubblePosition, 25);
					}
				}
				else
				{
					holder.picDefaultIcon.setBackgroundResource(R.mipmap.ic_fire_after_reading_my_pic_l);
					holder.picDefaultText.setTextColor(ContextCompat.getColor(context,
							com.netease.nim.uikit.R.color.color_000000));
					imageLoader.displayImage(context, "", holder.picImage, R.mipmap.ic_chat_left);
				}
			}
			else
			{
				// Normal picture: own messages prefer the local file path, and all others load the
				// content URL into the bubble shape.
				holder.picLayout.setVisibility(View.GONE);
				if (localFile && messages.get(position)
						.getMsgFrom() == 0)
				{
					imageLoader.displaySourceResized(context, messages.get(position)
							.getFilePath(), holder.picImage, R.mipmap.ic_default, bubbleBackgroundRes,
							bubblePosition);
				}
				else
				{
					imageLoader.displaySourceResized(context, messages.get(position)
							.getContent(), holder.picImage, R.mipmap.ic_default, bubbleBackgroundRes,
							bubblePosition);
				}
			}

			// Only an incoming burn picture that is still unopened (readState 1) goes to
			// MessageClickListener; every other picture reports onMessageClick with its message
			// id.
			if (messages.get(position)
					.getBurnState() == 1 &&
					messages.get(position)
							.getMsgFrom() == 1 &&
					messages.get(position)
							.getReadState() == 1)
			{
				holder.picContainer.setOnClickListener(new MessageClickListener(holder, position));
			}
			else
			{
				holder.picContainer.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (itemListener != null)
						{
							itemListener.onMessageClick(position, messages.get(position)
									.getStanaID());
						}
					}
				});
			}
			holder.picContainer.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (itemListener != null && position >= 0)
					{
						itemListener.onItemLongPress(position, holder.picImage);
					}
					return false;
				}
			});
			///更新阅后即焚状态
			updateBurnState(holder, position);
		}
		// 真心话
		else if (type == 7)
		{
			// True-words card: the question fills contentText, and each answer becomes a TextView
			// button rebuilt on every bind.
			if (messages.get(position)
					.getMsgFrom() == 0)
			{
				holder.contentText.setBackgroundResource(R.mipmap.ic_chat_right);
			}
			else
			{
				holder.contentText.setBackgroundResource(R.mipmap.ic_chat_left);
			}

			String content = messages.get(position)
					.getContent();
			if (!TextUtils.isEmpty(content))
			{
				// The content is JSON; a missing object, an empty answer list or empty content all
				// fall back to the network-error string with the answer area hidden.
				TrueWordsModel.DataEntity trueWords = new GsonUtils().fromJson(content,
						TrueWordsModel.DataEntity.class);
				if (trueWords != null)
				{
					holder.contentText.setMaxWidth(textMaxWidth);
					String question = trueWords.getQuestion();
					List<TrueWordsModel.DataEntity.AnswersEntity> answers = trueWords.getAnswers();
					holder.contentText.setText(toSpannable(question));
					if (answers != null && answers.size() > 0)
					{
						holder.trueWordContainer.setOnLongClickListener(new View.OnLongClickListener()
						{
							@Override
							public boolean onLongClick(View v)
							{
								if (itemListener != null && position >= 0)
								{
									itemListener.onItemLongPress(position, holder.trueWordContainer);
								}
								return false;
							}
						});

						holder.trueWordContainer.setOnLongClickListener(new View.OnLongClickListener()
						{
							@Override
							public boolean onLongClick(View v)
							{
								if (itemListener != null && position >= 0)
								{
									itemListener.onItemLongPress(position, holder.trueWordContainer);
								}
								return false;
							}
						});

						// Buttons from the holder's previous message are removed before new ones
						// are added.
						holder.trueWordsLayout.removeAllViews();
						// Button width is based on the question's character count times a
						// per-character width, capped at 6/11 of the screen minus a margin. For
						// example, 10 characters at 40 px give 400; with a cap of 589 - 15 = 574,
						// 400 stays under it, becomes 385, and adding a 72 px extra width gives
						// 457 px.
						int needSpace = holder.contentText.length() * trueWordCharWidth;
						int maxButtonWidth = screenWidth * 6 / 11 - itemMarginLarge;
						if (needSpace > maxButtonWidth)
						{
							needSpace = maxButtonWidth;
						}
						else
						{
							needSpace -= itemMarginLarge;
						}

						needSpace = trueWordExtraWidth + needSpace;
						// One params object is shared by all answer buttons, so they all get the
						// same width and margins.
						holder.trueWordsParams = new LinearLayout.LayoutParams(
								needSpace, RelativeLayout.LayoutParams.WRAP_CONTENT);
						holder.trueWordsParams.topMargin = itemMarginLarge;
						holder.trueWordsParams.leftMargin = itemMarginLarge;
						for (int i = 0; i < answers.size(); i++)
						{
							final String answer = answers.get(i)
									.getAnswer();
							final TextView answerView = new TextView(context);
							// Each button takes the answer's id as its view id.
							answerView.setId(answers.get(i)
									.getAID());
							answerView.setTextColor(ContextCompat.getColor(context,
									com.netease.nim.uikit.R.color.color_000000));
							answerView.setBackgroundResource(R.mipmap.bg_message_true_word_button);
							answerView.setText(answer);
							answerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
							// The touch listener consumes every event, so only this code reacts.
							// DOWN shows the pressed background, CANCEL restores it, and UP
							// restores it and reports the answer text with the message id. An
							// empty answer is not reported.
							answerView.setOnTouchListener(new View.OnTouchListener()
							{
								@Override
								public boolean onTouch(View v, MotionEvent event)
								{
									answerView.setTextColor(ContextCompat.getColor(context,
											com.netease.nim.uikit.R.color.color_000000));
									if (event.getAction() == MotionEvent.ACTION_DOWN)
									{
										answerView.setBackgroundResource(R.mipmap.bg_message_true_word_button_select);
									}
									else if (event.getAction() == MotionEvent.ACTION_UP)
									{
										answerView.setBackgroundResource(R.mipmap.bg_message_true_word_button);
										if (itemListener != null && !TextUtils.isEmpty(answer))
										{
											itemListener.onTrueWordAnswer(position, answer, messages.get(position)
													.getStanaID());
										}
									}
									else if (event.getAction() == MotionEvent.ACTION_CANCEL)
									{
										answerView.setBackgroundResource(R.mipmap.bg_message_true_word_button);
									}
									return true;
								}
							});
							answerView.setPadding(trueWordButtonPadding, trueWordButtonPadding, trueWordButtonPadding,
									trueWordButtonPadding);

							// Answers whose estimated width exceeds the button cap are
							// left-aligned, so wrapped lines start at the edge; shorter ones are
							// centered.
							if (answerView.length() * trueWordCharWidthFactor > maxButtonWidth)
								answerView.setGravity(Gravity.LEFT);
							else
								answerView.setGravity(Gravity.CENTER);

							answerView.setLayoutParams(holder.trueWordsParams);
							holder.trueWordsLayout.addView(answerView);
						}
					}
					else
					{
						holder.trueWordsLayout.setVisibility(View.GONE);
						holder.contentText.setText(context.getResources()
								.getString(R.string.chat_content_net_er));
					}
				}
				else
				{
					holder.trueWordsLayout.setVisibility(View.GONE);
					holder.contentText.setText(context.getResources()
							.getString(R.string.chat_content_net_er));
				}
			}
			else
			{
				holder.trueWordsLayout.setVisibility(View.GONE);
				holder.contentText.setText(context.getResources()
						.getString(R.string.chat_content_net_er));
			}
		}
		// 微视频 
		else if (type == 8)
		{
			// The video box gets a small gap on the side facing the avatar.
			holder.videoParams.topMargin = itemMarginSmall;
			if (messages.get(position)
					.getMsgFrom() == 0)
			{
				holder.videoParams.leftMargin = itemMarginSmall;
			}
			else
			{
				if (messages.get(position)
						.getMsgFrom() == 1)
				{
					holder.videoParams.rightMargin = itemMarginSmall;
				}
			}
			holder.videoContainer.setLayoutParams(holder.videoParams);
			holder.videoThumb.setLayoutParams(holder.videoThumbParams);
			if (messages.get(position)
					.getMsgFrom() == 1)
			{
				bubbleBackgroundRes = R.mipmap.ic_chat_left;
			}
			else if (messages.get(position)
					.getMsgFrom() == 0)
			{
				bubbleBackgroundRes = R.mipmap.ic_chat_right;
			}
			// Thumbnail target size matches the video box: 511 x 341 px on a 1080 px screen.
			imageLoader.setOverrideSize(screenWidth * 9 / 19, screenWidth * 6 / 19);
			boolean localVideo = FileUtils.isLocalFile(messages.get(position)
					.getFilePath());
			// A local video file shows its own frame through a file Uri. Otherwise the content
			// JSON supplies a thumbnail path, and empty content or a null parse loads an empty
			// path, leaving the placeholder.
			if (!TextUtils.isEmpty(messages.get(position)
					.getFilePath()) &&
					localVideo)
			{
				imageLoader.displayUri(context, Uri.fromFile(new File(messages.get(position)
								.getFilePath())),
						holder.videoThumb, R.mipmap.ic_default, bubbleBackgroundRes, bubblePosition);
			}
			else
			{
				String content = messages.get(position)
						.getContent();
				if (TextUtils.isEmpty(content))
					imageLoader.displaySourceResized(context, "", holder.videoThumb, R.mipmap.ic_default,
							bubbleBackgroundRes, bubblePosition);
				else
				{
					if (gsonHelper == null)
						gsonHelper = new GsonUtils();
					currentVideo = gsonHelper.fromJson(content, VideoModel.DataEntity.class);
					if (currentVideo != null)
						imageLoader.displaySourceResized(context, currentVideo.getThumbnailPath(), holder.videoThumb, R.mipmap.ic_default,
								bubbleBackgroundRes, bubblePosition);
					else
						imageLoader.displaySourceResized(context, "", holder.videoThumb, R.mipmap.ic_default,
								bubbleBackgroundRes, bubblePosition);
				}
			}

			holder.videoContainer.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (itemListener != null && position >= 0)
					{
						itemListener.onItemLongPress(position, holder.videoContainer);
					}
					return false;
				}
			});

			holder.videoContainer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (itemListener != null)
					{
						itemListener.onMessageClick(position, messages.get(position)
								.getStanaID());
					}
				}
			});
		}
		// 位置信息
		else if (type == 3)
		{
			// Location card: the small margin goes on the avatar side, and the bubble drawable
			// follows the sender.
			holder.positionContainerParams.topMargin = itemMarginSmall;
			if (messages.get(position)
					.getMsgFrom() == 0)
			{
				holder.positionContainerParams.leftMargin = itemMarginSmall;
				bubbleBackgroundRes = R.mipmap.ic_chat_right;
			}
			else if (messages.get(position)
					.getMsgFrom() == 1)
			{
				holder.positionContainerParams.rightMargin = itemMarginSmall;
				bubbleBackgroundRes = R.mipmap.ic_chat_left;
			}
			holder.positionContainer.setLayoutParams(holder.positionContainerParams);

			// A parse failure or a null result is caught and printed, leaving the name, address
			// and image as they were.
			try
			{
				Logger.debug("ChatAdapter content--position->" + messages.get(
								position)
								.getContent() + " position--->" +
								position);

				final PoiInfoModel poi = new GsonUtils().fromJson(messages.get(position)
						.getContent(), PoiInfoModel.class);
				// The image target size matches the location card: 690 x 490 px on a 1080 px
				// screen at density 3.
				imageLoader.setOverrideSize(screenWidth * 6 / 9 - ScreenUtil.dp2px(context, 10),
						screenWidth * 5 / 11);
				imageLoader.displaySourceResized(context, poi.getImg(), holder.positionImage,
						R.mipmap.ic_default, bubbleBackgroundRes, bubblePosition);

				// Empty name or address fields show a fixed placeholder text instead.
				if (!TextUtils.isEmpty(poi.getName()))
				{
					holder.positionNameText.setText(poi.getName());
				}
				else
				{
					holder.positionNameText.setText("未知");
				}

				if (!TextUtils.isEmpty(poi.getAddress()))
				{
					holder.positionAddressText.setText(poi.getAddress());
				}
				else
				{
					holder.positionAddressText.setText("未知");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			holder.positionImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (itemListener != null)
					{
						itemListener.onMessageClick(position, messages.get(position)
								.getStanaID());
					}
				}
			});
			holder.positionImage.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (itemListener != null && position >= 0)
					{
						itemListener.onItemLongPress(position, holder.positionContainer);
					}
					return false;
				}
			});
		}
		// 分享链接
		else if (type == 5)
		{
			// Share card: both sides use black text and differ only in the bubble drawable and the
			// margin side.
			holder.shareContainerParams.topMargin = itemMarginSmall;
			if (messages.get(position)
					.getMsgFrom() == 0)
			{
				holder.shareTitleText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_000000));
				holder.shareDescText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_000000));
				holder.shareContainer.setBackgroundResource(R.mipmap.ic_chat_right);
				holder.shareContainerParams.leftMargin = itemMarginSmall;
			}
			else if (messages.get(position)
					.getMsgFrom() == 1)
			{
				holder.shareTitleText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_000000));
				holder.shareDescText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_000000));
				holder.shareContainer.setBackgroundResource(R.mipmap.ic_chat_left);
				holder.shareContainerParams.rightMargin = itemMarginSmall;
			}
			holder.shareContainer.setLayoutParams(holder.shareContainerParams);
			holder.shareImageParams.addRule(RelativeLayout.BELOW, R.id.tv_share_title);
			holder.shareImageParams.topMargin = shareTopMargin;
			holder.shareImageParams.rightMargin = itemMarginLarge;
			holder.shareImage.setLayoutParams(holder.shareImageParams);

			String content = messages.get(position)
					.getContent();
			// Empty content or a failed parse shows the two link-error strings and removes the
			// click handler, so a recycled card does not keep an earlier link.
			if (TextUtils.isEmpty(content))
			{
				imageLoader.displayImage(context, "", holder.shareImage, R.mipmap.ic_default);
				holder.shareTitleText.setText(context.getResources()
						.getString(R.string.chat_content_link_er));
				holder.shareDescText.setText(context.getResources()
						.getString(R.string.chat_content_link_er1));
				holder.shareContainer.setOnClickListener(null);
			}
			else
			{
				final ChatShareModel model = new GsonUtils().fromJson(content, ChatShareModel.class);
				if (model != null)
				{
					imageLoader.displayImage(context, model.getImage(), holder.shareImage, R.mipmap.ic_default);
					holder.shareTitleText.setText(model.getTitle());
					holder.shareDescText.setText(model.getDesc());
					holder.shareContainer.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (itemListener != null)
							{
								// The card's own type and id go to the listener, not the message
								// position.
								itemListener.onIndexAction(model.getType(), model.getId());
							}
						}
					});
				}
				else
				{
					imageLoader.displayImage(context, "", holder.shareImage, R.mipmap.ic_default);
					holder.shareTitleText.setText(context.getResources()
							.getString(R.string.chat_content_link_er));
					holder.shareDescText.setText(context.getResources()
							.getString(R.string.chat_content_link_er1));
					holder.shareContainer.setOnClickListener(null);
				}
			}
			holder.shareContainer.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (itemListener != null && position >= 0)
					{
						itemListener.onItemLongPress(position, holder.shareContainer);
					}
					return false;
				}
			});
		}
		//撤消
		else if (type == 6)
		{
			// Withdraw notice. When the content is empty, the message is a burn message and it
			// belongs to the current account, the notice text is filled from a resource. The same
			// text and content_type 6 are then written to the stored message.
			holder.withdrawText.setVisibility(View.VISIBLE);
			holder.joinText.setVisibility(View.GONE);
			if (TextUtils.isEmpty(messages.get(position)
					.getContent()) &&
					messages.get(position)
							.getBurnState() == 1 &&
					messages.get(position)
							.getUserID()
							.equals(UserInfoDao.getUserString("account")))
			{
				holder.withdrawText.setText(context.getResources()
						.getString(R.string.chatting_text8));

				ChatMessageDao.updateMessageField(messages.get(position)
								.getStanaID(), UserInfoDao.getUserString("account"),
						messages.get(position)
								.getTo(), "content", context.getResources()
								.getString(R.string.chatting_text8));

				ChatMessageDao.updateMessageIntField(messages.get(position)
								.getStanaID(), UserInfoDao.getUserString("account"),
						messages.get(position)
								.getTo(), "content_type", 6);
			}
			else
			{
				holder.withdrawText.setText(messages.get(position)
						.getContent());
			}
		}
		// 加入提示
		else if (messages.get(position)
				.getContentType() == 4)
		{
			holder.withdrawText.setVisibility(View.GONE);
			holder.joinText.setVisibility(View.VISIBLE);
			holder.joinText.setText(messages.get(position)
					.getContent());
		}
		// 语音
		else if (type == 2)
		{
			// A new listener is created on every bind, so its countdown and playback fields start
			// fresh each time the row is rebound.
			holder.voiceContainer.setOnClickListener(new MessageClickListener(holder, position));
			if (messages.get(position)
					.getMsgFrom() == 0)
			{
				holder.bubbleFrameParams.gravity = Gravity.LEFT | Gravity.TOP;
				holder.burnCountText.setGravity(Gravity.CENTER);
				holder.burnCountText.setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding);
				holder.burnCountText.setLayoutParams(holder.bubbleFrameParams);
			}
			else
			{
				holder.bubbleFrameParams.gravity = Gravity.RIGHT | Gravity.TOP;
				holder.burnCountText.setGravity(Gravity.CENTER);
				holder.burnCountText.setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding);
				holder.burnCountText.setLayoutParams(holder.bubbleFrameParams);
			}

			holder.voiceContainer.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (itemListener != null && position >= 0)
					{
						itemListener.onItemLongPress(position, holder.voiceContainer);
					}
					return false;
				}
			});
			// The bubble grows 15 px per recorded second from a default width, capped at 6/11 of
			// the screen. With a 300 px default, 10 s gives 450 px; 60 s would give 1200 px but is
			// capped at 589 px on a 1080 px screen.
			voiceBubbleWidth = voiceDefaultWidth + 15 * messages.get(position)
					.getRecordTime();
			if (voiceBubbleWidth > screenWidth * 6 / 11)
				voiceBubbleWidth = screenWidth * 6 / 11;
			holder.voiceParams = new FrameLayout.LayoutParams(voiceBubbleWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.voiceParams.topMargin = itemMarginSmall;
			// leftParams places the load frame, which also carries the duration text, beside
			// fr_content on the side away from the avatar.
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (messages.get(position)
					.getMsgFrom() == 0)
			{
				holder.voiceContainer.setBackgroundResource(R.mipmap.ic_chat_right);
				centerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				leftParams.addRule(RelativeLayout.LEFT_OF, R.id.fr_content);
				leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
				leftParams.rightMargin = itemMarginSmall;
				holder.voiceParams.leftMargin = itemMarginSmall;
			}
			else
			{
				holder.voiceContainer.setBackgroundResource(R.mipmap.ic_chat_left);
				centerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				leftParams.addRule(RelativeLayout.RIGHT_OF, R.id.fr_content);
				leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
				leftParams.leftMargin = itemMarginSmall;
				holder.voiceParams.rightMargin = itemMarginSmall;
			}
			// Playback animations replace this background, so it is reset to the idle icon on each
			// bind.
			holder.voiceIcon.setBackgroundResource(R.mipmap.ic_voice_play_right_03);
			holder.voiceContainer.setGravity(Gravity.CENTER);
			holder.contentFrame.setLayoutParams(centerParams);
			holder.loadFrame.setLayoutParams(leftParams);
			holder.voiceContainer.setLayoutParams(holder.voiceParams);
			updateBurnState(holder, position);
		}
		//发送的状态  ( ﾉﾟ0ﾟ)ﾉ
		if (type != 6 && type != 4)
		{
			if (messages.get(position)
					.getSendState() == 0)
			{
				if (messages.get(position)
						.getContentType() == 2)
				{
					holder.loadFrame.setVisibility(View.VISIBLE);
					holder.loadBar.setVisibility(View.GONE);
					holder.sendStateText.setVisibility(View.GONE);
					holder.contentText.setVisibility(View.VISIBLE);
					// Duration shown as seconds followed by a double-quote mark, e.g. 12".
					holder.contentText.setText(messages.get(position)
							.getRecordTime() + "\"");
					holder.sendStateText.setOnClickListener(null);
				}
				else
				{
					hideSendState(holder);
				}
			}
			else if (messages.get(position)
					.getSendState() == 2)
			{
				showSendFailed(holder);
				holder.sendStateText.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (itemListener != null)
						{
							Logger.error("重新发送的消息内容 = " + messages.get(position)
									.getContent());
							itemListener.onResendClick(position);
						}
					}
				});
			}
			else if (messages.get(position)
					.getSendState() == 1)
			{
				showSendSuccess(holder);
			}
			else
			{
				hideSendState(holder);
			}
		}
		//时间
		if (position >= 5)
		{
			String time = messages.get(position)
					.getTime();
			String beforeTime = position < 5 ? "" : messages.get(position - 5)
					.getTime();
			if (TextUtils.isEmpty(beforeTime))
			{
				holder.timeText.setVisibility(View.GONE);
			}
			else
			{
				if (TimeUtil.timeDiff(beforeTime, time) > 4)
				{
					if (TimeUtil.timeDiff(messages.get(position - 1)
							.getTime(), time) > 4)
					{
						holder.timeText.setVisibility(View.VISIBLE);
						holder.timeText.setText(TimeUtil.formatTime(messages.get(position)
								.getTime()));
					}
					else
					{
						holder.timeText.setVisibility(View.GONE);
					}
				}
				else
				{
					holder.timeText.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			// Positions 1 to 4 never show a header; position 0 shows one unless it is a withdraw
			// notice.
			if (position == 0 &&
					messages.get(position)
							.getContentType() != 6)
			{
				holder.timeText.setVisibility(View.VISIBLE);
				holder.timeText.setText(TimeUtil.formatTime(messages.get(position)
						.getTime()));
			}
			else
			{
				holder.timeText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createMessageHolder(parent, viewType);
	}

	@Override
	public int getItemCount()
	{
		return messages.size();
	}

	@Override
	public void onBindViewHolder(MessageViewHolder holder, int position)
	{
		bindMessage(holder, position);
	}

	/**
	 * Content types 0 to 8 map to themselves, and any other value, including the rewritten newer
	 * types, maps to 0 so it renders as text.
	 */
	@Override
	public int getItemViewType(int position)
	{
		return messages.get(position)
				.getContentType() == 0 ? 0
				: messages.get(position)
				.getContentType() == 1 ? 1
				: messages.get(position)
				.getContentType() == 7 ? 7
				: messages.get(position)
				.getContentType() == 8 ? 8
				: messages.get(position)
				.getContentType() == 3 ? 3
				: messages.get(position)
				.getContentType() == 5 ? 5
				: messages.get(position)
				.getContentType() == 6 ? 6
				: messages.get(position)
				.getContentType() == 4 ? 4
				: messages.get(position)
				.getContentType() == 2 ? 2
				: 0;
	}

	@Override
	public void onViewDetachedFromWindow(MessageViewHolder holder)
	{
		recycleHolder(holder);
	}

	/**
	 * Only calls the default detach handling; no playback or countdown is stopped here.
	 */
	public void recycleHolder(MessageViewHolder holder)
	{
		super.onViewDetachedFromWindow(holder);
	}

	/**
	 * Replaces the list reference without notifying, so the caller must trigger a refresh; the
	 * handlers and listeners read this field when they run.
	 */
	public void setMessages(List<ChatMessage> messages)
	{
		this.messages = messages;
	}

	/**
	 * Returns the live list, so changes made by the caller affect the adapter and the running
	 * countdowns.
	 */
	public List<ChatMessage> getMessages()
	{
		return messages;
	}

	/**
	 * Sent state: the progress bar is visible, the state text is hidden, and its resend click and
	 * background are cleared.
	 */
	public void showSendSuccess(MessageViewHolder holder)
	{
		holder.loadFrame.setVisibility(View.VISIBLE);
		holder.loadBar.setVisibility(View.VISIBLE);
		holder.sendStateText.setVisibility(View.GONE);
		holder.sendStateText.setOnClickListener(null);
		holder.sendStateText.setBackgroundResource(android.R.color.transparent);
	}

	/**
	 * Failed state: the text is blanked so only the failed icon background shows; bindMessage
	 * attaches the resend click afterwards.
	 */
	public void showSendFailed(MessageViewHolder holder)
	{
		holder.loadFrame.setVisibility(View.VISIBLE);
		holder.loadBar.setVisibility(View.GONE);
		holder.sendStateText.setVisibility(View.VISIBLE);
		holder.sendStateText.setText("");
		holder.sendStateText.setBackgroundResource(R.mipmap.ic_message_send_fail);
	}

	/**
	 * Hides the whole load frame and clears the resend click and icon, so a recycled row cannot
	 * resend the wrong message.
	 */
	public void hideSendState(MessageViewHolder holder)
	{
		holder.loadFrame.setVisibility(View.GONE);
		holder.loadBar.setVisibility(View.GONE);
		holder.sendStateText.setVisibility(View.GONE);
		holder.sendStateText.setOnClickListener(null);
		holder.sendStateText.setBackgroundResource(android.R.color.transparent);
	}

	/**
	 * Sets the burn badge and the visible content from burnState, sendState, readState, sender and
	 * content type. readState 1 means not yet opened, and the click handlers set it to 0. Text and
	 * voice rows show the lock until opened and then the remaining burnTime, which the countdowns
	 * decrease and which triggers a rebind through notifyItemChanged.
	 */
	private void updateBurnState(MessageViewHolder holder, int position)
	{
		if (messages.get(position)
				.getBurnState() == 1)
		{
			// Send state 1: own text shows its content, incoming text shows the tap-to-view
			// placeholder with its icon, voice shows the duration, and the badge is always the
			// lock.
			if (messages.get(position)
					.getSendState() == 1)
			{
				holder.burnCountText.setVisibility(View.VISIBLE);
				if (messages.get(position)
						.getContentType() == 0)
				{
					holder.textContainer.setVisibility(View.VISIBLE);
					if (messages.get(position)
							.getMsgFrom() == 0)
					{
						holder.contentText.setText(toSpannable(messages.get(position)
								.getContent()));
						holder.textPicImage.setVisibility(View.GONE);
					}
					else
					{
						holder.contentText.setText(context.getString(R.string.chat_click_lookcontent));
						holder.textPicImage.setVisibility(View.VISIBLE);
					}
				}
				else if (messages.get(position)
						.getContentType() == 2)
				{
					holder.contentText.setVisibility(View.VISIBLE);
					holder.contentText.setText(messages.get(position)
							.getRecordTime() + "\"");
				}
				showBurnLocked(holder);
			}
			else
			{
				// Other send states: text shows the content with a countdown once opened
				// (readState 0), and the lock with the sender-based placeholder while unopened.
				holder.burnCountText.setVisibility(View.VISIBLE);
				if (messages.get(position)
						.getContentType() == 0)
				{
					holder.textContainer.setVisibility(View.VISIBLE);
					if (messages.get(position)
							.getReadState() == 0)
					{
						holder.textPicImage.setVisibility(View.GONE);
						holder.contentText.setText(toSpannable(messages.get(position)
								.getContent()));
						showBurnCountdown(holder, messages.get(position)
								.getBurnTime());
					}
					else
					{
						if (messages.get(position)
								.getMsgFrom() == 0)
						{
							holder.textPicImage.setVisibility(View.GONE);
							holder.contentText.setText(toSpannable(messages.get(position)
									.getContent()));
						}
						else
						{
							holder.textPicImage.setVisibility(View.VISIBLE);
							holder.contentText.setText(context.getString(R.string.chat_click_lookcontent));
						}
						showBurnLocked(holder);
					}
				}
				else if (messages.get(position)
						.getContentType() == 1)
				{
					// Pictures only switch between countdown and lock; the image itself was chosen
					// in bindMessage.
					if (messages.get(position)
							.getReadState() == 0)
					{
						showBurnCountdown(holder, messages.get(position)
								.getBurnTime());
					}
					else
					{
						showBurnLocked(holder);
					}
				}
				else
				{
					holder.contentText.setVisibility(View.VISIBLE);
					holder.contentText.setText(messages.get(position)
							.getRecordTime() + "\"");
					// The voice countdown applies only to an opened incoming message; own voice
					// messages keep the lock.
					if (messages.get(position)
							.getReadState() == 0 &&
							messages.get(position)
									.getMsgFrom() == 1)
					{
						showBurnCountdown(holder, messages.get(position)
								.getBurnTime());
					}
					else
					{
						showBurnLocked(holder);
					}
				}
			}
		}
		else
		{
			// Non-burn rows hide the badge, but its lock background is still set, so a recycled
			// row never keeps a countdown look.
			holder.burnCountText.setVisibility(View.GONE);
			showBurnLocked(holder);
			if (messages.get(position)
					.getContentType() == 2)
			{
				holder.contentText.setVisibility(View.VISIBLE);
				holder.contentText.setText(messages.get(position)
						.getRecordTime() + "\"");
			}
			else if (messages.get(position)
					.getContentType() == 0)
			{
				holder.textContainer.setVisibility(View.VISIBLE);
				holder.textPicImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Clearing the text matters: the same view shows a countdown number in the other state.
	 */
	private void showBurnLocked(MessageViewHolder holder)
	{
		holder.burnCountText.setText("");
		holder.burnCountText.setBackgroundResource(R.mipmap.ic_fire_after_reading_lock);
	}

	/**
	 * Shows the remaining seconds as text on an oval background.
	 */
	private void showBurnCountdown(MessageViewHolder holder, int seconds)
	{
		holder.burnCountText.setText(seconds + "");
		holder.burnCountText.setBackgroundResource(R.drawable.bg_round_oval_bgce4001c);
	}

	/**
	 * senderType 1 selects the left animation and 0 the right one; senderType must be one of
	 * these, and the drawable must be an AnimationDrawable. The animation is kept in
	 * voiceAnimation so the completion handler can stop it.
	 */
	public void playVoiceAnimation(ImageView voiceIcon, int senderType)
	{
		int res = 0;
		if (senderType == 1)
			res = R.drawable.ic_left_voice_play;
		else if (senderType == 0)
			res = R.drawable.ic_right_voice_play;
		voiceAnimation = (AnimationDrawable) context.getResources()
				.getDrawable(res);
		voiceIcon.setBackgroundDrawable(voiceAnimation);
		voiceAnimation.start();
	}

	/**
	 * The listener may be null; every callback site checks for null before calling it.
	 */
	public void setItemListener(ChatItemListener listener)
	{
		this.itemListener = listener;
	}

	/**
	 * Callbacks from rows to the screen that owns the adapter. Each receives either the row
	 * position or the message id, and onBurnComplete fires once a burn countdown reaches zero,
	 * before the message is removed.
	 */
	public interface ChatItemListener
	{
		public void onResendClick(int position);

		public void onIndexAction(int type, int id);

		public void onItemLongPress(int position, View view);

		public void onMessageClick(int position, String messageId);

		public void onTrueWordAnswer(int position, String answer, String messageId);

		/**
		 * burnFrom is the recipient of the last message when the burned message is last, otherwise
		 * empty. The last-message fields describe the message that will become last, filled only
		 * when the list had more than one item. isLastPlayed tells whether the burned message was
		 * the last in the list.
		 */
		public void onBurnComplete(String messageId, String burnFrom, String lastMessageContent,
								   int lastMessageType, int burnState, boolean isLastItem,
								   boolean isLastPlayed);

		public void onAvatarClick(int position);
	}

	/**
	 * Handles taps on burn text, burn pictures and voice rows for one position. The first tap on a
	 * burn item opens it, deletes its stored record and starts a countdown; voice taps play the
	 * audio on a worker thread. Its fields carry state from the tap to playHandler, and later taps
	 * on the same listener are ignored while burnStarted is true.
	 */
	public class MessageClickListener implements View.OnClickListener
	{

		private int position;
		public MessageViewHolder holder;

		public MessageClickListener(MessageViewHolder holder, int position)
		{
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			// An incoming message whose sendState is not 0 only gets a toast; nothing is opened or
			// played.
			if (messages.get(position)
					.getSendState() != 0 &&
					1 == messages.get(position)
							.getMsgFrom())
			{
				Logger.showToast(context, context.getString(R.string.chatting_toast8));
			}
			else if (v == this.holder.textContainer)
			{
				if (position < messages.size() &&
						1 == messages.get(position)
								.getMsgFrom())
				{
					// Opening a burn text reveals the real content, shows the full burn time on
					// the badge and marks the message opened in memory.
					holder.textContainer.setVisibility(View.VISIBLE);
					holder.textPicImage.setVisibility(View.GONE);
					holder.burnCountText.setText(messages.get(position)
							.getBurnTime() + "");
					holder.burnCountText.setBackgroundResource(R.drawable.bg_round_oval_bgce4001c);
					holder.contentText.setText(toSpannable(messages.get(position)
							.getContent()));
					if (messages.get(position)
							.getReadState() == 1)
						messages.get(position)
								.setReadState(0);
					// The stored record is deleted as soon as the message is opened, so it is gone
					// from storage even if the countdown never finishes.
					ChatMessageDao.deleteByUserAndMsgId(AlvetiaApplication.getInstance()
							.getDatabase(), messages.get(position)
							.getUserID(), messages.get(position)
							.getStanaID());
					if (!burnStarted)
					{
						burnStarted = true;
						remainingBurn = messages.get(position)
								.getBurnTime();
						// isLastMessage is true only when this is the list's single message;
						// BurnCountdownTask then skips the previous-message fields.
						if (messages.size() == 1 && position < messages.size())
						{
							burnTask = new BurnCountdownTask(holder, messages.get(position)
									.getStanaID(), true, remainingBurn);
						}
						else
						{
							if (position >= 0 && position < messages.size())
							{
								burnTask = new BurnCountdownTask(holder, messages.get(position)
										.getStanaID(), false, remainingBurn);
							}
						}
						// The first tick comes after 100 ms, then one every second, on the
						// adapter's shared timer thread; the task reaches the UI only through its
						// Handler.
						burnTimer.schedule(burnTask, 100, 1000);
					}
				}
			}
			else if (v == this.holder.picContainer)
			{
				// A burn picture opens only while unopened (readState 1), and the viewer activity
				// starts only with the first countdown of this listener. The message is passed as
				// Serializable, so ChatMessage must implement it.
				if (position < messages.size() &&
						messages.get(position)
								.getReadState() == 1)
				{
					messages.get(position)
							.setReadState(0);
					ChatMessageDao.deleteByUserAndMsgId(AlvetiaApplication.getInstance()
							.getDatabase(), messages.get(position)
							.getUserID(), messages.get(position)
							.getStanaID());
					if (!burnStarted)
					{
						burnStarted = true;
						remainingBurn = messages.get(position)
								.getBurnTime();
						if (messages.size() == 1 && position < messages.size())
						{
							burnTask = new BurnCountdownTask(holder, messages.get(position)
									.getStanaID(), true, remainingBurn);
						}
						else if (position >= 0 && position < messages.size())
						{
							burnTask = new BurnCountdownTask(holder, messages.get(position)
									.getStanaID(), false, remainingBurn);
						}
						burnTimer.schedule(burnTask, 100, 1000);
						Intent intent = new Intent(context, BurnImagesShowActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("message", (Serializable) messages.get(position));
						context.startActivity(intent);
					}
				}
			}
			else if (v == this.holder.voiceContainer)
			{
				// Stops the previously playing row's animation and resets its icon before a new
				// play starts.
				if (playingHolder != null)
				{
					if (playingAnimation != null)
					{
						playingAnimation.stop();
					}
					playingHolder.voiceIcon.setBackgroundResource(R.drawable.ic_right_voice_play);
				}
				// Playback runs off the UI thread because it opens a network connection. The
				// thread prepares a Looper, and Looper.loop keeps it alive until completion or an
				// error path calls quit.
				Thread thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						Looper.prepare();
						final Looper looper = Looper.myLooper();
						playingHolder = holder;
						playingPosition = position;
						// Captures the animation currently in voiceAnimation; this play's own
						// animation starts later, when playHandler handles message 0.
						playingAnimation = voiceAnimation;
						// Drops a pending stop request so an earlier completion cannot stop the
						// animation of this play.
						playHandler.removeMessages(1);
						// For a burn voice message: delete the stored record if incoming, mark it
						// opened, and record its id, sender, burn time and whether it is the only
						// message. Only incoming messages get a per-second TimerTask that sends 2
						// on each tick and 4 when the count reaches zero.
						if (messages.get(position)
								.getBurnState() == 1)
						{
							if (messages.get(position)
									.getMsgFrom() == 1)
							{
								ChatMessageDao.deleteByUserAndMsgId(AlvetiaApplication.getInstance()
										.getDatabase(), messages.get(position)
										.getUserID(), messages.get(position)
										.getStanaID());
							}
							messages.get(position)
									.setReadState(0);
							messageId = messages.get(position)
									.getStanaID();
							senderType = messages.get(position)
									.getMsgFrom();
							remainingBurn = messages.get(position)
									.getBurnTime();
							if (messages.size() == 1 && position < messages.size())
							{
								isLastItem = true;
							}
							else if (position >= 0 && position < messages.size())
							{
								isLastItem = false;
							}
							if (senderType == 1)
							{
								Timer timer = new Timer();
								timer.schedule(new TimerTask()
								{
									@Override
									public void run()
									{
										if (remainingBurn == 0)
										{
											playHandler.sendEmptyMessage(4);
											this.cancel();
										}
										else
										{
											remainingBurn -= 1;
											playHandler.sendEmptyMessage(2);
										}
									}
								}, 0, 1000);
							}
						}
						Logger.debug(">>语音路径>>" + messages.get(position)
								.getContent());
						// Empty content skips playback, and the thread ends without looping.
						if (!TextUtils.isEmpty(messages.get(position)
								.getContent()))
						{
							try
							{
								URL url = new URL(messages.get(position)
										.getContent());
								HttpURLConnection conn = (HttpURLConnection) url.openConnection();
								// A 404 posts the error toast and returns before Looper.loop,
								// ending the thread; a 200 starts the animation and the audio; any
								// other code or exception posts the toast and quits the looper.
								if (conn.getResponseCode() == 404)
								{
									Logger.error(">>>网络音频文件不存在");
									playHandler.sendEmptyMessage(3);
									return;
								}
								else if (conn.getResponseCode() == 200)
								{
									Logger.error(">>>>网络音频文件存在");
									Logger.error(">>>>开始播放语音");
									playHandler.sendEmptyMessage(0);
									ProximityAudioPlayer.playAudio(messages.get(position)
													.getContent(),
											new MediaPlayer.OnCompletionListener()
											{
												@Override
												public void onCompletion(MediaPlayer mp)
												{
													playHandler.sendEmptyMessage(1);
													looper.quit();
												}
											});
								}
								else
								{
									playHandler.sendEmptyMessage(3);
									looper.quit();
								}
							}
							catch (Exception e)
							{
								Logger.error(">>网络音频文件获取失败");
								playHandler.sendEmptyMessage(3);
								e.printStackTrace();
								looper.quit();
							}
							Looper.loop();
						}
					}
				});
				thread.start();
			}
		}

		/**
		 * Shared between the worker thread, the voice timer task and playHandler; they are written
		 * before the timer and handler read them.
		 */
		private String messageId;
		private int senderType;
		private int remainingBurn = 0;
		private boolean burnStarted = false, isLastItem, isLastPlayed = false;

		/**
		 * Created when the listener is built during binding, so it runs on the main thread. Codes:
		 * 0 starts the voice animation, 1 stops it and resets the icon, 2 writes the remaining
		 * seconds into the message, 3 shows the error toast, and 4 completes the burn. Codes 2 and
		 * 4 look the message up by id, because removals shift positions.
		 */
		private Handler playHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 0:
						playVoiceAnimation(MessageClickListener.this.holder.voiceIcon, senderType);
						break;
					case 1:
						if (voiceAnimation != null)
							voiceAnimation.stop();
						MessageClickListener.this.holder.voiceIcon.setBackgroundResource(R.drawable.ic_right_voice_play);
						break;
					case 2:
						if (!TextUtils.isEmpty(messageId) && messages != null && messages.size() > 0)
						{
							for (int i = 0; i < messages.size(); i++)
							{
								if (TextUtils.equals(messageId, messages.get(i)
										.getStanaID()))
								{
									messages.get(i)
											.setBurnTime(remainingBurn);
									// Only the matching row is refreshed; its rebind redraws the
									// badge from the updated burnTime.
									notifyItemChanged(i);
									return;
								}
							}
						}
						break;
					case 3:
						Logger.showToast(context, context.getString(R.string.chack_voice_error));
						break;
					case 4:
						if (!TextUtils.isEmpty(messageId) && messages != null && messages.size() > 0)
						{
							for (int i = 0; i < messages.size(); i++)
							{
								if (TextUtils.equals(messageId, messages.get(i)
										.getStanaID()))
								{
									if (itemListener != null)
									{
										int contentType = 0;
										int burnState = 0;
										String messageContent = "", userID = "";
										// When the burned message is last, the message just before
										// it (size - 2) will become the last one, so its content,
										// type and burn state are reported. For example, burning
										// index 4 of five messages reports item 3.
										if (TextUtils.equals(messageId, messages.get(messages.size() - 1)
												.getStanaID()))
										{
											isLastPlayed = true;
											userID = messages.get(messages.size() - 1)
													.getTo();
											if (!isLastItem && messages.size() > 1)
											{
												messageContent = messages.get(messages.size() - 2)
														.getContent();
												contentType = messages.get(messages.size() - 2)
														.getContentType();
												burnState = messages.get(messages.size() - 2)
														.getBurnState();
											}
										}
										else
										{
											isLastPlayed = false;
										}
										itemListener.onBurnComplete(messageId, userID, messageContent,
												contentType, burnState, isLastItem, isLastPlayed);
									}
									// The message is removed only after the listener has been
									// told, and the full refresh re-indexes every row.
									messages.remove(i);
									notifyDataSetChanged();
									return;
								}
							}
						}
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Counts a burn text or picture down on the timer thread, once per second. Each tick
	 * decrements and asks the handler to store the value; when the count is already 0, it asks the
	 * handler to finish the burn and cancels itself. With a burn time of 3, the ticks at 0.1, 1.1
	 * and 2.1 s show 2, 1 and 0, and the tick at 3.1 s removes the message.
	 */
	class BurnCountdownTask extends TimerTask
	{

		private String messageId;
		private int remainingSeconds;
		private boolean isLastMessage, burnFinished = false;

		/**
		 * The holder argument is not kept; all updates go through the message list by id.
		 */
		public BurnCountdownTask(MessageViewHolder holder, String messageId, boolean isLastMessage, int burnTime)
		{
			this.messageId = messageId;
			this.isLastMessage = isLastMessage;
			this.remainingSeconds = burnTime;
		}

		/**
		 * Created in the task's constructor, which runs in a click handler on the main thread, so
		 * both cases touch the list and the adapter on the main thread. Case 0 stores the
		 * remaining seconds; case 1 reports the completion and removes the message, as playHandler
		 * does for voice.
		 */
		private Handler burnHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 0:
						if (!TextUtils.isEmpty(messageId) && messages != null && messages.size() > 0)
						{
							for (int i = 0; i < messages.size(); i++)
							{
								if (TextUtils.equals(messageId, messages.get(i)
										.getStanaID()))
								{
									messages.get(i)
											.setBurnTime(remainingSeconds);
									notifyItemChanged(i);
									return;
								}
							}
						}
						break;
					case 1:
						if (!TextUtils.isEmpty(messageId) && messages != null && messages.size() > 0)
						{
							for (int i = 0; i < messages.size(); i++)
							{
								if (TextUtils.equals(messageId, messages.get(i)
										.getStanaID()))
								{
									if (itemListener != null)
									{
										int contentType = 0;
										int burnState = 0;
										String messageContent = "", userID = "";
										if (TextUtils.equals(messageId, messages.get(messages.size() - 1)
												.getStanaID()))
										{
											burnFinished = true;
											userID = messages.get(messages.size() - 1)
													.getTo();
											if (!isLastMessage && messages.size() > 1)
											{
												messageContent = messages.get(messages.size() - 2)
														.getContent();
												contentType = messages.get(messages.size() - 2)
														.getContentType();
												burnState = messages.get(messages.size() - 2)
														.getBurnState();
											}
										}
										else
										{
											burnFinished = false;
										}
										itemListener.onBurnComplete(messageId, userID, messageContent,
												contentType, burnState, isLastMessage, burnFinished);
									}
									messages.remove(i);
									notifyDataSetChanged();
									return;
								}
							}
						}
						break;

				}
				super.handleMessage(msg);
			}
		};

		@Override
		public void run()
		{
			// The zero check comes before the decrement, so the message stays visible for one
			// extra tick showing 0.
			if (remainingSeconds == 0)
			{
				burnHandler.sendEmptyMessage(1);
				this.cancel();
			}
			else
			{
				remainingSeconds = remainingSeconds - 1;
				burnHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Holds the views of one row. The constructor looks up only the views that exist in the layout
	 * for its view type, so fields for other types stay null; bindMessage relies on the same type
	 * mapping to touch only the fields that exist.
	 */
	class MessageViewHolder extends RecyclerView.ViewHolder
	{
		private TextView nameText;
		private TextView contentText;
		private TextView timeText;
		private TextView burnCountText;
		private TextView shareTitleText;
		private TextView shareDescText;
		private TextView withdrawText;
		private TextView positionNameText;
		private TextView positionAddressText;
		private TextView joinText;
		private TextView sexText;
		private TextView cityTagText;
		private TextView sendStateText;
		private TextView picDefaultText;

		private RelativeLayout trueWordContainer;
		private RelativeLayout positionContainer;
		private RelativeLayout videoContainer;
		private RelativeLayout shareContainer;
		private RelativeLayout avatarContainer;
		private RelativeLayout picContainer;
		private RelativeLayout voiceContainer;

		private LinearLayout userInfoLayout;
		private LinearLayout trueWordsLayout;
		private LinearLayout contentLayout;
		private LinearLayout picLayout;
		private LinearLayout textContainer;

		private ImageView avatarImage;
		private ImageView picImage;
		private ImageView positionImage;
		private ImageView shareImage;
		private ImageView videoThumb;
		private ImageView approveIcon;
		private ImageView picDefaultIcon;
		private ImageView textPicImage;
		private ImageView voiceIcon;

		private FrameLayout contentFrame;
		private FrameLayout loadFrame;

		private ProgressBar loadBar;

		private FrameLayout.LayoutParams voiceParams;
		private LinearLayout.LayoutParams trueWordsParams;
		private LinearLayout.LayoutParams positionContainerParams;
		private LinearLayout.LayoutParams videoParams;
		private LinearLayout.LayoutParams picParams;
		private LinearLayout.LayoutParams shareContainerParams;
		private FrameLayout.LayoutParams textParams;
		private FrameLayout.LayoutParams bubbleFrameParams;
		private FrameLayout.LayoutParams picContainerParams;
		private RelativeLayout.LayoutParams userInfoParams;
		private RelativeLayout.LayoutParams avatarImageParams;
		private RelativeLayout.LayoutParams avatarContainerParams;
		private RelativeLayout.LayoutParams videoThumbParams;
		private RelativeLayout.LayoutParams shareImageParams;
		private RelativeLayout.LayoutParams picImageParams;

		/**
		 * Estimated name width from setNameText.
		 */
		private int textWidth;
		SpannableStringBuilder textSpannable;
		SpannableStringBuilder atSpannable;
		List<ChatATModel.ListEntity> atUsers;

		public MessageViewHolder(View itemView, int viewType)
		{
			super(itemView);
			if (viewType == 1)
			{
				picImage = (ImageView) itemView.findViewById(R.id.iv_content);
				picContainer = (RelativeLayout) itemView.findViewById(R.id.rl_pic);
				picLayout = (LinearLayout) itemView.findViewById(R.id.ll_pic);
				contentFrame = (FrameLayout) itemView.findViewById(R.id.fr_content);
				burnCountText = (TextView) itemView.findViewById(R.id.tv_burn_count);
				picDefaultIcon = (ImageView) itemView.findViewById(R.id.iv_pic_default);
				picDefaultText = (TextView) itemView.findViewById(R.id.tv_pic_default);
			}
			else if (viewType == 7)
			{
				contentText = (TextView) itemView.findViewById(R.id.tv_content);
				trueWordsLayout = (LinearLayout) itemView.findViewById(R.id.ll_truewords);
				trueWordContainer = (RelativeLayout) itemView.findViewById(R.id.rl_trueword);
			}
			else if (viewType == 8)
			{
				videoContainer = (RelativeLayout) itemView.findViewById(R.id.rl_video);
				videoThumb = (ImageView) itemView.findViewById(R.id.iv_video);
			}
			else if (viewType == 3)
			{
				positionContainer = (RelativeLayout) itemView.findViewById(R.id.rl_position);
				positionImage = (ImageView) itemView.findViewById(R.id.img_content);
				positionAddressText = (TextView) itemView.findViewById(R.id.tv_position_address);
				positionNameText = (TextView) itemView.findViewById(R.id.tv_position_name);
			}
			else if (viewType == 5)
			{
				shareContainer = (RelativeLayout) itemView.findViewById(R.id.rl_content_share);
				shareImage = (ImageView) itemView.findViewById(R.id.img_share);
				shareTitleText = (TextView) itemView.findViewById(R.id.tv_share_title);
				shareDescText = (TextView) itemView.findViewById(R.id.tv_share_content);
			}
			else if (viewType == 2)
			{
				voiceContainer = (RelativeLayout) itemView.findViewById(R.id.rl_voice);
				voiceIcon = (ImageView) itemView.findViewById(R.id.img_voice);
				contentText = (TextView) itemView.findViewById(R.id.tv_content);
				burnCountText = (TextView) itemView.findViewById(R.id.tv_burn_count);
				contentFrame = (FrameLayout) itemView.findViewById(R.id.fr_content);
			}
			else
			{
				contentText =
						(TextView) itemView.findViewById(R.id.tv_content);
				burnCountText =
						(TextView) itemView.findViewById(R.id.tv_burn_count);
				contentFrame =
						(FrameLayout) itemView.findViewById(R.id.fr_content);
				textContainer =
						(LinearLayout) itemView.findViewById(R.id.ll_text);
				textPicImage =
						(ImageView) itemView.findViewById(R.id.iv_text_pic);
				// Created once per holder; bindMessage only changes its margins before assigning
				// it to the text container.
				textParams = new FrameLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			timeText =
					(TextView) itemView.findViewById(R.id.tv_time);
			// Notice rows get the withdraw and join texts; every other type gets the avatar, name,
			// user-info and send-state views.
			if (viewType == 6 || viewType == 4)
			{
				withdrawText =
						(TextView) itemView.findViewById(R.id.tv_withdraw);
				joinText =
						(TextView) itemView.findViewById(R.id.tv_join);
			}
			else
			{
				nameText =
						(TextView) itemView.findViewById(R.id.tv_name);
				userInfoLayout =
						(LinearLayout) itemView.findViewById(R.id.ll_user_info);
				avatarImage =
						(ImageView) itemView.findViewById(R.id.img_avatar);
				avatarContainer =
						(RelativeLayout) itemView.findViewById(R.id.rl_avater);
				contentLayout =
						(LinearLayout) itemView.findViewById(R.id.ll_content);
				sexText =
						(TextView) itemView.findViewById(R.id.tv_sex);
				cityTagText =
						(TextView) itemView.findViewById(R.id.tv_hote_tag);
				approveIcon =
						(ImageView) itemView.findViewById(R.id.iv_approve);
				loadFrame =
						(FrameLayout) itemView.findViewById(R.id.fr_load);
				loadBar =
						(ProgressBar) itemView.findViewById(R.id.bar_load);
				sendStateText =
						(TextView) itemView.findViewById(R.id.tv_send_state);
			}
		}
	}

	/**
	 * Wraps the text with emoticon spans sized textPadding by textPadding; used for all plain and
	 * burn text content.
	 */
	private Spannable toSpannable(String content)
	{
		return EmoticonSpanBuilder.build(context, content, new SpannableString(content),
				textPadding, textPadding);
	}
}
