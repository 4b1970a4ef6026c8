// Stand-in for Umeng Share SDK 6.x com.umeng.socialize.UMShareAPI. The real service (QQ/WeChat/Weibo
// apps and Umeng's servers) is a sign-in service that cannot be had here: no platform is installed and
// every login reports an error. Only a test's own call (setGrantedForTests) makes a platform count as
// installed and grant: doOauthVerify and getPlatformInfo then answer, on the main thread, with a
// profile built from the platform and the openid that call gave.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** UMAuthListener's action: authorised, profile fetched (the SDK's own numbers) */
    private static final int ACTION_AUTHORIZE = 0, ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, String> grantedForTests = new HashMap<SHARE_MEDIA, String>();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** For tests only: the platform grants logins as the user with this openid (null: refuses again, the default). */
    public static synchronized void setGrantedForTests(SHARE_MEDIA platform, String openid) {
        if (openid == null) grantedForTests.remove(platform);
        else grantedForTests.put(platform, openid);
    }

    private static synchronized String openid(SHARE_MEDIA platform) {
        return grantedForTests.get(platform);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return openid(platform) != null;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) return;
        final String openid = openid(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openid == null) {
                    listener.onError(platform, action, new IllegalStateException(platform + " login is not available"));
                } else {
                    listener.onComplete(platform, action, profile(platform, openid));
                }
            }
        });
    }

    /** the SDK's unified keys; Weibo gives a uid, QQ and WeChat an openid as well */
    private static Map<String, String> profile(SHARE_MEDIA platform, String openid) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", openid);
        if (platform != SHARE_MEDIA.SINA) data.put("openid", openid);
        data.put("accessToken", platform.name().toLowerCase() + "_" + openid);
        data.put("name", platform.name() + "_" + openid);
        data.put("iconurl", "");
        data.put("gender", "");
        return data;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
