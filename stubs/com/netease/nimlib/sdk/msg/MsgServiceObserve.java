// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.MsgServiceObserve (in-memory IM stand-in):
// MsgService tells these observers of recent-contact changes, received messages and custom notifications.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgServiceObserve {
    final ObserverList<List<RecentContact>> recentContact = new ObserverList<>();
    final ObserverList<CustomNotification> customNotification = new ObserverList<>();
    final ObserverList<List<IMMessage>> receiveMessage = new ObserverList<>();

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentContact.observe(observer, register);
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveMessage.observe(observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        customNotification.observe(observer, register);
    }
}
