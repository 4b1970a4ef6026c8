// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.uinfo.UserService (in-memory IM stand-in): the
// users this IM knows, by account; a user's nickname arrives with the messages they send.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserService {
    private final Map<String, NimUserInfo> users = new HashMap<>();

    public synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    /** Stand-in entry (MsgService): the sender's nickname a message carried. */
    public synchronized void saveUserInfo(String account, String name) {
        users.put(account, new NimUserInfo(account, name));
    }
}
