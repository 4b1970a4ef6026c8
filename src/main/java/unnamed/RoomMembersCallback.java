package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * 服务器记录的聊天室成员：与成员资料同样显示
 */
public class RoomMembersCallback extends MembersInfoCallback {

    public RoomMembersCallback(ChattingActivity activity) {
        super(activity);
    }
}
