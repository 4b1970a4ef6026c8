// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.session.SessionEventListener.
package com.netease.nim.uikit.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface SessionEventListener {
    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);

    void onUserInfoClicked(Context context, String account);
}
