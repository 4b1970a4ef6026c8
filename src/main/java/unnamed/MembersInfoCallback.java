package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.model.ChatRoomMember;

/**
 * 聊天室成员资料：存入成员列表，显示在顶部头像行
 */
public class MembersInfoCallback extends HttpCallback {

    private final ChattingActivity activity;

    public MembersInfoCallback(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        ChatRoomMember model = new GsonUtils().fromJson(result, ChatRoomMember.class);
        if (model == null || model.getResultCode() != 1000 || model.getData() == null) {
            return;
        }
        activity.memberList.clear();
        activity.memberList.addAll(model.getData());
        activity.pendingPairs.clear();
        for (ChatRoomMember.DataEntity member : model.getData()) {
            activity.pendingPairs.add(new String[]{member.getNickName(), member.getAvatar()});
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.memberPopup == null) {
                    activity.initMemberPopup();
                }
                activity.memberPopup.setData(activity.pendingPairs);
            }
        });
    }
}
