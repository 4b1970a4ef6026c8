// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment (in-memory IM stand-in).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatRoomNotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    private final String operator;
    private final String operatorNick;
    private final ArrayList<String> targets = new ArrayList<>();
    private final ArrayList<String> targetNicks = new ArrayList<>();
    private final Map<String, Object> extension;

    /** target and targetNick may be null (no target). */
    public ChatRoomNotificationAttachment(NotificationType type, String operator, String operatorNick,
                                          String target, String targetNick, Map<String, Object> extension) {
        this.type = type;
        this.operator = operator;
        this.operatorNick = operatorNick;
        if (target != null) {
            targets.add(target);
            targetNicks.add(targetNick);
        }
        this.extension = extension;
    }

    public NotificationType getType() { return type; }
    public String getOperator() { return operator; }
    public String getOperatorNick() { return operatorNick; }
    public ArrayList<String> getTargets() { return targets; }
    public ArrayList<String> getTargetNicks() { return targetNicks; }
    public Map<String, Object> getExtension() { return extension; }

    @Override
    public String toJson(boolean send) {
        return null;
    }
}
