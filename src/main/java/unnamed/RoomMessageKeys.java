package unnamed;

/**
 * Key names and codes for chat room message extensions and notification payloads. Changing a
 * string value changes the key written and read, so data that uses the old key no longer matches.
 * Values such as "roomIsAdmim" must be kept exactly as they are.
 */
public class RoomMessageKeys {
    // 直播间 房间单价
    public static final String ROOM_UNIT_PRICE = "roomUnitPrice";
    // 直播间 礼物对应的转盘结果
    public static final String ROOM_GIFT_TURN_TABLE_RESULT = "roomGiftTurnTableResult";
    // 直播间 转盘礼物
    public static final String ROOM_TURN_TABLE_GIFT = "roomTurnTableGift";
    // 直播间 转盘次数
    public static final String ROOM_TURN_TABLE_COUNT = "roomTurnTableCount";
    // 直播间 转盘内容
    public static final String ROOM_TURN_TABLE_CONTENTS = "roomTurnTableContents";
    // 直播间 转盘是否是游戏
    public static final String ROOM_TURN_TABLE_IS_GAME = "roomTurnTableIsGame";
    // 直播间 转盘结果对应的用户ID
    public static final String ROOM_TURN_TABLE_IS_USER_ID = "roomTurnTableIsUserID";
    // 监听器  是否是大通知
    public static final String NOTIFICATION_IS_BIG = "notificationIsBig";
    // 监听器  发礼物的人姓名
    public static final String NOTIFICATION_SEND_USER_NAME = "notificationSendUserName";
    // 监听器  发礼物的人的爵位等级
    public static final String NOTIFICATION_SEND_NOBILITY = "notificationSendNobility";
    // 监听器  发礼物的人是否是VIP
    public static final String NOTIFICATION_SEND_IS_VIP = "notificationSendIsVIP";
    // 监听器  发礼物的人的等级
    public static final String NOTIFICATION_SEND_LEVEL = "notificationSendLevel";
    // 监听器  收礼物的人姓名
    public static final String NOTIFICATION_ACCEPT_USER_NAME = "notificationAcceptUserName";
    // 监听器  描述
    public static final String NOTIFICATION_DESCRIPTION = "notificationDescription";
    // 监听器  图片
    public static final String NOTIFICATION_IMAGE = "notificationImage";
    // 监听器  直播间的图片
    public static final String NOTIFICATION_LIVE_IMAGE = "notificationLiveImage";
    // 监听器  直播间 的ID
    public static final String NOTIFICATION_ROOM_ID = "notificationRoomID";
    //聊天室 主播等级
    public static final String CHAT_ROOM_ANCHOR_LEVEL = "chatRoomAnchorLevel";
    // 主播开启爵位的费用
    public static final String OPEN_NOBILITY_ANCHOR_MONEY = "OpenNobiliyuAnchorMoney";
    // 用户的契约号
    public static final String ROOM_USER_CONTRACT_ID = "roomUserXieyihao";
    // 直播间 是否是机器人
    public static final String ROOM_IS_ROBOT = "roomIsRobot";
    // 直播间 用户呢称
    public static final String ROOM_NICK_NAME = "roomNickName";
    //直播间显示的系统通知
    public static final String SYSTEM_NOTICE = "系统通知：蓝鲸直播提倡绿色直播，封面和直播内容包含低俗、色情、暴力、违法等不良信息都将被屏蔽热门或封停账号。";
    // 直播已经结束了
    public static final String LIVESTREAM_STOP_FINISHED = "livestreamingstopfinished";
    //聊天室 用户的头像
    public static final String ROOM_USER_AVATAR = "roomUserAvatar";
    //聊天室 用户的等级
    public static final String ROOM_USER_LEVEL = "roomUserLevel";
    //聊天室 用户的vip状态
    public static final String ROOM_MEMBER_IS_VIP = "roomMemberIsVIP";
    //聊天室 用户的爵位等级
    public static final String ROOM_NOBILITY_LEVEL = "roomNobilityLevel";
    //聊天室 是否显示在聊天界面
    public static final String CHAT_ROOM_SHOW_IN_CHAT_VIEW = "chatRoomShouldShowInChatView";
    //聊天室 身份是不是主播
    public static final String ROOM_IS_ANCHOR = "roomIsAnchor";
    //聊天室 身份是不是管理员
    public static final String ROOM_IS_ADMIN = "roomIsAdmim";
    //聊天室 主播票
    public static final String ROOM_ANCHOR_TICKET = "roomAnchorTicket";
    //聊天室消息扩展类型
    public static final String CHAT_ROOM_MESSAGE_EXT_TYPE = "ChatRoomMessageExtType";
    /**
     * Message kinds listed after the extension type key. Each code must stay distinct. 10 to 99
     * are unused, and the turntable kinds start at 100.
     */
    public static final int VALUE_0 = 0;//普通消息
    public static final int VALUE_1 = 1;//礼物消息
    public static final int VALUE_2 = 2;//进入房间
    public static final int VALUE_3 = 3;//点赞消息
    public static final int VALUE_4 = 4;//发公告
    public static final int VALUE_5 = 5;//发送爵位消息
    public static final int VALUE_6 = 6;//扣费提示
    public static final int VALUE_7 = 7;//抢红包
    public static final int VALUE_8 = 8;//用户中奖通知
    public static final int VALUE_9 = 9;//封面通知
    public static final int VALUE_100 = 100;//收到转盘通知
    public static final int VALUE_101 = 101;//转盘游戏通知
    // 礼物的数量
    public static final String ROOM_GIFT_COUNT = "roomGiftCount";
    // 直播间  礼物的ID
    public static final String ROOM_GIFT_ID = "roomGiftID";
    // 直播间  礼物的打赏次数
    public static final String ROOM_GIFT_TIMES = "roomGiftTimes";
}
