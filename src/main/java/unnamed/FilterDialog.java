package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 筛选框: 列出选项, 当前项高亮, 选中后回调序号 */
public class FilterDialog extends Dialog {

    public interface FilterDialogListener {
        void onFilterSelected(int index);
    }

    public FilterDialog(Context context, String[] items, int selectedIndex, final FilterDialogListener listener) {
        super(context);
        LinearLayout root = SheetDialog.newList(context);
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView item = SheetDialog.addItem(root, items[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onFilterSelected(index);
                    }
                }
            });
            if (i == selectedIndex) {
                item.setTextColor(Color.RED);
            }
        }
        setContentView(root);
    }
}
