package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/** 直播间输入框: 普通消息或弹幕 (主播不发弹幕) */
public class DanmakuInputDialog extends Dialog {

    public interface DanmakuInputListener {
        void onSend(String msg, boolean danmakuOn);
    }

    private DanmakuInputListener listener;
    private final EditText input;
    private final CheckBox danmakuSwitch;

    public DanmakuInputDialog(Context context, int theme, String text, boolean isMaster) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        danmakuSwitch = new CheckBox(context);
        danmakuSwitch.setText("弹幕");
        input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSend(input.getText().toString().trim(), danmakuSwitch.isChecked());
                }
                input.setText("");
                dismiss();
            }
        });
        root.addView(danmakuSwitch);
        root.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(send);
        setContentView(root);
        setText(text);
        setMaster(isMaster);
    }

    public void setListener(DanmakuInputListener listener) {
        this.listener = listener;
    }

    /** 预填内容 (如 "@昵称 ") */
    public void setText(String text) {
        input.setText(text);
        if (text != null) {
            input.setSelection(text.length());
        }
    }

    public void setMaster(boolean isMaster) {
        danmakuSwitch.setChecked(false);
        danmakuSwitch.setVisibility(isMaster ? View.GONE : View.VISIBLE);
    }
}
