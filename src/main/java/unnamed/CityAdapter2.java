/*
 * Feeds a list of City objects into an AdapterView, one row per city showing only its name, with
 * each row's child view cached in a holder. updateCities swaps in new contents and triggers a
 * redraw, while getCount and getCityAt treat a null list as empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.City;

import java.util.List;

public class CityAdapter2 extends BaseAdapter {

    private List<City> cities;
    private Context context;

    public static class CityViewHolder{
        TextView nameView;
    }

    public CityAdapter2(Context context,List<City> cities){
        this.cities=cities;
        this.context = context;
    }

    /**
     * When a list is already held, it is cleared and refilled in place, so the list first given to
     * the constructor is itself changed rather than replaced.
     */
    public void updateCities(List<City> cities){
        if (this.cities == null){
            this.cities = cities;
        }else{
            this.cities.clear();
            this.cities.addAll(cities);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a row while the list is
        // null.
        return (cities == null) ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCityAt(position);
    }

    public City getCityAt(int position) {
        return (cities == null) ? null : cities.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids are plain row positions, so an id follows the row slot, not the city, across
        // updates.
        return position;
    }

    @Override
    public View getView(int position,  View convertView,  ViewGroup parent) {
        CityViewHolder holder;
        // Inflating with the parent and false keeps the parent's layout params without attaching.
        // Storing the holder as the tag lets recycled rows skip findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_listview, parent, false);
            holder = new CityViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(holder);

        }else{
            holder = (CityViewHolder) convertView.getTag();
        }
        holder.nameView.setText(cities.get(position).getCityName());

        return convertView;
    }
}
