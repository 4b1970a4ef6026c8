package unnamed;

/**
 * 应用标识与固定配置
 */
public class AppInfo {

    /** 请求头AppType，区别app的类型 */
    public static String getAppType() {
        return "1";
    }

    public static String getChannel() {
        return "official";
    }

    public static String getAppName() {
        return "LoveHotel";
    }

    public static String getDatabaseName() {
        return "lovehotel.db";
    }

    public static String getDefaultNickName() {
        return "匿名用户";
    }

    public static String getDefaultTitle() {
        return "系统消息";
    }

    public static String getOfficialNickname() {
        return "官方小秘书";
    }

    public static String getPushPageTag() {
        return "系统通知";
    }

    public static String getLoginTitle() {
        return "注册";
    }

    public static String getRegisterButtonText() {
        return "注册";
    }

    public static String getRankWayDesc() {
        return "升级途径：观看喜欢的直播、开播、交友配对、关注、分享、发酒店圈、送礼物、开爵位、会员均可获得经验";
    }

    public static String getDefaultShareUrl() {
        return ShareConfig.WEBSITE_URL;
    }

    public static String getMarketUrl() {
        return "market://details?id=com.alvetia.lovehotel";
    }

    public static String getWeixinAppId() {
        return "";
    }

    public static String getWeixinSecret() {
        return "";
    }

    public static String getQqAppId() {
        return "";
    }

    public static String getQqAppKey() {
        return "";
    }

    public static String getWeiboAppKey() {
        return "";
    }

    public static String getWeiboSecret() {
        return "";
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isLogEnabled() {
        return false;
    }
}
