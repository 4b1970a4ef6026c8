/*
 * Builds the chat message models: share cards, group invites and the XMPP message body. Each
 * method creates a new model, fills it from its arguments and returns it, and no state is kept
 * between calls. The sender's user id, avatar and nickname are read from UserInfoDao when the call
 * is made rather than passed in. createXmppBody sets some fields only for certain content types,
 * burn states or group types, and leaves those fields unset otherwise.
 */
package unnamed;

import com.alvetia.lovehotel.model.ChatShareModel;
import com.alvetia.lovehotel.model.GroupInviteModel;
import com.alvetia.lovehotel.model.XMPPBody;

/**
 * 消息实体工厂，用来创建所有类型的消息实体
 *
 */
public class ChatMessageFactory {
    private static final String KEY_CONTENT_TYPE = "contentType";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_TIME = "time";
    private static final String KEY_NICK_NAME = "nickName";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_BURN_STATE = "burnState";
    /**
     * Group type values that createXmppBody compares against. Types 1 and 2 carry the group name,
     * group avatar and mention list. Type 0, or any other value, carries none of them.
     */
    public static int GROUP_TYPE_ONE = 1;
    public static int GROUP_TYPE_ZERO = 0;
    public static int GROUP_TYPE_TWO = 2;

    /**
     * 创建分享实体
     */
    public static ChatShareModel createShareMessage(int id, String desc, String fromNickName, String image,
                                                    String title, int type) {
        // Copies each argument into a new ChatShareModel without checking it, so null strings are
        // stored as null.
        ChatShareModel chatShare = new ChatShareModel();
        chatShare.setId(id);
        chatShare.setDesc(desc);
        chatShare.setFromNickName(fromNickName);
        chatShare.setImage(image);
        chatShare.setTitle(title);
        chatShare.setType(type);
        return chatShare;
    }

    /**
     * 创建加群邀请
     */
    public static GroupInviteModel createGroupInviteMessage(String groupJID, String avatar, String title) {
        // Only the group id, avatar and title come from the caller.
        GroupInviteModel groupInvite = new GroupInviteModel();
        groupInvite.setGroupJID(groupJID);
        groupInvite.setAvatar(avatar);
        groupInvite.setTitle(title);
        // The inviter is always the signed-in user, read from stored user info under "user_id" at
        // call time.
        groupInvite.setFromeUserId(UserInfoDao.getUserString("user_id"));
        return groupInvite;
    }

    /**
     * 创建XMPP消息体
     */
    public static XMPPBody createXmppBody( int ver,int burnState,int contentType, String content,
                                          String time,int recordTime,int burnTime,int groupType,
                                           String groupName,String groupAvatar,int fromUserSex,
                                           boolean fromUserIsAuth,String fromUserCity,float fromUserLongitude,
                                           float fromUserLatitude,int msgVersion,String aiteUserList,int isVip) {
        // The outer body carries the platform and version, and the message fields sit in the
        // nested Data set at the end.
        XMPPBody xmppBody = new XMPPBody();
        // The platform string is fixed, so every body built here reports "android".
        xmppBody.setOs("android");
        xmppBody.setVer(ver);
        // Data is a non-static inner class, so it needs an enclosing XMPPBody. A separate
        // throwaway instance serves that role, and the data is attached to xmppBody only through
        // setData at the end.
        XMPPBody.Data data = (new XMPPBody()).new Data();
        data.setBurnState(burnState);
        data.setContentType(contentType);
        // The sender's avatar and nickname are looked up when the body is built, so a profile
        // change shows in messages created afterwards.
        data.setAvatar(UserInfoDao.getUserString("avatar"));
        data.setNickName(UserInfoDao.getUserString("nickname"));
        data.setContent(content);
        data.setTime(time);

        // The recordTime argument is stored only for content types 2 and 8 and is ignored for
        // every other type.
        if (contentType == 2 || contentType == 8 ){
            data.setRecordTime(recordTime);
        }
        // burnTime is stored only when burnState is 1. For example, burnState 0 with burnTime 10
        // leaves burnTime unset.
        if (burnState == 1){
            data.setBurnTime(burnTime);
        }
        // For GROUP_TYPE_ONE or GROUP_TYPE_TWO, the group name, group avatar and mention list are
        // copied. For groupType 0 all three arguments are dropped.
        if (groupType == GROUP_TYPE_ONE || groupType == GROUP_TYPE_TWO){

            data.setGroupName(groupName);
            data.setGroupAvatar(groupAvatar);
            data.setAiteUserList(aiteUserList);
        }
        // The sender profile fields and the version and VIP flag are set for every message,
        // whatever its type or group.
        data.setFromUserSex(fromUserSex);
        data.setFromUserIsAuth(fromUserIsAuth);
        data.setFromUserCity(fromUserCity);
        data.setFromUserLongitude(fromUserLongitude);
        data.setFromUserLatitude(fromUserLatitude);
        data.setMsgVersion(msgVersion);
        data.setIsVip(isVip);
        xmppBody.setData(data);
        return xmppBody;
    }
}
