/*
 * Opens single chats whose outgoing messages carry the current user's profile and location fields,
 * and sends custom notifications to one P2P session. Both chat methods first build a fresh
 * extension map from UserInfoDao and LocationDao and register it with NimUIKit, then start the
 * session. sendCustomMessage fills a CustomEntity with fixed sender, group and type values and
 * passes it to sendCustomNotification. sendCustomNotification serializes the entity into a JSON
 * payload and sends it through the NIM MsgService.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alvetia.lovehotel.model.PushDataModel;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息发送：附带用户扩展字段的消息，以及自定义通知
 */
public class ChatLauncher {

    /**
     * 发送添加了用户扩展字段的消息
     *
     * @param toUserId User id
     * @param msgContent Message content
     */
    public static void sendWithUserExtension(Context context, String toUserId, String msgContent) {
        // The extension must be registered before the chat starts, so that messages sent from that
        // chat already carry the fields.
        NimUIKit.setMsgRemoteExtension(buildUserExtension());
        ChatStarter.start(context, toUserId, msgContent);
    }

    /**
     * 打开与 account 的单聊，发出的消息带上自己的用户扩展字段
     *
     * @param nickName 对方昵称（UIKit 按帐号取资料，这里不用）
     */
    public static void startChat(Context context, String nickName, String account) {
        NimUIKit.setMsgRemoteExtension(buildUserExtension());
        NimUIKit.startP2PSession(context, account);
    }

    /**
     * Reads every value again on each call, so the map matches whatever user and location data is
     * stored at that moment.
     */
    private static Map<String, Object> buildUserExtension() {
        HashMap<String, Object> extension = new HashMap<>();
        extension.put("vip", UserInfoDao.getUserInt("vip"));
        extension.put("auth", UserInfoDao.getUserInt("authstatuscode"));
        extension.put("nobility", UserInfoDao.getUserInt("nobility_level"));
        // superTube is 1 when is_admin is 0 and 0 for any other value; for example, is_admin 1
        // gives superTube 0.
        extension.put("superTube", UserInfoDao.getUserInt("is_admin") == 0 ? 1 : 0);
        extension.put("level", UserInfoDao.getUserInt("level"));
        extension.put("sex", UserInfoDao.getUserString("sex"));
        extension.put("latitude", LocationDao.getLocationField("latitude"));
        extension.put("longitude", LocationDao.getLocationField("longitude"));
        return extension;
    }

    /**
     * 发送后程推送
     */
    public static void sendCustomNotification(String to, PushDataModel.BodyEntity.CustomEntity customEntity) {
        // A null or empty target, or a null entity below, returns without sending anything and
        // without reporting it.
        if (TextUtils.isEmpty(to)) {
            return;
        }

        if (customEntity == null) {
            return;
        }

        CustomNotification notification = new CustomNotification();
        notification.setSessionId(to);
        notification.setSessionType(SessionTypeEnum.P2P);

        JsonParams jsonParams = new JsonParams();
        // The content is a JSON object with id "2". Its data field holds the entity already turned
        // into a JSON string, so receivers must parse that string a second time.
        jsonParams.put("id", "2");
        jsonParams.put("data", new GsonUtils().toJson(customEntity));
        notification.setContent(jsonParams.toString());
        // Recipients who are offline when this is sent do not receive it later.
        notification.setSendToOnlineUserOnly(true);
        notification.setApnsText("the_content_for_apns");

        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }


    /**
     * 发送后程推送
     */
    public static void sendCustomMessage(String sessionId, String to, String title, String content) {
        PushDataModel.BodyEntity.CustomEntity customEntity = new PushDataModel.BodyEntity.CustomEntity();
        // The sender id, group id and message type are fixed. Only the recipient account, title
        // and content vary. sessionId addresses the notification, while to is stored inside the
        // payload.
        customEntity.setFromUserID(Integer.valueOf("18305"));
        customEntity.setToAccount(to);
        customEntity.setMsgGroupID(Integer.valueOf("10"));
        customEntity.setMsgType(1019);
        customEntity.setMsgContent(content);
        customEntity.setMsgTitle(title);
        sendCustomNotification(sessionId, customEntity);
    }
}
