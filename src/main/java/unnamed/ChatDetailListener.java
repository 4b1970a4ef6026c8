package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.model.UserInfoModel;

/**
 * 取到单聊对象的资料后，更新昵称、头像和标题
 */
public class ChatDetailListener implements UserDetailRequest.DetailListener {

    private final ChattingActivity activity;

    public ChatDetailListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetail(UserInfoModel.Data user) {
        activity.nickname = user.getNickName();
        activity.avatar = user.getAvatar();
        activity.topBar.setTitileText(activity.nickname);
    }
}
