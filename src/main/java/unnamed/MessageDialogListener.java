package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * 提示框：点任一按钮关闭
 */
public class MessageDialogListener implements ConfirmDialog.ConfirmDialogListener {

    public MessageDialogListener(ChattingActivity activity) {
    }

    @Override
    public void ok(ConfirmDialog dialog, boolean check) {
        dialog.dismiss();
    }

    @Override
    public void cancel(ConfirmDialog dialog, boolean check) {
        dialog.dismiss();
    }
}
