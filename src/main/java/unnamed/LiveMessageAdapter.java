/*
 * Binds live-room chat messages to list rows, one row per message. The constructor stores the
 * message list, the own account and a system notice text; onCreateViewHolder inflates one row
 * layout and bindMessage fills it. For each row, bindMessage reads the sender's level, nobility,
 * VIP, admin and popularity values from the message's remote extension, or from the attachment's
 * extension for notifications. It then builds a run of padding spaces that matches the badges it
 * shows, and picks the colour and text from the ChatRoomMessageExtType code. In most rows the name
 * is a clickable span that passes an account to the listener set through setClickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表项
 *
 */
public class LiveMessageAdapter extends RecyclerView.Adapter {

    private final String logTag = "LiveMsgMediaAdapter ";
    private Context context;
    /**
     * Backing list read by getItemCount and bindMessage. bindMessage calls get(position) on it
     * many times, so the list must still hold every position the list view asks for.
     */
    private List<ChatRoomMessage> messages = new ArrayList<>();
    /**
     * Row view and holder from the most recent createHolder call; each inflation overwrites both,
     * so they only ever point at the newest row.
     */
    private View currentItemView;
    private MessageViewHolder currentHolder;

    /**
     * Receives the account behind a tapped name; while it is null, taps on names do nothing.
     */
    private OnAccountClickListener clickListener;
    private int screenWidth;
    /**
     * Own account. A message whose from-account equals it starts out flagged as anchor-sent before
     * its extension is read.
     */
    private String myAccount;
    /**
     * Nickname shown on outgoing messages, read once in the constructor.
     */
    private String myNickname;
    /**
     * Compared with plain message content; an exact match is shown in system-notice style with the
     * notice label added in front.
     */
    private String systemNotice;
    /**
     * One value shared by all rows and rewritten at the start of each bindMessage call; only the
     * plain-text branch reads it, to choose the content colour.
     */
    private boolean isAnchorSender = false;

    /**
     * With a null context or an empty account this returns before setting any field, which leaves
     * the initial empty list and a null context.
     */
    public LiveMessageAdapter(Context context, List<ChatRoomMessage> datas, String account, String sysNotice) {
        if (context == null || TextUtils.isEmpty(account)) {
            return;
        }
        this.context = context;
        this.messages = datas;
        this.myAccount = account;
        this.systemNotice = sysNotice;
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of failing.
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        // The context is cast to Activity here, so the adapter has to be built with an Activity
        // context.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        myNickname = UserInfoDao.getUserString("nickname");
    }

    /**
     * Holds a row's views plus per-bind state. bindMessage resets the level, nobility, VIP and
     * admin fields before each use because the list view reuses holders across positions.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout.LayoutParams tagLayoutParams;

        /**
         * Padding pieces made of ideographic and ASCII spaces. bindMessage joins them into prefix,
         * one piece per visible badge, so the message text starts after the badge views laid over
         * the row.
         */
        private String levelPadSmall = "   ";
        private String separatorPad = "　  ";
        private String levelPadMedium = "　 ";
        private String levelPadLarge = "　   ";
        private String nobilityPad = "　   ";
        private String vipPad = "　   ";
        private String adminPad = "　　  ";
        private String anchorPad = "　　　   ";
        private TextView levelText;
        private TextView contentText;
        private LinearLayout bgLayout;
        private RelativeLayout backgroundLayout;
        /**
         * Padding built by bindMessage and placed in the shown text before the separator and the
         * name.
         */
        private String prefix;
        private View tagView;

        // 是否Vip
        private boolean isVip;
        // 是否管理员
        private boolean isAdmin;
        // 贵族等级
        private int nobilityLevel;
        /**
         * Handed to showMessageText and showSystemText as a starting value; both build a new
         * SpannableStringBuilder in its place.
         */
        private SpannableStringBuilder nameText;
        private String extraText;
        // 发言人用户昵称
        private String nickname;
        // 贵族等级
        private ImageView medalIcon;
        // 用户等级
        private int userLevel = 1;
        private ImageView adminIcon;
        private ImageView vipIcon;
        private TextView anchorDegreeText;

        /**
         * Looks up each badge and text view in the inflated row; the position argument is not used
         * here.
         */
        public MessageViewHolder(View itemView, int position) {
            super(itemView);
            //初始化控件
            medalIcon = (ImageView) itemView.findViewById(R.id.iv_medal);
            adminIcon = (ImageView) itemView.findViewById(R.id.iv_administrator);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip);
            anchorDegreeText = (TextView) itemView.findViewById(R.id.iv_anchor_degree);
            levelText = (TextView) itemView.findViewById(R.id.tv_lev);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            bgLayout = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
            tagView = itemView.findViewById(R.id.view_tag);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflates the row without attaching it to parent, because the list view attaches it itself;
     * viewType is passed on as the holder's position argument.
     */
    public MessageViewHolder createHolder(ViewGroup parent,int position){
        currentItemView = LayoutInflater.from(context).inflate(R.layout.item_live_media,parent,false);
        currentHolder = new MessageViewHolder(currentItemView,position);
        return currentHolder;
    }

    @Override
    public int getItemCount() {
        // The count is the current list size. setMessages can swap the list, so the list view has
        // to be notified after a swap.
        return messages.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((MessageViewHolder)holder);
    }

    /**
     * Only forwards to the base adapter's detach handling; no row state is released here.
     */
    public void detachHolder(MessageViewHolder holder){
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MessageViewHolder)holder, position);
    }

    /**
     * Fills one row in three stages. First it reads the sender's attributes from the message or
     * notification extension. Next it builds the padding prefix and sets badge visibility. Last it
     * picks colour and text from the ChatRoomMessageExtType code, and falls back to notification
     * or plain-text handling when the code is missing or unmatched. Each branch sets the views it
     * relies on again, because a reused row keeps whatever its last binding set.
     */
    public void bindMessage(MessageViewHolder holder,int position){
        // 初始化控件状态
        holder.userLevel = 1;
        holder.nobilityLevel = 0;
        holder.isVip = false;
        holder.isAdmin = false;
        // Popularity stays "0" unless an extension supplies a non-empty value, so the Integer
        // parse further down gets a number by default.
        String anchorTicket = "0";
        // Own messages start out flagged as anchor-sent. For non-notification messages that have
        // an extension, the roomIsAnchor key overrides this further down.
        if (TextUtils.equals(messages.get(position).getFromAccount(), myAccount)) {
            isAnchorSender = true;
        } else {
            isAnchorSender = false;
        }

        // Cleared so that a nickname from an earlier binding of this holder cannot carry over; if
        // nothing fills it, the from-account is used instead.
        holder.nickname = "";
        // 用户信息
        if (messages.get(position).getMsgType() != MsgTypeEnum.notification && messages.get(position).getRemoteExtension() != null) {
            // Each key is optional, and a missing key keeps the default set above. A present key
            // must hold the boxed type it is cast to here, Integer for levels and Boolean for
            // flags, or the cast throws.
            if (messages.get(position).getRemoteExtension().get("roomUserLevel") != null) {
                holder.userLevel = (int) messages.get(position).getRemoteExtension().get("roomUserLevel");
            }

            if (messages.get(position).getRemoteExtension().get("roomNobilityLevel") != null) {
                holder.nobilityLevel = (int) messages.get(position).getRemoteExtension().get("roomNobilityLevel");
            }

            if (messages.get(position).getRemoteExtension().get("roomMemberIsVIP") != null) {
                holder.isVip = (boolean) messages.get(position).getRemoteExtension().get("roomMemberIsVIP");
            }

            if (messages.get(position).getRemoteExtension().get("roomIsAdmim") != null) {
                holder.isAdmin = (boolean) messages.get(position).getRemoteExtension().get("roomIsAdmim");
            }

            if (messages.get(position).getRemoteExtension().get("roomAnchorTicket") != null) {
                String ticket = (String) messages.get(position).getRemoteExtension().get("roomAnchorTicket");
                anchorTicket = TextUtils.isEmpty(ticket) ? "0" : ticket;
            }

            // Incoming messages take the nickname the sender put in the message; outgoing ones use
            // the stored own nickname.
            if (messages.get(position).getDirect() == MsgDirectionEnum.In) {// 接收到的消息
                holder.nickname = messages.get(position).getChatRoomMessageExtension().getSenderNick();
            } else {// 发送出去的消息
                holder.nickname = myNickname;
            }

            // The flag ends up true only when roomIsAnchor is present and true; a missing key
            // clears it even when the account matched above.
            if (messages.get(position).getRemoteExtension().get("roomIsAnchor") != null && (boolean) messages.get(position)
                    .getRemoteExtension().get("roomIsAnchor")) {
                isAnchorSender = true;
            } else {
                isAnchorSender = false;
            }
        } else if (messages.get(position).getMsgType() == MsgTypeEnum.notification && messages.get(position).getAttachment() != null) {
            // Notifications carry the same keys in the attachment's extension rather than the
            // remote extension. The attachment is cast to the chat-room notification type, so
            // every notification reaching this branch must carry that class.
            if (((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension() != null && ((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension()
                    .get("roomUserLevel") != null) {
                holder.userLevel = (int) ((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension().get("roomUserLevel");
            }

            if (((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension() != null && ((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension()
                    .get("roomNobilityLevel") != null) {
                holder.nobilityLevel = (int) ((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension().get
                        ("roomNobilityLevel");
            }

            if (((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension() != null && ((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension()
                    .get("roomMemberIsVIP") != null) {
                holder.isVip = (boolean) ((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension().get("roomMemberIsVIP");
            }

            if (((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension() != null && ((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension()
                    .get("roomIsAdmim") != null) {
                holder.isAdmin = (boolean) ((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension().get("roomIsAdmim");
            }

            if (((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension() != null && ((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension()
                    .get("roomAnchorTicket") != null) {
                String ticket = (String) ((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getExtension().get
                        ("roomAnchorTicket");
                anchorTicket = TextUtils.isEmpty(ticket) ? "0" : ticket;
            }

            // For notifications, the name shown is the operator's nickname from the attachment.
            holder.nickname = ((ChatRoomNotificationAttachment)messages.get(position).getAttachment()).getOperatorNick();
        }

        // 等级
        CommonUtils.setSimpleGradeText(holder.levelText, holder.userLevel);

        // 等级 VIP 贵族 管理员 内部设置模拟\u3000
        if (holder.userLevel < 10) {
            // Level padding grows with the number of digits: below 10 uses levelPadSmall, 10 to 99
            // uses levelPadMedium, and 100 or more uses levelPadLarge. Example: level 15, nobility
            // 3, VIP, not admin and popularity 60000 give levelPadMedium + nobilityPad + vipPad +
            // anchorPad.
            holder.prefix = holder.levelPadSmall;
        } else if (holder.userLevel < 100) {
            holder.prefix = holder.levelPadMedium;
        } else {
            holder.prefix = holder.levelPadLarge;
        }
        // Nobility of 0 or below hides the medal. Any positive level adds padding and sets the
        // medal icon through the helper.
        if (holder.nobilityLevel > 0) {
            holder.prefix = holder.prefix + holder.nobilityPad;
            // 贵族等级
            CommonUtils.setPeerageIconSimple(holder.medalIcon, holder.nobilityLevel);
        } else {
            holder.medalIcon.setVisibility(View.GONE);
        }
        if (holder.isVip) {
            holder.prefix = holder.prefix + holder.vipPad;
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        // Admin rows hide the popularity badge and show the admin icon, and the small tag view is
        // placed at the distance_37 offset.
        if (holder.isAdmin) {// 管理员
            holder.anchorDegreeText.setVisibility(View.GONE);
            holder.adminIcon.setVisibility(View.VISIBLE);
            holder.prefix = holder.prefix + holder.adminPad;
            holder.tagView.setVisibility(View.VISIBLE);
            // The tag view is sized distance_1 by distance_1. Each branch builds new layout
            // params, so the offset left by an earlier binding is not reused.
            holder.tagLayoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen
                    .distance_1), context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_1));
            holder.tagLayoutParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_37);
            holder.tagView.setLayoutParams(holder.tagLayoutParams);
        } else { // 不是管理员不用显示
            holder.adminIcon.setVisibility(View.GONE);
            try {
                // A non-numeric ticket throws NumberFormatException, which the catch below
                // handles. The badge helper is called for every parsed value, 0 included.
                int popularity = Integer.valueOf(anchorTicket);
                CommonUtils.setHostPopularityBadge(holder.anchorDegreeText, popularity);
                // At 50000 or more the anchor padding is added and the tag sits at the distance_54
                // offset; below that the tag is hidden with a zero offset. So 49999 hides the tag
                // and 50000 shows it.
                if (popularity >= 50000) {// 人气值达到50000时显示标签
                    holder.prefix = holder.prefix + holder.anchorPad;
                    holder.tagLayoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen
                            .distance_1), context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_1));
                    holder.tagLayoutParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_54);
                    holder.tagView.setLayoutParams(holder.tagLayoutParams);
                    holder.tagView.setVisibility(View.VISIBLE);
                } else {
                    holder.tagLayoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen
                            .distance_1), context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_1));
                    holder.tagLayoutParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_0);
                    holder.tagView.setLayoutParams(holder.tagLayoutParams);
                    holder.tagView.setVisibility(View.GONE);
                }

            } catch (NumberFormatException e) {
                // Lays out the tag as in the low-popularity case: hidden, zero offset, and no
                // anchor padding added.
                e.printStackTrace();

                holder.tagLayoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen
                        .distance_1), context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_1));
                holder.tagLayoutParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_0);
                holder.tagView.setLayoutParams(holder.tagLayoutParams);
                holder.tagView.setVisibility(View.GONE);
            }
        }

        // 昵称
        if (TextUtils.isEmpty(holder.nickname)) {
            // An empty nickname falls back to the raw from-account, so the name part of the row is
            // filled whenever the account is set.
            holder.nickname = messages.get(position).getFromAccount();
        }

        // 消息

        String text = messages.get(position).getContent();
        // 内容颜色
        if (messages.get(position).getRemoteExtension() != null && messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType") != null && 2 == (int) messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType")) {// 点赞消息
            // Like messages show fixed action text in place of the content, use their own colour
            // resource, and take the background from the nobility level. Every type branch casts
            // ChatRoomMessageExtType to int, so that value must be an Integer.
            holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_b4dd19));
            setLevelBackground(holder.backgroundLayout, holder.nobilityLevel);
            showMessageText(holder.levelText, holder.contentText, holder.nameText, holder.extraText, holder.prefix, 
                    holder.separatorPad, holder.nickname, "点了个赞", messages.get(position).getFromAccount(), holder.nobilityLevel);
        } else if (messages.get(position).getRemoteExtension() != null && messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType") != null && 7 == (int) messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType")) {// 关注主播的消息

            // Follow messages (type 7), and share messages (type 8) just below, show fixed action
            // text in place of the content, with the level badge visible.
            holder.levelText.setVisibility(View.VISIBLE);
            holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ffe533));
            setLevelBackground(holder.backgroundLayout, holder.nobilityLevel);
            showMessageText(holder.levelText, holder.contentText, holder.nameText, holder.extraText, holder.prefix, 
                    holder.separatorPad, holder.nickname, "关注了主播", messages.get(position).getFromAccount(), holder.nobilityLevel);
        } else if (messages.get(position).getRemoteExtension() != null && messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType") != null && 8 == (int) messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType")) {// 分享直播的消息

            holder.levelText.setVisibility(View.VISIBLE);
            holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ffe533));
            setLevelBackground(holder.backgroundLayout, holder.nobilityLevel);
            showMessageText(holder.levelText, holder.contentText, holder.nameText, holder.extraText, holder.prefix, 
                    holder.separatorPad, holder.nickname, "分享了直播", messages.get(position).getFromAccount(), holder.nobilityLevel);
        } else if (messages.get(position).getRemoteExtension() != null && messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType") != null && 9 == (int) messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType")) {//系统消息

            // Type 9 puts the notice label, which ends in a full-width colon, in front of the
            // content. It hides every badge and the tag and uses the plain background, and
            // showSystemText then colours only the label.
            text = "系统通知：" + text;
            holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ff4a68));
            holder.levelText.setVisibility(View.GONE);
            holder.medalIcon.setVisibility(View.GONE);
            holder.vipIcon.setVisibility(View.GONE);
            holder.anchorDegreeText.setVisibility(View.GONE);
            holder.adminIcon.setVisibility(View.GONE);
            holder.tagLayoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen
                    .distance_1), context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_1));
            holder.tagLayoutParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_0);
            holder.tagView.setLayoutParams(holder.tagLayoutParams);
            holder.tagView.setVisibility(View.GONE);
            setLevelBackground(holder.backgroundLayout, 0);
            showSystemText(holder.contentText, holder.nameText, text);
        } else if (messages.get(position).getRemoteExtension() != null && messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType") != null && 3 == (int) messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType")) {
            // Type 3 here, and type 6 below, show the message content itself in the same colour as
            // follow messages.
            holder.levelText.setVisibility(View.VISIBLE);
            holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ffe533));
            setLevelBackground(holder.backgroundLayout, holder.nobilityLevel);
            showMessageText(holder.levelText, holder.contentText, holder.nameText, holder.extraText, holder.prefix, 
                    holder.separatorPad, holder.nickname, text, messages.get(position).getFromAccount(), holder.nobilityLevel);
        } else if (messages.get(position).getRemoteExtension() != null && messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType") != null && 6 == (int) messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType")) {
            holder.levelText.setVisibility(View.VISIBLE);
            holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ffe533));
            setLevelBackground(holder.backgroundLayout, holder.nobilityLevel);
            showMessageText(holder.levelText, holder.contentText, holder.nameText, holder.extraText, holder.prefix, 
                    holder.separatorPad, holder.nickname, text, messages.get(position).getFromAccount(), holder.nobilityLevel);
        } else if (messages.get(position).getRemoteExtension() != null && messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType") != null && 1 == (int) messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType")) {
            // Type 1 shows the content in the same colour that plain text from the anchor gets.
            holder.levelText.setVisibility(View.VISIBLE);
            holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ff5efe));
            setLevelBackground(holder.backgroundLayout, holder.nobilityLevel);
            showMessageText(holder.levelText, holder.contentText, holder.nameText, holder.extraText, holder.prefix, 
                    holder.separatorPad, holder.nickname, text, messages.get(position).getFromAccount(), holder.nobilityLevel);
        } else if (messages.get(position).getRemoteExtension() != null && messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType") != null && 101 == (int) messages.get(position)
                .getRemoteExtension().get("ChatRoomMessageExtType")) {// 用户转转盘消息
            holder.levelText.setVisibility(View.VISIBLE);
            holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_FFE94E));
            // Turntable rows take the displayed nickname from roomNickName instead of from the
            // sender.
            holder.nickname = (String) messages.get(position).getRemoteExtension().get("roomNickName");
            setLevelBackground(holder.backgroundLayout, 0);
            // A non-empty roomTurnTableIsUserID becomes the account passed to the click listener;
            // otherwise the message's from-account is used.
            if (messages.get(position).getRemoteExtension().get("roomTurnTableIsUserID") != null && !TextUtils.isEmpty((String) 
                    messages.get(position).getRemoteExtension().get("roomTurnTableIsUserID"))) {
                showMessageText(holder.levelText, holder.contentText, holder.nameText, holder.extraText, holder.prefix, holder.separatorPad, 
                        holder.nickname, text, (String) messages.get(position).getRemoteExtension().get("roomTurnTableIsUserID"), 
                        holder.nobilityLevel);
            } else {
                showMessageText(holder.levelText, holder.contentText, holder.nameText, holder.extraText, holder.prefix, 
                        holder.separatorPad, holder.nickname, text, messages.get(position).getFromAccount(), holder.nobilityLevel);
            }
        } else {
            // Messages without a matched type code land here, where notifications are handled
            // apart from plain text.
            if (messages.get(position).getMsgType() == MsgTypeEnum.notification) {
                // Member-entry notifications use default entry text when the content is empty or
                // is the literal string "null". Other notification types show an empty row in
                // white text.
                if (((ChatRoomNotificationAttachment) messages.get(position).getAttachment()).getType() == NotificationType.ChatRoomMemberIn) {
                    holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_b4dd19));
                    text = (TextUtils.isEmpty(text) || TextUtils.equals(text, "null")) ? "进入了房间" : text;
                    holder.levelText.setVisibility(View.VISIBLE);
                    setLevelBackground(holder.backgroundLayout, holder.nobilityLevel);
                    showMessageText(holder.levelText, holder.contentText, holder.nameText, holder.extraText, holder.prefix, 
                            holder.separatorPad, holder.nickname, text, messages.get(position).getFromAccount(), holder.nobilityLevel);
                } else {
                    holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ffffff));
                    holder.contentText.setText("");
                    setLevelBackground(holder.backgroundLayout, holder.nobilityLevel);
                }
            } else {
                // Empty plain text is replaced by a placeholder, so the row still shows a name
                // followed by some text.
                if (TextUtils.isEmpty(text)) {
                    text = "~~~~";
                }

                // Content exactly equal to the built-in platform announcement is shown unchanged
                // in the notice colour, with badges and tag hidden and no clickable name.
                if (TextUtils.equals("系统通知：星光乐园直播提倡绿色直播，封面和直播内容包含低俗、色情、暴力、违法等不良信息都将被屏蔽热门或封停账号。", text)) {//平台公告以通知样式显示
                    holder.levelText.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(View.GONE);
                    holder.anchorDegreeText.setVisibility(View.GONE);
                    holder.adminIcon.setVisibility(View.GONE);
                    holder.medalIcon.setVisibility(View.GONE);
                    holder.contentText.setText(messages.get(position).getContent());
                    holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_27D7B0));
                    holder.tagLayoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen
                            .distance_1), context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_1));
                    holder.tagLayoutParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_0);
                    holder.tagView.setLayoutParams(holder.tagLayoutParams);
                    holder.tagView.setVisibility(View.GONE);
                    setLevelBackground(holder.backgroundLayout, 0);
                } else if (TextUtils.equals(systemNotice, text)) {//系统通知样式显示
                    holder.levelText.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(View.GONE);
                    holder.anchorDegreeText.setVisibility(View.GONE);
                    holder.adminIcon.setVisibility(View.GONE);
                    holder.medalIcon.setVisibility(View.GONE);
                    holder.contentText.setText("系统通知：" + messages.get(position).getContent());
                    holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_27D7B0));
                    holder.tagLayoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen
                            .distance_1), context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_1));
                    holder.tagLayoutParams.leftMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_0);
                    holder.tagView.setLayoutParams(holder.tagLayoutParams);
                    holder.tagView.setVisibility(View.GONE);
                    setLevelBackground(holder.backgroundLayout, 0);
                } else {
                    holder.levelText.setVisibility(View.VISIBLE);
                    // Plain text from the anchor uses a separate content colour; everyone else
                    // gets white.
                    if (isAnchorSender) {
                        holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ff5efe));
                    } else {
                        holder.contentText.setTextColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ffffff));
                    }
                    setLevelBackground(holder.backgroundLayout, holder.nobilityLevel);
                    showMessageText(holder.levelText, holder.contentText, holder.nameText, holder.extraText, holder.prefix, 
                            holder.separatorPad, holder.nickname, text, messages.get(position).getFromAccount(), holder.nobilityLevel);
                }
            }
        }
    }

    /**
     * Maps nobility to a rounded background. Levels 2 to 4 share one drawable, 5 and 6 each have
     * their own, and anything else, including 0, 1 and values above 6, uses the default. Example:
     * nobility 3 gets the first drawable, 7 gets the default.
     */
    private void setLevelBackground(RelativeLayout rl, int nobilityLevel) {
        if (nobilityLevel >= 2 && nobilityLevel <= 4) {
            rl.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce03_bgc5000042d);
        } else if (nobilityLevel == 5) {
            rl.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce03_bgc704cooff);
        } else if (nobilityLevel == 6) {
            rl.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce03_bgc708000ee);
        } else {
            rl.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce03_bgc2000042d);
        }
    }

    /**
     * Joins prefix, separator padding, nickname, colon and text into one string. Only the
     * "nickname:" part becomes clickable, and LinkMovementMethod is set so the span receives taps.
     * Example: nickname "Amy" and text "hi" give the padding followed by "Amy:hi", with the span
     * over "Amy:".
     */
    private void showMessageText(TextView lv, TextView tv, SpannableStringBuilder nameText,
                                 String extraText, String prefix, String separatorPad, String nickname, String text, String fromAccount, int nobilityLevel) {
        lv.setVisibility(View.VISIBLE);
        tv.setText(makeClickableName(nameText, prefix + separatorPad + nickname + ":" + text, nickname + ":", fromAccount, nobilityLevel));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Colours the text from its start through the first full-width colon. The only caller passes
     * text that begins with the notice label, so only the label is coloured.
     */
    private void showSystemText(TextView tv, SpannableStringBuilder nameText, String text) {
        nameText = new SpannableStringBuilder(text);
        nameText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_27D7B0)),
                0, text.indexOf("：") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(nameText);
    }

    /**
     * 点击昵称时返回事件
     */
    public interface OnAccountClickListener {
        /**
         * Called with the account tied to the tapped name, which on turntable rows can be
         * roomTurnTableIsUserID rather than the sender.
         */
        void onAccountClick(String account);
    }

    /**
     * Returns a new builder over text, without a span when nickname or fromAccount is empty.
     * Otherwise the span starts at the first place nickname occurs in text. Callers build text as
     * padding followed by that same name, so the match lands on the name unless the padding itself
     * contains it.
     */
    private SpannableStringBuilder makeClickableName(SpannableStringBuilder nameText, String text,
                                                     String nickname, String fromAccount, int nobilityLevel) {
        nameText = new SpannableStringBuilder(text);
        if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(fromAccount)) {
            return nameText;
        }
        // 昵称起始位置
        int startIndex = text.indexOf(nickname);
        // The span keeps its own fromAccount and nobilityLevel. It reads clickListener at tap
        // time, so a listener set after binding still receives taps.
        nameText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onAccountClick(fromAccount);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The name colour follows nobility: levels 2 to 6 each have their own colour, and
                // any other level uses the default name colour.
                super.updateDrawState(ds);
                if (nobilityLevel == 2) {
                    ds.setColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_1cd8e0));
                } else if (nobilityLevel == 3) {
                    ds.setColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ff4060));
                } else if (nobilityLevel == 4) {
                    ds.setColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ff5efe));
                } else if (nobilityLevel == 5) {
                    ds.setColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ff8200));
                } else if (nobilityLevel == 6) {
                    ds.setColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_FFDE00));
                } else {
                    ds.setColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_CFCFCF));
                }
                // Removes the underline that ClickableSpan's default drawing adds, so the name
                // does not look like a link.
                ds.setUnderlineText(false);
            }
        }, startIndex, startIndex + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nameText;
    }

    /**
     * Replaces the list without notifying; the caller has to refresh the list view after this.
     */
    public void setMessages(List<ChatRoomMessage> messages) {
        this.messages = messages;
    }

    /**
     * Can be set at any time, because each click reads this field when it happens.
     */
    public void setClickListener(
            OnAccountClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
