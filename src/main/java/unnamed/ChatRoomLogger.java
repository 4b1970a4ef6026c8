/*
 * Writes debug-log dumps of chat-room objects from the messaging SDK: members, received messages
 * and member enter/leave notifications. Each method reads getters one per line and passes the text
 * to Logger.debug. Lines are tagged with the caller's pos index, so entries from one list can be
 * told apart. Nothing is returned or changed; the methods only read their arguments.
 */
package unnamed;

import android.content.Context;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;

public class ChatRoomLogger {
    private Context context;

    public ChatRoomLogger(Context context) {
        this.context = context;
    }

    /**
     * Logs a member's identity, profile, status flags, timestamps and temporary-mute details. The
     * member must be non-null, since every line calls a getter on it.
     */
    public void logMemberInfo(int pos, ChatRoomMember member) {
        Logger.debug(">>>>>>member.getRoomId(" + pos + ") = " + member.getRoomId());
        Logger.debug(">>>>>>member.getAccount(" + pos + ") = " + member.getAccount());
        Logger.debug(">>>>>>member.getMemberType (" + pos + ") = " + member.getMemberType());
        Logger.debug(">>>>>>member.getMemberLevel(" + pos + ") = " + member.getMemberLevel());
        Logger.debug(">>>>>>member.getNick(" + pos + ") = " + member.getNick());
        Logger.debug(">>>>>>member.getAvatar(" + pos + ") = " + member.getAvatar());

        Logger.debug(">>>>>>member.isOnline (" + pos + ") = " + member.isOnline());
        Logger.debug(">>>>>>member.isInBlackList(" + pos + ") = " + member.isInBlackList());
        Logger.debug(">>>>>>member.isMuted (" + pos + ") = " + member.isMuted());
        Logger.debug(">>>>>>member.isValid(" + pos + ") = " + member.isValid());

        Logger.debug(">>>>>>member.getEnterTime (" + pos + ") = " + member.getEnterTime());
        Logger.debug(">>>>>>member.getUpdateTime (" + pos + ") = " + member.getUpdateTime());

        Logger.debug(">>>>>>member.isTempMuted (" + pos + ") = " + member.isTempMuted());
        Logger.debug(">>>>>>member.getTempMuteDuration (" + pos + ") = " + member.getTempMuteDuration());
    }

    /**
     * Writes the same fields in the same order as logMemberInfo; only the label of the first line
     * differs, so the two outputs can be told apart in the log.
     */
    public void logMemberState(int pos, ChatRoomMember member) {
        Logger.debug(">>>>>>member1.getRoomId(" + pos + ") = " + member.getRoomId());
        Logger.debug(">>>>>>member.getAccount(" + pos + ") = " + member.getAccount());
        Logger.debug(">>>>>>member.getMemberType (" + pos + ") = " + member.getMemberType());
        Logger.debug(">>>>>>member.getMemberLevel(" + pos + ") = " + member.getMemberLevel());

        Logger.debug(">>>>>>member.getNick(" + pos + ") = " + member.getNick());
        Logger.debug(">>>>>>member.getAvatar(" + pos + ") = " + member.getAvatar());

        Logger.debug(">>>>>>member.isOnline (" + pos + ") = " + member.isOnline());
        Logger.debug(">>>>>>member.isInBlackList(" + pos + ") = " + member.isInBlackList());
        Logger.debug(">>>>>>member.isMuted (" + pos + ") = " + member.isMuted());
        Logger.debug(">>>>>>member.isValid(" + pos + ") = " + member.isValid());

        Logger.debug(">>>>>>member.getEnterTime (" + pos + ") = " + member.getEnterTime());
        Logger.debug(">>>>>>member.getUpdateTime (" + pos + ") = " + member.getUpdateTime());

        Logger.debug(">>>>>>member.isTempMuted (" + pos + ") = " + member.isTempMuted());
        Logger.debug(">>>>>>member.getTempMuteDuration (" + pos + ") = " + member.getTempMuteDuration());
    }

    /**
     * Logs one chat-room message in three parts: first the chat-room extension with the sender's
     * nick, avatar and role-info time tag, then the general message fields, then the remote
     * extension.
     */
    public void logMessage(int pos, ChatRoomMessage message) {
        // The chat-room extension is checked before any getter is called on it. When it is
        // missing, a literal null line is written instead, so each message still yields a line
        // under that label.
        if (message.getChatRoomMessageExtension() != null) {
            Logger.debug(">>>>>接收到消息 messages.getChatRoomMessageExtension(" + pos + ") = " + message.getChatRoomMessageExtension().toString());
            Logger.debug(">>>>>接收到消息 messages.getChatRoomMessageExtension.getSenderNick(" + pos + ") = " + message.getChatRoomMessageExtension().getSenderNick());
            Logger.debug(">>>>>接收到消息 messages.getChatRoomMessageExtension.getSenderAvatar(" + pos + ") = " + message.getChatRoomMessageExtension().getSenderAvatar());
            Logger.debug(">>>>>接收到消息 messages.getChatRoomMessageExtension.getRoleInfoTimeTag(" + pos + ") = " + message.getChatRoomMessageExtension().getRoleInfoTimeTag());
            // The sender extension is checked separately because an extension can exist without
            // one.
            if (message.getChatRoomMessageExtension().getSenderExtension() != null) {
                Logger.debug(">>>>>接收到消息 messages.getChatRoomMessageExtension.getSenderExtension(" + pos + ") = " + message.getChatRoomMessageExtension().getSenderExtension().toString() );
            } else {
                Logger.debug(">>>>>接收到消息 messages.getChatRoomMessageExtension.getSenderExtension(" + pos + ") = null");
            }
        } else {
            Logger.debug(">>>>>接收到消息 messages.getChatRoomMessageExtension(" + pos + ") = null");
        }
        // These getters run unconditionally, so the message itself must be non-null.
        Logger.debug(">>>>>接收到消息 messages.getUuid(" + pos + ") = " + message.getUuid());
        Logger.debug(">>>>>接收到消息 messages.getSessionId (" + pos + ") = " + message.getSessionId() );
        Logger.debug(">>>>>接收到消息 messages.getSessionType (" + pos + ") = " + message.getSessionType());
        Logger.debug(">>>>>接收到消息 messages.getFromNick (" + pos + ") = " + message.getFromNick() );
        Logger.debug(">>>>>接收到消息 messages.getMsgType (" + pos + ") = " + message.getMsgType() );
        Logger.debug(">>>>>接收到消息 messages.getStatus (" + pos + ") = " + message.getStatus() );
        Logger.debug(">>>>>接收到消息 messages.getContent (" + pos + ") = " + message.getContent());

        // Time, sender account, attachment status and remote-read flag follow; the getters' values
        // are logged as returned.
        Logger.debug(">>>>>接收到消息 messages.getTime (" + pos + ") = " + message.getTime());
        Logger.debug(">>>>>接收到消息 messages.getFromAccount (" + pos + ") = " + message.getFromAccount());
        Logger.debug(">>>>>接收到消息 messages.getAttachStatus (" + pos + ") = " + message.getAttachStatus());
        Logger.debug(">>>>>接收到消息 messages.isRemoteRead (" + pos + ") = " + message.isRemoteRead());

        Logger.debug(">>>>>接收到消息 messages.getFromClientType (" + pos + ") = " + message.getFromClientType());
        // toString is called only after the null check, so messages without a remote extension log
        // null instead of throwing.
        if (message.getRemoteExtension() != null) {
            Logger.debug(">>>>>接收到消息 messages.getRemoteExtension(" + pos + ") = " + message.getRemoteExtension().toString());
        } else {
            Logger.debug(">>>>>接收到消息 messages.getRemoteExtension(" + pos + ") = null");
        }
    }

    /**
     * Logs an enter or leave notification: its type, the operator and the operator's nick, the
     * targets and their nicks, then the extension.
     */
    public void logNotification(ChatRoomNotificationAttachment attachment) {


        Logger.debug(">>>>收到成员进入或退出聊天室通知");
        Logger.debug(">>>>attachment.getType()>>> " + attachment.getType());
        Logger.debug(">>>>attachment.getOperator()>>> " + attachment.getOperator());


        Logger.debug(">>>>attachment.getOperatorNick()>>> " + attachment.getOperatorNick());
        // Targets and target nicks are printed through their own toString.
        Logger.debug(">>>>attachment.getTargets()>>> " + attachment.getTargets().toString());


        Logger.debug(">>>>attachment.getTargetNicks()>>> " + attachment.getTargetNicks().toString());
        // When the extension is missing, the line reads null instead of calling toString.
        if (attachment.getExtension() != null) {
            Logger.debug(">>>>attachment.getExtension()>>> " + attachment.getExtension().toString());
        } else {
            Logger.debug(">>>>attachment.getExtension()>>> null");
        }
    }
}
