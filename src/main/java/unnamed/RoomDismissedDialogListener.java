package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * “该活动已被群主解散”：关闭聊天界面
 */
public class RoomDismissedDialogListener implements ConfirmDialog.ConfirmDialogListener {

    private final ChattingActivity activity;

    public RoomDismissedDialogListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ok(ConfirmDialog dialog, boolean check) {
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void cancel(ConfirmDialog dialog, boolean check) {
        dialog.dismiss();
        activity.finish();
    }
}
