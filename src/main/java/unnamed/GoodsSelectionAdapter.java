package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

/** 酒店服务: 物品多选网格 */
public class GoodsSelectionAdapter extends BaseAdapter {

    public interface OnGoodsCheckListener {
        void onItemCheckedChanged(boolean isChecked, int position);
    }

    private final List<String> items;
    private final Context context;
    private final OnGoodsCheckListener listener;
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();

    public GoodsSelectionAdapter(List<String> items, Context context, OnGoodsCheckListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckBox box = convertView == null ? new CheckBox(context) : (CheckBox) convertView;
        box.setOnCheckedChangeListener(null);
        box.setText(items.get(position));
        box.setChecked(checkedStates.get(position));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedStates.put(position, isChecked);
                if (listener != null) {
                    listener.onItemCheckedChanged(isChecked, position);
                }
            }
        });
        return box;
    }
}
