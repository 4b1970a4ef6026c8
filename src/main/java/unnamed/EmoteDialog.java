package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 评论输入框：输入内容后点“发送”回调；表情模式下打开时不弹出软键盘
 */
public class EmoteDialog extends Dialog {

    public interface EmoteSendListener {
        void onSend(String content);
    }

    private final EditText inputEdit;
    private boolean emoteEnabled;

    public EmoteDialog(Context context, final EmoteSendListener listener, String content, String hint) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        inputEdit = new EditText(context);
        inputEdit.setText(content);
        inputEdit.setHint(hint);
        root.addView(inputEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSend(inputEdit.getText().toString().trim());
                }
            }
        });
        root.addView(sendButton);
        setContentView(root);
    }

    public void setEmoteEnabled(boolean emoteEnabled) {
        this.emoteEnabled = emoteEnabled;
    }

    public void showDialog() {
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setSoftInputMode(emoteEnabled
                    ? WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    : WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        show();
    }
}
