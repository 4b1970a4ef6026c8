package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * 单聊标题栏右键：查看对方资料
 */
public class ChatInfoClickListener implements View.OnClickListener {

    private final ChattingActivity activity;

    public ChatInfoClickListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openUserProfile(activity, activity.to);
    }
}
