// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.friend.FriendService (in-memory IM stand-in):
// the blacklist; MsgService drops messages from blacklisted accounts.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.HashSet;
import java.util.Set;

public class FriendService {
    private final Set<String> blackList = new HashSet<>();

    public synchronized InvocationFuture<Void> addToBlackList(String account) {
        blackList.add(account);
        return InvocationFuture.success(null);
    }

    public synchronized InvocationFuture<Void> removeFromBlackList(String account) {
        blackList.remove(account);
        return InvocationFuture.success(null);
    }

    public synchronized boolean isInBlackList(String account) {
        return blackList.contains(account);
    }
}
