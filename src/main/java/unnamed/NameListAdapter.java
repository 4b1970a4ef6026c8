/*
 * Shows each string of a list in a one-line text row, inflating the row layout and storing its
 * holder as the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

import java.util.List;

public class NameListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private LayoutInflater inflater;

    /**
     * The list is held by reference, so a null list makes getCount throw. Changes to the list
     * appear on the next refresh.
     */
    public NameListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the string itself and getItemId returns the position, so ids are not
        // stable when the list is reordered.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NameHolder holder = null;
        if (holder == null) {
            holder = new NameHolder();
            convertView = inflater.inflate(R.layout.item_help_and_feedback, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (NameHolder) convertView.getTag();
        }

        holder.nameView.setText(items.get(position));

        return convertView;
    }

    class NameHolder {
        TextView nameView;
    }
}
