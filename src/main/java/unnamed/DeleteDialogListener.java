package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;

/**
 * “删除消息”底部弹窗
 */
public class DeleteDialogListener implements SheetDialog.SheetDialogListener {

    private final ChattingActivity activity;

    public DeleteDialogListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(SheetDialog dialog, int index) {
        dialog.dismiss();
        activity.deleteMessage(index);
    }

    @Override
    public void onCancel(SheetDialog dialog) {
        dialog.dismiss();
    }
}
