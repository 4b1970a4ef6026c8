package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 带图标的确认框 (送礼、删除、兑换、开通等): 确定后回调 onConfirm；setBottomVisibility 只隐去“取消” */
public class GiftConfirmDialog extends Dialog {

    public interface GiftConfirmListener {
        void onConfirm();
    }

    private final TextView textView;
    private final ImageView checkbox;
    private final LinearLayout bottomLayout;

    public GiftConfirmDialog(Context context, String text, int iconRes, final GiftConfirmListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        root.addView(icon);
        textView = new TextView(context);
        textView.setText(text);
        root.addView(textView);
        checkbox = new ImageView(context);
        checkbox.setVisibility(View.GONE);
        root.addView(checkbox);
        bottomLayout = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        bottomLayout.addView(cancel);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(bottomLayout);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setCheckbox(int iconRes) {
        checkbox.setImageResource(iconRes);
    }

    public void setCheckboxListener(int visibility, View.OnClickListener listener) {
        checkbox.setVisibility(visibility);
        checkbox.setOnClickListener(listener);
    }

    public void setBottomVisibility(int visibility) {
        bottomLayout.setVisibility(visibility);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }
}
