package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 确认对话框: 标题、内容、左(取消)右(确定)两个按钮, 文字为空的按钮不显示 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface ConfirmDialogListener {
        void ok(ConfirmDialog dialog, boolean check);

        void cancel(ConfirmDialog dialog, boolean check);
    }

    private final ConfirmDialogListener listener;
    private final Button cancelButton;
    private final Button okButton;

    public ConfirmDialog(Context context, ConfirmDialogListener listener, String title, String message,
                         String cancelText, String okText) {
        super(context);
        this.listener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            root.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = addButton(buttons, cancelText);
        okButton = addButton(buttons, okText);
        root.addView(buttons);
        setContentView(root);
    }

    private Button addButton(LinearLayout parent, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(this);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setButtonBackground(int resId) {
        okButton.setBackgroundResource(resId);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
        } else if (v == okButton) {
            listener.ok(this, false);
        } else {
            listener.cancel(this, false);
        }
    }
}
