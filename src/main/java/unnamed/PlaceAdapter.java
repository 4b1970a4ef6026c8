/*
 * Lists PoiInfoModel places, each row showing a name and address, with a select icon on the one
 * row whose index equals selectedIndex. getView inflates and caches rows through a PlaceViewHolder
 * tag. It sets the icon's visibility on every bind, so recycled rows don't keep a stale mark.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.PoiInfoModel;

import java.util.List;

public class PlaceAdapter extends BaseAdapter {
	private Context context;
	private List<PoiInfoModel> places;
    /**
     * Starts at 0, so the first row is marked until another index is set. An index outside the
     * list marks no row.
     */
    private int selectedIndex = 0;
	
	public PlaceAdapter(Context context, List<PoiInfoModel> places) {
		this.context = context;
		this.places = places;
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int i) {
		return places.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		PlaceViewHolder holder;
		if (view == null) {
			holder = new PlaceViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_chat_postion_list, null);
			holder.selectIcon = (ImageView) view.findViewById(R.id.iv_select);
			holder.nameText = (TextView) view.findViewById(R.id.tv_place_name);
			holder.addressText= (TextView) view.findViewById(R.id.tv_place_address);
			view.setTag(holder);
		} else {
			holder = (PlaceViewHolder) view.getTag();
		}
		holder.nameText.setText(places.get(i).getName());
		holder.addressText.setText(places.get(i).getAddress());
		if(selectedIndex == i){
			holder.selectIcon.setVisibility(View.VISIBLE);
		}else {
			holder.selectIcon.setVisibility(View.GONE);
		}

		return view;
	}

    class PlaceViewHolder {
        ImageView selectIcon;
        TextView nameText;
        TextView addressText;
    }

	public void setPlaces(List<PoiInfoModel> places) {
		this.places = places;
	}

    /**
     * Only stores the index; call notifyDataSetChanged for the icons to move.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
