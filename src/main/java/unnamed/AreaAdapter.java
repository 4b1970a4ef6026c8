/*
 * Supplies the areas of a city to a spinner. getView fills the closed spinner from
 * item_spinner_city through a holder cached in the tag, while getDropDownView builds each row of
 * the open list from a separate layout. Both read the text with getArea at the given position, and
 * the list is kept as given.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.AllCity;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
    private List<AllCity.All.City.Area> areas;
    private LayoutInflater inflater;

    /**
     * areas must be non-null, because getCount calls size on it directly.
     */
    public AreaAdapter(Context context, List<AllCity.All.City.Area> areas) {
        this.areas = areas;
        context.getResources();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used. Each drop-down row
        // therefore gets its own line layout, a pressed-state background and vertically centred
        // text.
        View v = inflater.inflate(R.layout.item_textview_contain_line, null);
        TextView tvTitle = (TextView) v.findViewById(com.netease.nim.uikit.R.id.item_tv_title);
        tvTitle.setText(areas.get(position).getArea());
        tvTitle.setBackgroundResource(R.drawable.bg_effect_normal_select);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AreaSpinnerHolder holder = null;
        if (convertView == null) {
            holder = new AreaSpinnerHolder();
            convertView = inflater.inflate(R.layout.item_spinner_city, null);
            holder.label = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (AreaSpinnerHolder) convertView.getTag();
        }
        holder.label.setText(areas.get(position).getArea());
        return convertView;
    }


    class AreaSpinnerHolder{
        TextView label;
    }

}
