/*
 * Shares one web page to a single social platform as soon as it is constructed. The constructor
 * stores the context, model and platform, then lets applyModel fill the URL, title, description
 * and thumbnail, using defaults where the model is empty. It then builds a UMWeb card and starts
 * the share with the caller's listener. The context must be an Activity, because it is cast for
 * ShareAction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟sdk基本微博、微信、qq分享组件
 */

public class ShareHelper {

    private Context context;
    /**
     * 要分享的内容部分
     */
    private ShareContent shareContentObject;
    private String shareUrl;
    private String shareTitle;
    private UMImage shareThumb;
    private String shareContent;
    private String shareImageUrl;

    private ShareContentModel model;

    private SinaShareContent sinaShareContent;
    private SHARE_MEDIA platform;

    /**
     * 创建时即按给定渠道以网页形式分享内容
     *
     * @param mContext     上下文，需为Activity
     * @param contentModel 分享内容
     */
    public ShareHelper(final Context mContext, ShareContentModel contentModel, SHARE_MEDIA platform, UMShareListener verifyShareListener) {
        this.context = mContext;
        this.model = contentModel;
        // The platform must be set before applyModel runs, because applyModel checks it to decide
        // whether the link is appended to the text.
        this.platform = platform;
        applyModel(model);
        // This is a static SDK flag, so it stays off for every later share in the process.
        Config.OpenEditor = false;//关闭新浪分享页面微博输入栏

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);//标题
        web.setThumb(shareThumb);  //缩略图
        web.setDescription(shareContent);//描述

        new ShareAction((Activity) context)
                .setPlatform(platform)
                .setCallback(verifyShareListener)
                .withMedia(web)
                .share();
    }


    private void applyModel(final ShareContentModel model) {
        if (model != null)
            Logger.debug("UmengShare contentModel = " + model.toString());
        this.shareUrl = model.getUrl();
        if (TextUtils.isEmpty(shareUrl)) shareUrl = ShareConfig.WEBSITE_URL;

        shareContent = model.getContent();
        if (!TextUtils.isEmpty(shareContent)) {
            // Content longer than 50 characters is cut to 50 and gets "..." added, so 60
            // characters become 53.
            if (shareContent.length() > 50) {
                shareContent = shareContent.substring(0, 50) + "...";
            }
        } else {
            shareContent = ShareConfig.APP_DESCRIPTION;
        }

        if (platform == SHARE_MEDIA.SINA) {
            // For Sina the link is appended after truncation; for example, a 53-character text
            // plus a 22-character URL gives 75 characters.
            shareContent += shareUrl;   // 微博内容末尾拼接链接
            Logger.debug("新浪微博 分享 的 content（后面需要拼接URL） = " + shareContent);
        }

        shareTitle = model.getTitle();
        if (TextUtils.isEmpty(shareTitle)) {      //Application name
            shareTitle = AppInfo.getAppName();
        }

        shareImageUrl = model.getImage();
        if (!TextUtils.isEmpty(shareImageUrl)) {
            // Only the first of several comma-separated image addresses is used, so "a.jpg,b.jpg"
            // becomes "a.jpg". A value of ",b.jpg" becomes empty and so falls back to the icon.
            if (model.getImage().contains(",")) {
                shareImageUrl = model.getImage().substring(0, model.getImage().indexOf(","));
            } else {
                shareImageUrl = model.getImage();
            }
        }
        if (TextUtils.isEmpty(shareImageUrl)) {
            Logger.debug("分享的图片为空");
            shareThumb = new UMImage(context, ShareConfig.SHARE_ICON);
        } else {
            shareThumb = new UMImage(context, shareImageUrl);
        }

    }
}
