package unnamed;

import android.text.TextUtils;

import com.alvetia.lovehotel.model.XMPPBody;

import org.jivesoftware.smack.packet.Message;

/**
 * 组装 xmpp 聊天消息：消息体 XMPPBody（json 放进 body）和 smack 的 Message
 */
public class MessageBuilder {

    /**
     * @param roomType 0 单聊，其他为聊天室/讨论组（带上群名称和群头像）
     */
    public static XMPPBody buildBody(int version, int burnState, int contentType, String content, String time,
                                     int recordTime, int burnTime, int roomType, String nickname, String avatar) {
        XMPPBody body = new XMPPBody();
        body.setVer(version);
        body.setOs("android");
        XMPPBody.Data data = body.new Data();
        data.setMsgVersion(version);
        data.setBurnState(burnState);
        data.setContentType(contentType);
        data.setContent(content);
        data.setTime(time);
        data.setRecordTime(recordTime);
        data.setBurnTime(burnTime);
        data.setNickName(UserInfoDao.getUserString("nickname"));
        data.setAvatar(UserInfoDao.getUserString("avatar"));
        if (roomType != 0) {
            data.setGroupName(nickname);
            data.setGroupAvatar(avatar);
        }
        body.setData(data);
        return body;
    }

    /**
     * @param chatType chat / groupchat，为空时按 roomType 决定
     */
    public static Message buildMessage(int roomType, String body, String chatType, String from, String to) {
        Message.Type type = TextUtils.isEmpty(chatType)
                ? (roomType == 0 ? Message.Type.chat : Message.Type.groupchat)
                : Message.Type.fromString(chatType);
        Message message = new Message(to, type);
        message.setFrom(from);
        // 空的消息体不写：发送前才填入 XMPPBody 的 json，否则会多出一个空 body
        if (!TextUtils.isEmpty(body)) {
            message.setBody(body);
        }
        return message;
    }
}
