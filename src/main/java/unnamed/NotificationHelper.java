package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.alvetia.lovehotel.activity.mine.MineServiceActivity;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.activity.mine.friend.FriendActivity;
import com.alvetia.lovehotel.activity.mine.info.MineInfoActivity;
import com.alvetia.lovehotel.activity.xmpp.FeedBackChatActivity;
import com.alvetia.lovehotel.activity.xmpp.OfficialSecretaryActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.ChatMessage;
import com.alvetia.lovehotel.model.MessageBase;
import com.alvetia.lovehotel.model.PushDataModel;
import com.alvetia.lovehotel.model.SessionMessage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.ArrayList;

/**
 * 消息推送通用帮助类，主要用作推送内容处理
 */
public class NotificationHelper {


    public static Notification.Builder createNotification(Context context, PushDataModel.BodyEntity.CustomEntity data) {
        int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        if (count >= 1) {
            BadgeHelper.setBadgeCount(context, count);
        } else {
            BadgeHelper.setBadgeCount(context, 0);
        }
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        if (data.getMsgType() == 1004 || TextUtils.equals(String.valueOf(data.getMsgGroupID()), "10")) {
            builder.setContentTitle(data.getMsgTitle());
            builder.setContentText(EmoticonSpanBuilder.buildSpan(context, data.getMsgContent()));
        } else {
            builder.setContentTitle(EmoticonSpanBuilder.buildSpan(context, data.getMsgContent()));
        }
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(false);
        builder.setLights(0xFF0000FF, 1000, 0);
        // 都要：提示音、震动
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_HIGH);
        return builder;
    }

    public static void startTargetActivity(Context context, PushDataModel.BodyEntity.CustomEntity data) {
        try {
            if (context == null) {
                return;
            }
            if (TextUtils.equals("0", UserInfoDao.getUserString("user_id"))) {
                return;
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int type = data.getMsgType();
            if (TextUtils.equals(String.valueOf(data.getMsgGroupID()), "10")) {//官方秘书
                intent.setClass(context, OfficialSecretaryActivity.class);
                intent.putExtra("receive_from", UserInfoDao.getUserString("account"));
                intent.putExtra("send_to", String.valueOf(data.getFromUserID()));
                intent.putExtra("chat_type", String.valueOf(data.getMsgType()));
                if (TextUtils.isEmpty(data.getFromUserName())) {
                    intent.putExtra("nickname", AppInfo.getOfficialNickname());
                } else {
                    intent.putExtra("nickname", data.getFromUserName());
                }
                if (TextUtils.isEmpty(data.getFromUserAvatar())) {
                    intent.putExtra("avatar", "http://cdn.res.example/Upload/Albumn/201608/1916313111700.jpg");
                } else {
                    intent.putExtra("avatar", data.getFromUserAvatar());
                }
            } else {
                if (type == 500 || type == 501 || type == 502) {
                    if (!TextUtils.equals(UserInfoDao.getUserString("user_id"), data.getMsgRelatedID()) && !TextUtils.equals(UserInfoDao.getUserString("mobile"), data.getMsgRelatedID())) {
                        intent.setClass(context, FriendActivity.class);
                        intent.putExtra("userID", data.getMsgRelatedID());
                    } else {
                        intent.setClass(context, MineInfoActivity.class);
                    }
                } else if (type == 100 || type == 101 || type == 701 || type == 102) {//动态
                    intent.setClass(context, DynamicDetailsActivity.class);
                    intent.putExtra("ISLOADDYNAMIC", true);
                    if (type == 100) {
                        intent.putExtra("DINAMICID", Integer.valueOf(data.getMsgRelatedID()));
                        intent.putExtra("isClickPush", true);
                    } else {
                        Logger.info(" 酒店圈评论、点赞都用getMsgRelatedParentID");
                        intent.putExtra("DINAMICID", Integer.valueOf(data.getMsgRelatedParentID()));
                        intent.putExtra("isClickPush", true);
                    }
                } else if (type == 204 || type == 200 || type == 203
                        || type == 202 || type == 201 || type == 700) {//活动
                    intent.setClass(context, ActivityDetailActivity.class);
                    if (type == 202 || type == 700) {
                        Logger.info(" 活动评论、点赞都用getMsgRelatedParentID");
                        intent.putExtra("activityID", Integer.valueOf(data.getMsgRelatedParentID()));
                    } else {
                        intent.putExtra("activityID", Integer.valueOf(data.getMsgRelatedID()));
                    }
                } else if (type == 600 || type == 400 || type == 401
                        || type == 402 || type == 403) {//服务
                    intent.setClass(context, MineServiceActivity.class);
                } else if (type == 1004) {//意见反馈
                    intent.setClass(context, FeedBackChatActivity.class);
                    intent.putExtra("receive_from", UserInfoDao.getUserString("account"));
                    intent.putExtra("send_to", String.valueOf(data.getFromUserID()));
                    intent.putExtra("chat_type", String.valueOf(data.getMsgType()));
                    intent.putExtra("nickname", data.getMsgGroupName());
                    intent.putExtra("avatar", data.getFromUserAvatar());
                } else if (type == 901) {//WebView
                    intent.setClass(context, AdvanceWebActivity.class);
                    intent.putExtra("url", data.getMsgRelatedContent());
                    intent.putExtra("titel", data.getMsgContent());
                } else if (type == 1006) {
                    ChatLauncher.startChat(context, data.getFromUserName(), data.getMsgRelatedID());
                    return;
                } else if (type == 1100 || type == 1028) {
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add("0");
                    ArrayList<String> avatars = new ArrayList<String>();
                    avatars.add(data.getFromUserAvatar());
                    ArrayList<Integer> activityIds = new ArrayList<Integer>();
                    activityIds.add(Integer.valueOf(data.getMsgRelatedID()));
                    CommonUtils.startLiveActivity(context, 0, activityIds, ids, avatars, false);
                    return;
                }
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void startTargetActivitySafely(Context context, PushDataModel.BodyEntity.CustomEntity data) {
        try {
            startTargetActivity(context, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播出更新Msg数据库的消息
     */
    public static void broadcastSessionUpdate(Context context, PushDataModel.BodyEntity.CustomEntity data) {
        int amountMinus = 0;
        String userId = UserInfoDao.getUserString("account");
        String dealWith = String.valueOf(data.getMsgGroupID());
        if (TextUtils.equals(dealWith, String.valueOf(2)) || TextUtils.equals(dealWith, String.valueOf(4)) || TextUtils.equals(dealWith, String.valueOf(5))) {//群组消息减数据库
            dealWith = String.valueOf(245);
            int type = data.getMsgType();
            Logger.debug(">>>>>>>> type = " + type);
            if (
                    type == 100 ||
                            type == 101 ||
                            type == 701 ||
                            type == 204 ||
                            type == 200 ||
                            type == 203 ||
                            type == 202 ||
                            type == 201 ||
                            type == 700) {
                String MsgValue = "";
                String MsgDynamicID = "";
                if ((type == 101 ||
                        type == 701 ||
                        type == 202 ||
                        type == 700)) {
                    MsgValue = "msg_related_parent_id";
                    MsgDynamicID = data.getMsgRelatedParentID();
                } else {
                    MsgValue = "msg_related_id";
                    MsgDynamicID = data.getMsgRelatedID();
                }
                Logger.debug(">>>>>>>> MsgValue = " + MsgValue);
                Logger.debug(">>>>>>>> MsgDynamicID = " + MsgDynamicID);
                amountMinus = SessionMessageDao.getIntColumn("un_read_amount", "user_id = " + sqlLiteral(userId) + " and " + "send_to = " + sqlLiteral(dealWith) + " and " + MsgValue + " = " + sqlLiteral(MsgDynamicID) + " LIMIT 1");
                Logger.debug(">>>>>>>> amountMinus = " + amountMinus);
            }
        } else {
            Logger.debug(">>>>>>>> amountMinus = null");
        }
        int unReadAmout = SessionMessageDao.getIntColumn("un_read_amount", "user_id = " + sqlLiteral(userId) + " and " + "send_to = " + sqlLiteral(dealWith) + " LIMIT 1");
        Logger.info("dealTo-->" + dealWith);
        Logger.info("未读信息-->" + unReadAmout);
        if (unReadAmout > 0 && amountMinus <= unReadAmout) {
            unReadAmout = unReadAmout - (amountMinus <= 0 ? 1 : amountMinus);
            SessionMessageDao.updateIntColumn(userId, dealWith, "un_read_amount", unReadAmout);
        }
        //这边再获取一次
        SessionMessage sessionMessage = SessionMessageDao.find(AlvetiaApplication.getInstance().getDatabase(), userId, dealWith);

        Intent intent = new Intent();
        intent.putExtra("Message", sessionMessage);
        intent.setAction("com.alvetia.lovehotel.action.xmpp.session");
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * 记录接收消息
     */
    public static void handleChatPush(Context context, PushDataModel.BodyEntity.CustomEntity push) {
        // 保存消息到消息表
        if (push.getMsgType() != 1004) {
            PushMessageDao.saveMessage(AlvetiaApplication.getInstance().getDatabase(), push);
            if (TextUtils.equals(String.valueOf(push.getMsgGroupID()), "10")) {
                Intent intentMsg = new Intent();
                intentMsg.putExtra("Message", push);
                intentMsg.setAction("com.alvetia.lovehotel.action.little.helper.push");
                if (context != null) {
                    context.sendBroadcast(intentMsg);
                }
            }
        }

        // 保存数据到会话列表
        SessionMessage sessionMessage = new SessionMessage();
        sessionMessage.setUserID(UserInfoDao.getUserString("account"));
        sessionMessage.setFrom(UserInfoDao.getUserString("account"));
        if (push.getMsgType() == 1004) {//意见反馈
            sessionMessage.setTo("123" + push.getFromUserID());
        } else if (TextUtils.equals(String.valueOf(push.getMsgGroupID()), "10")) {//官方秘书
            sessionMessage.setTo(String.valueOf(push.getFromUserID()));
            sessionMessage.setMsgRelatedId(push.getMsgRelatedID());
            sessionMessage.setMsgRelatedParentId(push.getMsgRelatedParentID());
        } else if (push.getMsgGroupID() == 2 || push.getMsgGroupID() == 4 || push.getMsgGroupID() == 5 || push.getMsgType() == 1006) {
            sessionMessage.setTo(String.valueOf(245));
            int type = push.getMsgType();
            if (type == 100 ||
                    type == 101
                    || type == 701) {
                if (type == 101 || type == 701) {
                    sessionMessage.setMsgRelatedParentId(push.getMsgRelatedParentID());
                } else {
                    sessionMessage.setMsgRelatedId(push.getMsgRelatedID());
                }
            } else if (type == 204 || type == 200 || type == 203 || type == 202 || type == 201 || type == 700) {
                if (type == 202 || type == 700) {
                    sessionMessage.setMsgRelatedParentId(push.getMsgRelatedParentID());
                } else {
                    sessionMessage.setMsgRelatedId(push.getMsgRelatedID());
                }
            } else {
                sessionMessage.setMsgRelatedId(push.getMsgRelatedID());
            }
        } else {
            sessionMessage.setTo(String.valueOf(push.getMsgGroupID()));
        }

        if (push.getMsgGroupID() == 1) {//打招呼
            sessionMessage.setNickName("打招呼");
            EventTracker.onEvent(context, "Message_ver4", "消息", "打招呼");
        } else if (push.getMsgGroupID() == 2 || push.getMsgGroupID() == 4 || push.getMsgGroupID() == 5 || push.getMsgType() == 1006) {
            EventTracker.onEvent(context, "Message_ver4", "消息", "通知");
            sessionMessage.setNickName("通知");
        } else if (TextUtils.equals(String.valueOf(push.getMsgGroupID()), "10")) {
            if (TextUtils.isEmpty(push.getFromUserName()) || TextUtils.equals(push.getFromUserName(), "null")) {
                sessionMessage.setNickName(AppInfo.getOfficialNickname());
            } else {
                sessionMessage.setNickName(push.getFromUserName());
            }
            if (TextUtils.isEmpty(push.getMsgGroupIcon()) || TextUtils.equals(push.getMsgGroupIcon(), "null")) {
                push.setMsgGroupIcon("http://cdn.res.example/Upload/Albumn/201608/1916313111700.jpg");
            }
        } else {
            sessionMessage.setNickName(push.getMsgGroupName());
        }
        sessionMessage.setAvatar(push.getMsgGroupIcon());
        if (push.getMsgType() == 101 || push.getMsgType() == 202) {
            if (
                    !TextUtils.isEmpty(push.getMsgContent()) &&
                            !TextUtils.isEmpty(push.getFromUserName()) &&
                            !push.getMsgContent().contains(push.getFromUserName())) {
                sessionMessage.setContent(push.getFromUserName() + push.getMsgContent());
            } else {
                sessionMessage.setContent(push.getMsgContent());
            }
        } else {
            sessionMessage.setContent(push.getMsgContent());
        }
        sessionMessage.setMessageType(push.getMsgType());
        sessionMessage.setTime(push.getPushTime());
        sessionMessage.setChatType(String.valueOf(push.getMsgType()));

        String Dealto = SessionMessageDao.getStringColumn("send_to", "user_id = " + sqlLiteral(sessionMessage.getUserID()) + " and " + "send_to = " + sqlLiteral(sessionMessage.getTo()) + " LIMIT 1");
        if (!TextUtils.isEmpty(Dealto) && TextUtils.equals(Dealto, sessionMessage.getTo())) {
            int UnReadInt = SessionMessageDao.getIntColumn("un_read_amount", "user_id = " + sqlLiteral(sessionMessage.getUserID()) + " and " + "send_to = " + sqlLiteral(sessionMessage.getTo()) + " LIMIT 1");
            Logger.info(">>>推送消息的数量>>>" + UnReadInt);
            sessionMessage.setUnReadAmout(UnReadInt + 1);
            SessionMessageDao.update(AlvetiaApplication.getInstance().getDatabase(), sessionMessage);
        } else {
            Logger.info(">>>Ps推送>>> sessionMessage = " + sessionMessage.toString());
            sessionMessage.setUnReadAmout(1);
            SessionMessageDao.insert(AlvetiaApplication.getInstance().getDatabase(), sessionMessage);
        }

        Intent intent = new Intent();
        intent.putExtra("Message", sessionMessage);
        intent.setAction("com.alvetia.lovehotel.action.xmpp.session");
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * 意见反馈推送
     */
    public static void handleFeedbackPush(Context context, PushDataModel.BodyEntity.CustomEntity data) {
        ChatMessage message = new ChatMessage();
        message.setUserID(UserInfoDao.getUserString("account"));
        message.setFrom(UserInfoDao.getUserString("account"));
        message.setTo(String.valueOf(data.getFromUserID()));
        message.setAvatar(data.getFromUserAvatar());
        message.setChatType(String.valueOf(data.getMsgType()));
        message.setStanaID(String.valueOf(data.getMsgID()));
        message.setContent(data.getMsgContent());
        message.setContentType(0);
        message.setBurnState(0);
        message.setSendState(0);
        message.setTime(data.getPushTime());
        message.setRecordTime(0);
        message.setBurnTime(0);
        message.setOs("android");
        message.setVer(0);
        message.setNickName(data.getFromUserName());
        message.setReadState(1);
        message.setMsgFrom(1);
        broadcastMessage(context, "com.alvetia.lovehotel.action.feedback.push", message);
        ChatMessageDao.insertMessage(AlvetiaApplication.getInstance().getDatabase(), message);
    }

    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static void broadcastMessage(Context context, String action, MessageBase message) {
        Intent intent = new Intent();
        intent.putExtra("Message", message);
        intent.setAction(action);
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }
}
