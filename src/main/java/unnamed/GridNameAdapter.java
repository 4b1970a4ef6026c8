/*
 * Shows a list of strings, one per grid cell. Cells are recycled through a tag-stored holder, so
 * findViewById runs once per inflated view.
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

public class GridNameAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private LayoutInflater inflater;

    /**
     * The list is held by reference, so a null list makes getCount throw. Later changes to the
     * list appear once the owning view refreshes.
     */
    public GridNameAdapter(Context context, List<String> items) {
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
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridItemHolder holder = null;
        if (convertView == null) {
            holder = new GridItemHolder();
            convertView = inflater.inflate(R.layout.grid_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        // The text is rebound on every call, so a recycled cell shows the current position's
        // string.
        holder.nameView.setText(items.get(position));

        return convertView;
    }

    class GridItemHolder {
        TextView nameView;
    }
}
