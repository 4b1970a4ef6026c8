package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.model.DiscoveryTabModel;

import java.util.List;

/** 发现页频道选择框 */
public class ChannelPickerDialog extends Dialog {

    public interface OnChannelSelectListener {
        void onChannelSelected(int position);
    }

    public ChannelPickerDialog(Context context, int currentIndex, List<DiscoveryTabModel.DataEntity> channels,
                               final OnChannelSelectListener listener) {
        super(context);
        LinearLayout root = SheetDialog.newList(context);
        for (int i = 0; i < channels.size(); i++) {
            final int position = i;
            TextView item = SheetDialog.addItem(root, channels.get(i).getTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onChannelSelected(position);
                    }
                }
            });
            if (i == currentIndex) {
                item.setTextColor(Color.RED);
            }
        }
        setContentView(root);
    }
}
