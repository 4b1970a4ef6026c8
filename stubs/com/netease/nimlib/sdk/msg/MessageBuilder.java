// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.MessageBuilder (in-memory IM stand-in).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessage message = new IMMessage(sessionId, sessionType, MsgTypeEnum.text, text);
        message.setFromAccount(NIMClient.getCurrentAccount());
        return message;
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType,
                                                  double latitude, double longitude, String address) {
        IMMessage message = new IMMessage(sessionId, sessionType, MsgTypeEnum.location, "[位置]");
        message.setAttachment(new LocationAttachment(latitude, longitude, address));
        message.setFromAccount(NIMClient.getCurrentAccount());
        return message;
    }
}
