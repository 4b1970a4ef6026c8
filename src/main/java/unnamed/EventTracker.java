/*
 * Holds the event IDs, attribute names and attribute values reported to Umeng analytics, grouped
 * by screen. It also has one method that sends a single key/value attribute with a fixed numeric
 * value. Callers pass a page ID or event name as eventID and other constants as the key or value
 * to onEvent. The only mutable state is a static map that each onEvent call replaces.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件埋点管理类
 */
public class EventTracker {
    //私聊卡片
    public static final String CARD = "卡片";
    /**
     * The SDK receives only the string value, so editing a text changes what is recorded, while
     * renaming a constant does not.
     */
    public static final String VIEW_PROFILE = "查看他人资料";
    public static final String FOLLOW = "关注";
    public static final String CHAT = "聊天";

    // 全局
    public static final String SWIPE_RIGHT_COUNT_REGION = "右滑次数_地区";
    public static final String SWIPE_LEFT_COUNT_REGION = "左滑次数_地区";

    //列表
    public static final String LIST = "列表";
    /**
     * VIEW_PROFILE_LIST repeats the text of VIEW_PROFILE, and CHAT_TAB repeats CHAT.
     */
    public static final String VIEW_PROFILE_LIST = "查看他人资料";
    /**
     * Many constants share text. FOLLOW, FOLLOW_ACTION, FOLLOW_TAB, FOLLOW_PROFILE, FOLLOW_BUTTON
     * and FOLLOW_LIVE all hold 关注, and BANNER_SHOW and BANNER_CLICK both hold banner, so the
     * recorded data cannot tell them apart.
     */
    public static final String FOLLOW_ACTION = "关注";

    // 附近
    public static final String NEARBY_REGION = "附近_地区";

    //消息tab
    public static final String MESSAGE_PAGE_ID = "Message_ver4";
    public static final String MESSAGE = "消息";
    public static final String RECEIVE_PRIVATE_MESSAGE = "收到私聊消息";
    public static final String RECEIVE_GROUP_MESSAGE = "收到群组消息";
    public static final String SEND_PRIVATE_MESSAGE = "发送私聊消息";
    public static final String SEND_GROUP_MESSAGE = "发送群组消息";
    public static final String ENTER_PRIVATE_CHAT = "进入私聊";
    public static final String ENTER_GROUP_CHAT = "进入群聊";
    public static final String DELETE_PRIVATE_MESSAGE = "删除私聊消息";
    public static final String DELETE_GROUP_MESSAGE = "删除群组消息";
    public static final String SAY_HELLO = "打招呼";
    public static final String NOTIFICATION = "通知";
    public static final String ADD_FRIEND = "添加好友";
    public static final String MESSAGE_REGION = "消息_地区";

    //我的tab
    public static final String MINE_PAGE_ID = "Mine_ver4";
    public static final String MINE = "我的";
    public static final String GROUP_TAB = "群组";
    public static final String SERVICE = "服务";
    public static final String SIGN = "签约";
    public static final String INCOME = "收益";

    // 事件计数值
    public static final int EVENT_VALUE = 2000;
    /**
     * GROUP repeats the text of GROUP_TAB.
     */
    public static final String MARS = "火星";
    public static final String GROUP = "群组";
    public static final String ACTIVITY_GROUP = "活动群组";
    public static final String HOTEL_CIRCLE_GROUP = "酒店圈群组";

    public static final String HOTEL_REGION = "酒店_地区";
    public static final String RECOMMENDED_GROUP = "推荐群组";
    public static final String NEARBY_PEOPLE = "附近的人";

    //banner页图片展示的自定义事件
    public static final String BANNER_SHOW = "banner";
    //banner页图片点击的自定义事件
    public static final String BANNER_CLICK = "banner";

    // 动态页面
    public static final String DYNAMIC_PAGE_ID = "Dynamic_ver4";
    public static final String LOGIN = "登录";
    public static final String HOTEL_CIRCLE = "酒店圈";
    public static final String PUBLISH_HOTEL_CIRCLE = "发布酒店圈";
    public static final String EDIT_HOTEL_CIRCLE = "编辑酒店圈";
    public static final String DELETE_HOTEL_CIRCLE = "删除酒店圈";
    public static final String HOTEL_CIRCLE_LIKE = "酒店圈点赞";
    public static final String COMMENT = "评论";
    public static final String ACTIVITY = "活动";
    public static final String PUBLISH_ACTIVITY = "发布活动";
    public static final String EDIT_ACTIVITY = "编辑活动";
    public static final String DELETE_ACTIVITY = "删除活动";
    public static final String ACTIVITY_LIKE = "活动点赞";
    /**
     * COMMENT_ACTION repeats COMMENT, and DYNAMIC_TAB repeats DYNAMIC.
     */
    public static final String COMMENT_ACTION = "评论";
    public static final String ACTIVITY_JOIN = "活动参与";
    public static final String DYNAMIC = "动态";
    public static final String PUBLISH_MAIN_BUTTON = "发布总按钮";
    public static final String PUBLISH_HOTEL_CIRCLE_BUTTON = "发布酒店圈按钮";
    public static final String PUBLISH_ACTIVITY_BUTTON = "发布活动按钮";
    public static final String FANS = "粉丝";
    public static final String DYNAMIC_TAB = "动态";
    public static final String FOLLOW_TAB = "关注";
    public static final String TASK = "任务";
    public static final String LEVEL = "等级";
    public static final String WELFARE_MALL = "福利商城";
    public static final String VIP_MEMBER = "VIP会员";
    public static final String HOTEL_FOOTPRINT = "酒店足迹";
    public static final String INVITE_FRIENDS = "邀请好友";
    public static final String SETTINGS = "设置";
    public static final String EDIT_PROFILE = "编辑个人资料";

    public static final String OTHER_PROFILE = "他人资料";
    public static final String CHAT_TAB = "聊天";
    public static final String FOLLOW_PROFILE = "关注";

    /**
     * LEVEL_PAGE repeats LEVEL.
     */
    public static final String LEVEL_PAGE = "等级";
    public static final String ENTER_LEVEL_PAGE_COUNT = "进入等级页面次数";

    public static final String WELFARE_CLUB = "福利社";
    public static final String ACCOUNT = "账户";

    public static final String REMIND_CLAIM = "提醒领取";
    public static final String CLAIM = "领取";

    // 首页
    public static final String HOME_PAGE_ID = "Home_ver5";
    public static final String HOME = "首页";
    public static final String ENTER_HOME = "进入首页";
    // 酒店
    public static final String HOTEL_PAGE_ID = "Hotel_ver4";
    public static final String HOTEL = "酒店";
    public static final String HOTEL_PULL_UP = "酒店上拉";
    //==搜索
    public static final String SEARCH = "搜索";
    public static final String CLICK_BANNER = "点击banner";
    // 关注
    public static final String FOLLOW_BUTTON = "关注";
    // tab
    public static final String SEARCH_TAB = "搜索";
    /**
     * SEARCH, SEARCH_TAB and SEARCH_BUTTON all hold 搜索.
     */
    public static final String SEARCH_BUTTON = "搜索";
    public static final String RECOMMENDED_LIVE = "推荐直播";
    public static final String RECOMMENDED_EXPERT = "推荐达人";
    public static final String RECOMMENDED_NEARBY = "推荐附近";

    /**
     * A new map is created on every onEvent call, so it holds only the most recent key/value pair;
     * nothing else in this class reads it.
     */
    private static Map<String, String> eventParams;

    /**
     * 统计
     *
     * @param context
     * @param eventID 事件ID
     * @param key     属性或者取值(当属性为自定义属性时),如果是单次使用自定义属性,请填入不同的key
     * @param value   属性的值
     */
    public static void onEvent(Context context, String eventID, String key, String value) {
        // Because each call gets a fresh map, attributes from earlier events never carry over into
        // this one.
        eventParams = new HashMap<String, String>();
        // Exactly one attribute is sent per event. HashMap accepts a null key or value, so nulls
        // reach the SDK unchanged.
        eventParams.put(key, value);
        // Every event carries the fixed numeric value EVENT_VALUE. A sum over that value is
        // therefore 2000 times the event count; for example, 3 events give 6000.
        MobclickAgent.onEventValue(context, eventID, eventParams, EVENT_VALUE);
    }

    //地区
    public static final String HOTEL_CIRCLE_PUBLISH_REGION = "酒店圈发布_地区";
    /**
     * These are declared after onEvent, but static final String literals are compile-time
     * constants, so where they sit in the class has no effect on their use.
     */
    public static final String ACTIVITY_PUBLISH_REGION = "活动发布_地区";
    //艾特功能
    public static final String AT_FEATURE = "艾特功能";
    /**
     * PUBLISH_HOTEL_CIRCLE_EVENT repeats the text of PUBLISH_HOTEL_CIRCLE.
     */
    public static final String PUBLISH_HOTEL_CIRCLE_EVENT = "发布酒店圈";
    public static final String HOTEL_CIRCLE_COMMENT = "酒店圈评论";
    public static final String ACTIVITY_COMMENT = "活动评论";

    // 定位页面
    public static final String LOCATION_PAGE_ID = "Location_ver4";
    public static final String LOCATION = "定位";
    public static final String USER_ENABLE_LOCATION = "用户开启定位";
    public static final String USER_DISABLE_LOCATION = "用户禁止定位";


    // 直播间
    public static final String LIVE_PAGE_ID = "Live_ver5";
    public static final String LIVE_ROOM = "直播间";
    /**
     * Names containing 次数 describe counts, yet onEvent records each call as one event with value
     * 2000, so any count comes from the number of events.
     */
    public static final String VIEWER_ENTER_ROOM_COUNT = "观众入直播间次数";
    public static final String ANCHOR_START_COUNT = "主播开播次数";

    public static final String ENTER_ROOM_FROM_FOLLOW = "从关注进入直播间";
    public static final String LIKE = "点赞";
    public static final String FOLLOW_LIVE = "关注";

    public static final String CUSTOM = "自定义";

    public static final String TURNTABLE = "转盘";
    public static final String PROFILE_INFO_DIALOG = "个人信息弹框";
    public static final String SHARE = "分享";
    public static final String NOBLE = "爵位";
    /**
     * NOBLE_RANK repeats NOBLE. PHONE, PHONE_TAB and PHONE_REGISTER likewise share one text.
     */
    public static final String NOBLE_RANK = "爵位";

    public static final String RECHARGE = "充值";
    public static final String ENTER_RECHARGE = "进入充值";

    // 注册页面
    public final static String REGISTER_PAGE_ID = "Register_ver4";
    public final static String PHONE = "手机号";

    /**
     * 登录和注册页面
     */
    public final static String STYLE_PAGE_ID = "Style_ver4";
    /**
     * Like the other page IDs, this follows a Name_verN pattern. The suffix is part of the ID
     * string, so changing it makes the SDK record under a different ID.
     */
    public static final String LOGIN_PAGE_ID = "Login_ver4";
    public final static String LOGIN_PHONE = "手机号登录";
    public final static String LOGIN_QQ = "QQ登录";
    public final static String LOGIN_WEIXIN = "微信登录";
    public final static String LOGIN_WEIBO = "微博登录";

    public final static String PHONE_TAB = "手机号";
    public final static String WEIBO = "微博";
    public final static String WEIXIN = "微信";
    public final static String QQ = "QQ";

    public static final String REGISTER = "注册";
    public final static String PHONE_REGISTER = "手机号";

    // 每日奖励
    public static final String DAILY_REWARD = "每日奖励";

    // 附近页面
    public static final String NEAR_PAGE_ID = "Near_ver4";
    public static final String FILTER_TAB = "筛选";
    public static final String FILTER = "筛选";

    /**
     * Within this class only EVENT_VALUE is read by code. The other constants matter only to code
     * that passes them to onEvent or to the SDK.
     */
    public static final String ONLY_FEMALE = "只看女生";
    public static final String ONLY_MALE = "只看男生";



}
