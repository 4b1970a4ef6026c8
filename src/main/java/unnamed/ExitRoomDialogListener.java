package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * “确定退出聊天室”：离开房间并关闭界面
 */
public class ExitRoomDialogListener implements ConfirmDialog.ConfirmDialogListener {

    private final ChattingActivity activity;

    public ExitRoomDialogListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ok(ConfirmDialog dialog, boolean check) {
        dialog.dismiss();
        XmppManager.getInstance().leaveRoom(ChattingActivity.currentRoom);
        ChattingActivity.currentRoom = null;
        activity.finish();
    }

    @Override
    public void cancel(ConfirmDialog dialog, boolean check) {
        dialog.dismiss();
    }
}
