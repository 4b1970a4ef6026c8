/*
 * Lists provinces for a spinner-style widget. getView shows the selected province in a compact row
 * and reuses views through a tagged holder. getDropDownView builds a separate row layout for each
 * entry in the open list.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.AllCity;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

	private List<AllCity.All> cities;
	private LayoutInflater inflater;
	private Resources resources;

	public ProvinceAdapter(Context context,List<AllCity.All> cities) {
		this.cities = cities;
		this.resources = context.getResources();
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ProvinceHolder holder = new ProvinceHolder();
		// Dropdown rows are always inflated new and convertView is ignored, so every open-list row
		// gets the background and vertical centring set again below.
		convertView = inflater.inflate(R.layout.item_textview_contain_line, null);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.item_tv_title);
		tvTitle.setText(cities.get(position).getProvince());
		tvTitle.setBackgroundResource(R.drawable.bg_effect_normal_select);
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		return convertView;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProvinceHolder holder;
		// Closed-view rows follow the holder pattern, so only the label text changes when a row is
		// recycled.
		if (convertView == null) {
			holder = new ProvinceHolder();
			convertView = inflater.inflate(R.layout.item_spinner_city, null);
			holder.label = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ProvinceHolder) convertView.getTag();
		}
		holder.label.setText(cities.get(position).getProvince());
		return convertView;
	}



	class ProvinceHolder{
		TextView label;
	}


}
