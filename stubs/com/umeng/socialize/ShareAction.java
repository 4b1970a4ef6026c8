// Stand-in for Umeng Share SDK 6.x com.umeng.socialize.ShareAction. No sharing platform can be had
// here, so share() reports an error to the callback (as the real SDK does when the app is missing).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;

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
        return this;
    }

    public void share() {
        if (callback != null)
            callback.onError(platform, new IllegalStateException(platform + " share is not available"));
    }
}
