/*
 * Holds the shared intent action names and extra keys for in-app broadcasts about groups, city
 * switching, chat, the dynamic and party lists, points, VIP status, live streaming, connection
 * state and message sending. Senders put an action on an Intent, and receivers register a matching
 * IntentFilter. A broadcast is delivered only when the two strings match exactly, so the values
 * here are the contract between sender and receiver.
 */
package com.alvetia.lovehotel.base;

import android.content.BroadcastReceiver;

/**
 * Abstract but declares no methods, so each subclass must still implement onReceive from
 * BroadcastReceiver. The constants can be reached through this class or any subclass.
 */
public abstract class BaseBrocastReceiver extends BroadcastReceiver {
	
	
	/**
     * 刷新我的群组列表
     */
	public static final String ACTION_REFRESH_MY_GROUP_LIST = "com.alvetia.lovehotel.action.refresh.my.group.list";
	
	/**
     * 切换城市
     */
	public static final String ACTION_SWITCH_CITY = "com.alvetia.lovehotel.action.switch.city";
	
	/**
     * 显示切换城市列表界面
     */
	public static final String ACTION_SHOW_CITY_DIALOG = "com.alvetia.lovehotel.action.show.city.dialog";

	/**
	 * 聊天阅后即焚
	 */
	public static final String ACTION_CHAT_BURN_FEEDBACK = "com.alvetia.lovehotel.action.chat.burn.feedback";
	/**
	 * 更新动态列表
	 */
	public static final String ACTION_UPDATE_DYNAMIC_LIST = "com.alvetia.lovehotel.activity.dynamic.updateDynamicList";
	/**
	 * Extra key that goes with ACTION_UPDATE_DYNAMIC_LIST; its value is whatever the sender puts
	 * under this key. Public static final Strings are compile-time constants copied into the
	 * classes that use them, so a changed value only takes effect once those classes are
	 * recompiled.
	 */
	public static final String EXTRA_UPDATE_DYNAMIC_LIST_KEY = "update_dynamiclist_key";
	
	/**
	 * 更新动态列表
	 */
	public static final String ACTION_UPDATE_LIKE_COMMENT_DYNAMIC_LIST = "com.alvetia.lovehotel.activity.dynamic.like.comment.updateDynamicList";
	
	/**
	 * 更新消息列表
	 */
	public static final String ACTION_UPDATE_MSG_LIST = "com.alvetia.lovehotel.activity.xmpp.updatemsglist";
	
	/**
	 * 登录完成
	 */
	public static final String ACTION_FINISH_LOGIN = "com.alvetia.lovehotel.activity.finishlogin";
	
	/**
	 * 更新动态列表
	 */
	public static final String ACTION_UPDATE_COMMENT_DYNAMIC_LIST = "com.alvetia.lovehotel.activity.dynamic.comment.updateDynamicList";
	
	/**
	 * 更新派对列表
	 */
	public static final String ACTION_UPDATE_ACTIVITY_COMMENT_LIST = "com.alvetia.lovehotel.activity.activite.comment.updateDynamicList";

	
	/**
	 * 更新所有人关注
	 */
	public static final String ACTION_FOCUS_ALL = "com.alvetia.lovehotel.activity.focus.all";
	
	/**
	 * 更新动态所有人派对列表
	 */
	public static final String ACTION_DYNAMIC_COUNT_ALL = "com.alvetia.lovehotel.activity.dynamiccount.all";
	
	/**
	 * 我的点数信息
	 */
	public static final String ACTION_MINE_POINT = "com.alvetia.lovehotel.activity.mine.point";
	/**
	 *  减点信息
	 */
	public static final String ACTION_MAIN_POINT = "com.alvetia.lovehotel.activity.main.point";
	/**
	 * 赚点信息
	 */
	public static final String ACTION_MINE_MONEY = "com.alvetia.lovehotel.activity.mine.money";
	
	//免费上传~~~~~~~~~~
	public static final String ACTION_FREE_UP_MY = "com.alvetia.lovehotel.activity.free.upMy";
	
	/**
	 * Action for the footprint screen. Its value is built like ACTION_FREE_UP_MY and ends in upMy,
	 * but the two are separate strings that match separate filters.
	 */
	public static final String ACTION_FOOTPRINT_UP_MY = "com.alvetia.lovehotel.activity.footprintactivity.upMy";
	
	/**
     * 登录用户扩展信息
     */
	public static final String ACTION_LOGIN_USER_EXTEND = "com.alvetia.lovehotel.activity.login.userextend";
	
	
	//finish上传分享截图任务界面
	public static final String ACTION_TASK_SHARE = "com.alvetia.lovehotel.activity.task_share";
	//支付返回信息
	public static final String ACTION_PAY_SUCCESS = "com.alvetia.lovehotel.pay.success";
	// ~~~~~~~~~~~for live~~~~~~~
	// ~~~~~~~~~~~~~~~~~        vip更新
	public static final String ACTION_MINE_VIP = "com.alvetia.lovehotel.activity.mine.vip";
		// ~~~~~~~~~~~~~~~~         贵族更新
	public static final String ACTION_MINE_NOBILITY = "com.alvetia.lovehotel.activity.mine.nobility";	
	
	// ~~~~~~~~~~~~~~~~~        主播 设置 我必看
	public static final String ACTION_LIVE_SET_MUST = "com.alvetia.lovehotel.activity.live.setmust";
	
	// ~~~~~~~~~~~~~~~~~        主播 设置 我不看
	public static final String ACTION_LIVE_SET_BACK = "com.alvetia.lovehotel.activity.live.setback";
	
	// ~~~~~~~~~~~~~~~~~        转盘主播 设置 花费点数更新
		public static final String ACTION_LIVE_ZHUANPAN = "com.alvetia.lovehotel.activity.live.zhuanpan";
		
	// ~~~~~~~~~~~~~~~~~        用户打开贵族权限
	public static final String ACTION_LIVE_OPEN_NOBILITY = "com.alvetia.lovehotel.activity.live.open.nobility";
	
	// ~~~~~~~~~~~~~~~~~           for 观众接受到这个广播，将对应的开播列表信息刷新
	public static final String ACTION_LIVE_UP_LIVE_LIST = "com.alvetia.lovehotel.activity.live.uplivelist";
	
	// ~~~~~~~~~~~~~~~~~            for 主播接受到这个广播，刷新开播列表
	public static final String ACTION_LIVE_MASTER_UP_LIVE_LIST = "com.alvetia.lovehotel.activity.live.master.uplivelist";
	
	// ~~~~~~~~~~~~~~~~~            for 观众 切换房间
	public static final String ACTION_LIVE_AUDIENCE_SWITCH_ROOM = "com.alvetia.lovehotel.activity.live.audience.switch.room";
	
	// ~~~~~~~~~~~~~~~~~             for 切换时释放资源
	public static final String ACTION_LIVE_SWITCH_RELEASE_RESOURCE = "com.alvetia.lovehotel.activity.live.switch.releaseresource";
			
	/**
	 * Signals that resources released after ACTION_LIVE_SWITCH_RELEASE_RESOURCE are free. This
	 * value starts with that action's full string plus ".success", so the two only differ by that
	 * suffix and exact matching keeps them apart.
	 */
	public static final String ACTION_LIVE_SWITCH_RELEASE_RESOURCE_SUCCESS = "com.alvetia.lovehotel.activity.live.switch.releaseresource.success";
	//~~~~~~~~~~~~~~END for live~~~~~~~~~
	
	
	 /**
     * 单聊
     */
    public static final String ACTION_CHAT_SINGLE = "com.alvetia.lovehotel.action.chat.single";
    
    /**
     * 群聊
     */
    public static final String ACTION_CHAT_MUC = "com.alvetia.lovehotel.action.chat.muc";
    
    /**
     * 没有连接网络
     */
    public static final String ACTION_NOT_NET = "com.alvetia.lovehotel.action.notnet";
    
    /**
     * 没有连接xmpp
     */
    public static final String ACTION_XMPP_NOT_CONNECTED = "com.alvetia.lovehotel.action.xmpp.notconnected";
    
    /**
     * 异地登录
     */
    public static final String ACTION_XMPP_CONFLICT = "com.alvetia.lovehotel.action.xmpp.conflict";
    
    /**
     * 连接Xmpp成功
     */
    public static final String ACTION_XMPP_CONNECTED = "com.alvetia.lovehotel.action.xmpp.connected";
    
    /**
     * xmpp session
     */
    public static final String ACTION_XMPP_SESSION = "com.alvetia.lovehotel.action.xmpp.session";
    
    /**
     * xmpp 有人进入群
     */
    public static final String ACTION_XMPP_MUL_JOIN = "com.alvetia.lovehotel.action.xmpp.mul.join";
    
    /**
     * xmpp 有人离开群
     */
    public static final String ACTION_XMPP_MUL_LEFT = "com.alvetia.lovehotel.action.xmpp.mul.left";
    
    /**
     * Extra key "Message" for the message payload that goes with chat and connection broadcasts.
     * Unlike the action names it carries no package prefix, so it must be read back with this same
     * constant.
     */
    public static final String MESSAGE_KEY = "Message";
    
    /**
     * 举报
     */
    public static final String ACTION_PUNISH_ACTIVITY_SUCCESS = "com.alvetia.lovehotel.action.punish.activity.success";
    
    /**
     * 举报
     */
    public static final String ACTION_PUNISH_DYNAMIC_SUCCESS = "com.alvetia.lovehotel.action.punish.dyanmic.success";
    
    /**
     * xmpp消息
     */
    public static final String ACTION_XMPP_RECEIVED = "com.alvetia.lovehotel.action.xmpp.received";
    
    /**
     * 删除派对
     */
    public static final String ACTION_DELETE_ACTIVITY = "com.alvetia.lovehotel.action.delete.activity";
    
    /**
     * 主页定位
     */
    public static final String ACTION_LOCATION = "com.alvetia.lovehotel.action.location";
    
    /**
     * 关系处理的时候
     */
    public static final String ACTION_RELATION_PROCESSING = "com.alvetia.lovehotel.action.relation.processing";
    
    /**
     * 更新分组
     */
    public static final String ACTION_UPDATE_GROUP = "com.alvetia.lovehotel.action.update.group";
    
    /**
     * XMPP重连中
     */
    public static final String ACTION_XMPP_RECONNECTION = "com.alvetia.lovehotel.action.xmpp.reconnection";
    
    /**
     * 加入派对删除
     */
    public static final String ACTION_JOIN_ACTIVITY_DELETE = "com.alvetia.lovehotel.action.join.activity.delete";
    
    /**
     * 意见反馈推送
     */
    public static final String ACTION_FEEDBACK_PUSH ="com.alvetia.lovehotel.action.feedback.push";
    /**
     * 小助手推送
     */
    public static final String ACTION_LITTLE_HELPER_PUSH = "com.alvetia.lovehotel.action.little.helper.push";
    
    /**
     * 发送中
     */
    public static final String ACTION_SENDING_MSG = "com.alvetia.lovehotel.action.sending.msg";
    
    /**
     * 发送结果
     */
    public static final String ACTION_SEND_MSG_RESULT = "com.alvetia.lovehotel.action.send.msg.result";
    
    /**
     * 刷新发送消息
     */
    public static final String ACTION_REFRESH_SEND_MSG = "com.alvetia.lovehotel.action.refresh.send.msg";
    
    /**
     * 刷新消息账号
     */
    public static final String ACTION_REFRESH_MSG_ACCOUNT = "com.alvetia.lovehotel.action.refresh.msg.account";
}
