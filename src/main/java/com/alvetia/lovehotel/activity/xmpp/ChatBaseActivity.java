/*
 * Base class for chat screens. On creation it starts a background thread that asks the shared
 * XmppManager to connect. It also gives subclasses two empty hooks to override so they can update
 * their UI for forwarded messages. Subclasses pass their own receiver to registerChatReceiver to
 * hear one fixed set of chat and connection broadcasts, and must later pass that same receiver to
 * unregisterChatReceiver.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.ChatMessage;

import org.jivesoftware.smack.packet.Message;

import unnamed.XmppManager;

/**
 * Chat BaseActivity 基类,提取公共的广播接收器
 */
public class ChatBaseActivity extends BaseActivity {

	/** 当前正在发送的 xmpp 消息 */
	public Message message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 聊天需要 xmpp 连接：未连接时以当前用户登录
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on its own thread because Android forbids network work on the main thread.
				XmppManager.getInstance().connect();
			}
		}).start();
	}

	/**
	 * 转发的消息发送状态变化时调用，子类更新界面
	 */
	public void forwardAction(Message message, int sendState, String des, int type) {
	}

	/**
	 * 转发的消息加入当前会话时调用，子类更新界面
	 */
	public void addforwardAction(ChatMessage entity) {
	}

	/**
	 * 注册广播接收者 @param receiver BroadcastReceiver
	 */
	public void registerChatReceiver(BroadcastReceiver receiver) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.alvetia.lovehotel.action.chat.single");// 单聊接收消息
		intentFilter.addAction("com.alvetia.lovehotel.action.chat.muc");// 群聊接收消息
		// 进入聊天室通知
		intentFilter.addAction("com.alvetia.lovehotel.action.xmpp.mul.join");
		// 离开聊天室通知
		intentFilter.addAction("com.alvetia.lovehotel.action.xmpp.mul.left");
		// 连接断开
		intentFilter.addAction("com.alvetia.lovehotel.action.xmpp.notconnected");
		// 连接成功
		intentFilter.addAction("com.alvetia.lovehotel.action.xmpp.connected");
		// 在群组或者个人聊天接收到新消息
		intentFilter.addAction("com.alvetia.lovehotel.action.xmpp.received");
		intentFilter.addAction("com.alvetia.lovehotel.action.join.activity.delete");
		// The receiver stays registered until unregisterChatReceiver is called with the same
		// instance, so callers must pair the two calls.
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * 取消监听接收者 @param receiver BroadcastReceiver
	 */
	public void unregisterChatReceiver(BroadcastReceiver receiver) {
		// Throws IllegalArgumentException if the receiver was never registered or was already
		// unregistered.
		unregisterReceiver(receiver);
	}

}
