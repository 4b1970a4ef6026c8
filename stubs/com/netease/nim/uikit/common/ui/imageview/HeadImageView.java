// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.common.ui.imageview.HeadImageView.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class HeadImageView extends ImageView {
    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 推送会话的头像：url 为空时保持当前图片 */
    public void loadPushIcon(String contactId, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext().getApplicationContext()).load(url).into(this);
        }
    }
}
