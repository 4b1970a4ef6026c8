package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * 聊天室标题栏右键：确认退出聊天室
 */
public class QuitRoomClickListener implements View.OnClickListener {

    private final ChattingActivity activity;

    public QuitRoomClickListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.show();
    }
}
