// Stand-in for Umeng Share SDK 6.x com.umeng.socialize.ShareAction. No sharing app or Umeng server can
// be had here: share() takes the platform and the content the app set, keeps them in `shared` (latest
// last) and answers the callback's onResult on the main thread, as the SDK does once the platform's app
// returns. Without a platform it answers onError, as the SDK does.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    /** every share made, in order */
    public static final List<ShareAction> shared = new ArrayList<ShareAction>();

    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /** the web page shared: url, title, description (the text) and thumb (the image) */
    public UMWeb getMedia() {
        return web;
    }

    public void share() {
        if (platform == null) {
            if (callback != null) callback.onError(null, new IllegalArgumentException("no platform"));
            return;
        }
        synchronized (shared) {
            shared.add(this);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(platform);
                }
            });
        }
    }
}
