/*
 * Extends MessageBase into one conversation-list entry with an @-me flag, a message type, an
 * unread count and the last message id. getDealContent turns the content, content type and burn
 * state into a one-line summary.
 */
package com.alvetia.lovehotel.model;

public class SessionMessage extends MessageBase {

	// 长链接消息通知
	public static final int MSG_NOTIFICATION_TO = 245;
	/**
	 * 助手消息
	 */
	public static final int MSG_TYPE_HELPER = 100;
	/**
	 * 管家消息
	 */
	public static final int MSG_TYPE_HOUSEKEEPER = 101;

	/**
	 * 私聊消息
	 */
	public static final int MSG_TYPE_CHAT = 102;

	/**
	 * 公聊消息
	 */
	public static final int MSG_TYPE_FANS = 103;
	/**
	 * 申请加入群聊
	 */
	public static final String CHAT_TYPE_MULTILCHAT_ADD = "multil_chat";

	/**
	 * 意见反馈消息
	 */
	public static final int MSG_TYPE_FEEDBACK = 1004;

	/**
	 * 是否有@我的消息
	 */
	private int isHaveATMe;

	/**
	 * 消息类型
	 */
	private int messageType;

	/**
	 * 未读消息数量
	 */
	private int unReadAmout;

	/** 会话最后一条消息的ID */
	private String lastChatId;

	public String getLastChatId() {
		return lastChatId;
	}

	public void setLastChatId(String lastChatId) {
		this.lastChatId = lastChatId;
	}

	public int getIsHaveATMe() {
		return isHaveATMe;
	}

	public void setIsHaveATMe(int isHaveATMe) {
		this.isHaveATMe = isHaveATMe;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getUnReadAmout() {
		return unReadAmout;
	}

	public void setUnReadAmout(int unReadAmout) {
		this.unReadAmout = unReadAmout;
	}

	// 内容类型：1 图片，2 语音，3 位置，5 分享，6 h5，8 小视频；其他焚毁状态返回空串
	public String getDealContent() {
		String deal_content = "";
		int state = getBurnState();
		int type = getContentType();
		// The h5 test comes before any burn check, so type 6 returns the raw content even when the
		// burn state is 1.
		if (type ==6) { //h5 类型消息
			deal_content=getContent();
		} else if(state == 1){
			return "[阅后即焚]" ;
		}else if((state==0)&&(type == 1)){
			deal_content="[图片]";
		}else if((state==0)&&(type == 3)){
			deal_content="[位置]";
		}else if (state==0&&type==2) {
			deal_content="[语音]";
		}
		else if(state==0&&type==8){
			deal_content="[小视频]";
		} else if (state==0&&type == 5) {//分享消息
			deal_content = "[分享]";
		} else if (state==0) {
			deal_content = getContent();
		}


		// A burn state other than 0 or 1, such as 2, with any type except 6 matches no branch and
		// returns the empty string.
		return deal_content;
	}

}
