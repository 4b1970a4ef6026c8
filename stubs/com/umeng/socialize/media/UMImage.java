// Stand-in for Umeng Share SDK 6.x com.umeng.socialize.media.UMImage (a share thumbnail).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}
