package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 直播间用户管理框: 禁言/解除禁言、踢出 */
public class UserManageDialog extends Dialog {

    public interface UserManageListener {
        void onMuteClick(boolean isChecked);

        void onKickClick();

        void onClose();
    }

    private boolean muted;
    private final TextView muteItem;
    private final TextView kickItem;

    public UserManageDialog(Context context, final UserManageListener listener, boolean muted, boolean manageable) {
        super(context);
        LinearLayout root = SheetDialog.newList(context);
        muteItem = SheetDialog.addItem(root, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onMuteClick(!UserManageDialog.this.muted);
            }
        });
        kickItem = SheetDialog.addItem(root, "踢出房间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onKickClick();
            }
        });
        SheetDialog.addItem(root, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onClose();
            }
        });
        setContentView(root);
        update(muted, manageable);
    }

    public void update(boolean muted, boolean manageable) {
        this.muted = muted;
        muteItem.setText(muted ? "解除禁言" : "禁言");
        int visibility = manageable ? View.VISIBLE : View.GONE;
        muteItem.setVisibility(visibility);
        kickItem.setVisibility(visibility);
    }
}
