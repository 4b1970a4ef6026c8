package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** 自定义礼物数量输入框 */
public class GiftNumsDialog extends Dialog {

    public interface GiftNumsDialogListener {
        void onCustomNumsConfirmed(int nums);

        /** 未输入数量就关闭输入框 */
        void onVisibilityToggled(boolean visible);
    }

    private GiftNumsDialogListener listener;
    private final EditText numsEdit;

    public GiftNumsDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        numsEdit = new EditText(context);
        numsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        numsEdit.setHint("请输入礼物数量");
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = numsEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && listener != null) {
                    try {
                        listener.onCustomNumsConfirmed(Integer.parseInt(text));
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                dismiss();
            }
        });
        root.addView(numsEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(ok);
        setContentView(root);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onVisibilityToggled(false);
                }
            }
        });
    }

    public void setListener(GiftNumsDialogListener listener) {
        this.listener = listener;
    }

    public void setGiftNums(int nums) {
        numsEdit.setText(nums > 0 ? String.valueOf(nums) : "");
    }
}
