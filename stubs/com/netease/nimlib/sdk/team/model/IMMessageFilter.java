// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.team.model.IMMessageFilter (in-memory IM stand-in).
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
