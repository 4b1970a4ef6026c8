package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 底部操作框: 一项操作 (默认"删除") 和"取消"; index 原样回传 */
public class SheetDialog extends Dialog {

    public interface SheetDialogListener {
        void onItemClick(SheetDialog dialog, int index);

        void onCancel(SheetDialog dialog);
    }

    public SheetDialog(Context context, final SheetDialogListener listener, final int index, String itemText) {
        super(context);
        LinearLayout root = newList(context);
        addItem(root, itemText == null ? "删除" : itemText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(SheetDialog.this, index);
                }
            }
        });
        addItem(root, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel(SheetDialog.this);
                }
            }
        });
        setContentView(root);
    }

    static LinearLayout newList(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        return root;
    }

    static TextView addItem(LinearLayout parent, String text, View.OnClickListener listener) {
        TextView item = new TextView(parent.getContext());
        item.setText(text);
        item.setPadding(40, 30, 40, 30);
        item.setOnClickListener(listener);
        parent.addView(item);
        return item;
    }
}
