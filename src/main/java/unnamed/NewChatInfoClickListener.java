package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * 切换到新的单聊后标题栏右键：查看对方资料
 */
public class NewChatInfoClickListener extends ChatInfoClickListener {

    public NewChatInfoClickListener(ChattingActivity activity) {
        super(activity);
    }
}
