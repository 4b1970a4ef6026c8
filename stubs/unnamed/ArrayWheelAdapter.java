// Stand-in for android-spinnerwheel's antistatic.spinnerwheel.adapters.ArrayWheelAdapter (renamed
// into unnamed): the wheel's items, each inflated from an item layout with a text view in it.
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter {
    private final Context context;
    private final String[] items;
    private int itemResource;
    private int itemTextResource;

    public ArrayWheelAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int layoutId) {
        itemResource = layoutId;
    }

    public void setItemTextResource(int textViewId) {
        itemTextResource = textViewId;
    }

    public int getItemsCount() {
        return items.length;
    }

    public View getItem(int index, ViewGroup parent) {
        View view = itemResource != 0
                ? LayoutInflater.from(context).inflate(itemResource, parent, false) : new TextView(context);
        TextView text = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource) : (TextView) view;
        text.setText(items[index]);
        return view;
    }
}
