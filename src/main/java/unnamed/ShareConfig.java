/*
 * Registers the Weixin, QQ and Sina Weibo app credentials with the Umeng share SDK. It also holds
 * the default texts, image and icon used when shared content leaves fields empty. Each setter
 * turns on SDK debug logging when AppInfo reports a debug build; none of them turns it off.
 */
package unnamed;

import com.alvetia.lovehotel.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

public class ShareConfig {

    public static void setWeixinConfig(String appId, String appSecret) {
        PlatformConfig.setWeixin(appId, appSecret);
        if (AppInfo.isDebug()) Config.DEBUG = true;
    }

    public static void setQQConfig(String appId, String appKey) {
        PlatformConfig.setQQZone(appId, appKey);
        if (AppInfo.isDebug()) Config.DEBUG = true;
    }

    public static void setWeiboConfig(String appKey, String appSecret) {
        // Weibo also needs a callback address registered with the platform, and here it is fixed
        // rather than passed in.
        PlatformConfig.setSinaWeibo(appKey, appSecret, "http://sns.whalecloud.com/sina2/callback");
        if (AppInfo.isDebug()) Config.DEBUG = true;
    }

    /**
     * Fallback link used when ShareContentModel has no URL.
     */
    public static final String WEBSITE_URL = "http://www.app-site.example/";
    /**
     * Fallback description used when the model's content is empty.
     */
    public static final String APP_DESCRIPTION = "国内首家酒店社交+智能服务APP。让天下没有无聊的旅行。";
    public static final String SHARE_IMAGE_URL = "https://image.baidu.com/search/detail?ct=503316480&z=0&ipn=d&word=%E9%AB%98%E8%BE%BE%E5%A3%81%E7%BA%B8&step_word=&hs=0&pn=6&spn=0&di=145996306720&pi=0&rn=1&tn=baiduimagedetail&is=0%2C0&istype=2&ie=utf-8&oe=utf-8&in=&cl=2&lm=-1&st=-1&cs=2423027686%2C3537139493&os=3684084249%2C3171072196&simid=4291279877%2C778202861&adpicid=0&lpn=0&ln=1972&fr=&fmq=1491721367069_R&fm=result&ic=0&s=undefined&se=&sme=&tab=0&width=&height=&face=undefined&ist=&jit=&cg=&bdtype=0&oriquery=&objurl=http%3A%2F%2Fa.hiphotos.baidu.com%2Fzhidao%2Fpic%2Fitem%2F14ce36d3d539b600b294f41bec50352ac75cb7c0.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3Fzit1w5_z%26e3Bkwt17_z%26e3Bv54AzdH3Fq7jfpt5gAzdH3F8dnl000dn0mab8c89cl_z%26e3Bip4s&gsm=0&rpstart=0&rpnum=0";
    /**
     * Drawable used as the thumbnail when the model has no image.
     */
    public static final int SHARE_ICON = R.drawable.ic_share_deault;
    public static final String SHARE_PREFIX_IN = "在";
    public static final String SHARE_MOMENT_TEXT = "酒店分享了一个心情，赶快来看看吧";
    public static final String JOINED_TEXT = "参加了";
    public static final String NEARBY_ACTIVITY_TEXT = "附近的一个活动，赶快来看看吧！";



}
