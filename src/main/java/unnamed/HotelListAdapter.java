/*
 * Builds a mixed ListView whose row kinds are chosen by position: a tab header, a location row, a
 * footprint title, footprint entries, a hotel title, then hotel entries. getCount is the size of
 * hotels, so the list must carry an entry for every row, header rows included. getView records the
 * row's type in currentViewType and inflates the matching layout for new views. initViews and
 * bindView then branch on that same field, so they depend on getView having set it first. Hotel
 * rows whose name is one of two marker strings show a message line in place of hotel details.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.NearByHotelListModel;

import java.util.ArrayList;
import java.util.List;

public class HotelListAdapter extends BaseAdapter {

    /**
     * Type ids must stay between 0 and getViewTypeCount() - 1, as ListView requires for view
     * recycling.
     */
    private static final int TYPE_TAB = 0;
    private static final int TYPE_LOCATION = 1;
    private static final int TYPE_TITLE_FOOTPRINT = 2;
    private static final int TYPE_TITLE_HOTEL = 3;
    private static final int TYPE_HOTEL = 4;

    private Context mContext;
    private LayoutInflater inflater;
    private List<NearByHotelListModel.DataEntity> hotels = new ArrayList<>();
    /**
     * This value is supplied by the caller and returned from getViewTypeCount. It must be at least
     * 5 to cover TYPE_TAB through TYPE_HOTEL.
     */
    private int viewTypeCount;
    /**
     * The number of footprint rows between the footprint title at position 2 and the hotel title,
     * which sits at footprintCount + 3.
     */
    private int footprintCount = 1;
    /**
     * Shared by getView, initViews and bindView for the row being built, and overwritten on each
     * getView call.
     */
    private int currentViewType;
    private String location;

    public HotelListAdapter(Context context, List<NearByHotelListModel.DataEntity> hotels, int typeCount, int footprintCount, String location) {
        this.mContext = context;
        this.hotels = hotels;
        this.viewTypeCount = typeCount;
        this.footprintCount = footprintCount;
        this.location = location;
        inflater = LayoutInflater.from(context);
        initExtras();
    }

    @Override
    public int getCount() {
        return hotels.size();
    }

    @Override
    public Object getItem(int position) {
        return hotels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The fixed header positions are tested first, so they win even if footprintCount + 3
        // falls on 0, 1 or 2. For example, with footprintCount 2, positions 3 and 4 are footprint
        // rows, 5 is the hotel title and 6 onward are hotels.
        if (position == 0) {
            type = TYPE_TAB;
        } else if (position == 1) {
            type = TYPE_LOCATION;
        } else if (position == 2) {
            type = TYPE_TITLE_FOOTPRINT;
        } else if (position == footprintCount + 3) {
            type = TYPE_TITLE_HOTEL;
        } else {
            type = TYPE_HOTEL;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        currentViewType = getItemViewType(position);
        // ListView only hands back a convertView of the same view type, so the cached holder
        // matches the layout it was built for.
        if (convertView == null) {
            holder = new ViewHolder();
            if (currentViewType == TYPE_TAB) {
                convertView = inflater.inflate(R.layout.view_grid_user_search, null);
            } else if (currentViewType == TYPE_LOCATION) {
                convertView = inflater.inflate(R.layout.item_dynamic_list_position_1, null);
            } else if (currentViewType == TYPE_TITLE_FOOTPRINT || currentViewType == TYPE_TITLE_HOTEL) {
                convertView = inflater.inflate(R.layout.item_dynamic_title, null);
            } else {
                convertView = inflater.inflate(R.layout.item_dynamichotellist, null);
            }
            initViews(holder, convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void initViews(ViewHolder holder, View convertView, int position) {
        if (currentViewType == TYPE_TAB) {
            holder.tabLayout = (LinearLayout) convertView.findViewById(R.id.ll_tab);
            // The tab bar inside the header layout is always hidden.
            holder.tabLayout.setVisibility(View.GONE);
        } else if (currentViewType == TYPE_LOCATION) {
            holder.locateText = (TextView) convertView.findViewById(R.id.tv_loacte);
            holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.ll_location);
        } else if (currentViewType == TYPE_TITLE_FOOTPRINT || currentViewType == TYPE_TITLE_HOTEL) {
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_title);
        } else {
            holder.hotelNameText = (TextView) convertView.findViewById(R.id.tv_hotel_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            holder.footprintNoneText = (TextView) convertView.findViewById(R.id.tv_footprint_none);
            holder.selectRadio = (RadioButton) convertView.findViewById(R.id.rd_select);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            holder.divider = convertView.findViewById(R.id.line);
        }
    }

    private void bindView(ViewHolder holder, int position) {
        // The tab header needs no per-row data, so it binds nothing.
        if (currentViewType == TYPE_TAB) {
        } else if (currentViewType == TYPE_LOCATION) {
            // An empty location shows a fixed resource string. Otherwise the location is shown
            // after CommonUtils.removeCitySuffix.
            if (TextUtils.isEmpty(location)) {
                holder.locateText.setText(mContext.getResources().getString(R.string.loaction_text2));
            } else {
                holder.locateText.setText(CommonUtils.removeCitySuffix(location));
            }
        } else if (currentViewType == TYPE_TITLE_FOOTPRINT) {
            holder.titleText.setText(mContext.getString(R.string.footprint));
        } else if (currentViewType == TYPE_TITLE_HOTEL) {
            holder.titleText.setText(mContext.getString(R.string.nearbyhotellist_text1));
        } else {
            // Entries named "FOOTPRINT_TITLE" or "HOTEL_TITLE" are markers. They show
            // footprintNoneText with a set message and hide the hotel content.
            if (!TextUtils.isEmpty(hotels.get(position).getHotelName())
                    && TextUtils.equals("FOOTPRINT_TITLE", hotels.get(position).getHotelName())) {
                holder.footprintNoneText.setText(mContext.getString(R.string.footprint_text));
                holder.footprintNoneText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                holder.footprintNoneText.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(hotels.get(position).getHotelName())
                    && TextUtils.equals("HOTEL_TITLE", hotels.get(position).getHotelName())) {
                holder.footprintNoneText.setText(mContext.getString(R.string.load_more_loading));
                holder.footprintNoneText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                holder.footprintNoneText.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
            } else {
                // Real hotel rows reset both visibilities, because a recycled view may previously
                // have been a marker row.
                holder.footprintNoneText.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                // A missing name or address falls back to the "unknown" string.
                if (!TextUtils.isEmpty(hotels.get(position).getHotelName())) {
                    holder.hotelNameText.setText(hotels.get(position).getHotelName());
                } else {
                    holder.hotelNameText.setText(mContext.getString(R.string.unknown));
                }
                if (!TextUtils.isEmpty(hotels.get(position).getAddress())) {
                    holder.addressText.setText(hotels.get(position).getAddress());
                } else {
                    holder.addressText.setText(mContext.getString(R.string.unknown));
                }
                // Both branches set the radio state, so a reused row never keeps another hotel's
                // selection.
                if (hotels.get(position).isSelect()) {
                    holder.selectRadio.setChecked(true);
                } else {
                    holder.selectRadio.setChecked(false);
                }
            }
        }
        // Runs for every row type, after the type-specific binding.
        bindExtraView(holder, position);
    }

    private void bindExtraView(ViewHolder holder, int position) {
        // Hook for extra per-item bindings; currently empty.
    }

    private void initExtras() {
        // Hook for extra initialisation; currently empty.
    }

    public void setHotels(List<NearByHotelListModel.DataEntity> hotels) {
        this.hotels = hotels;
    }

    public void setViewTypeCount(int viewTypeCount) {
        // Only the value returned by getViewTypeCount changes here; it must still cover types 0 to
        // 4.
        this.viewTypeCount = viewTypeCount;
    }

    public void setFootprintCount(int footprintCount) {
        // Moves the hotel title to position footprintCount + 3.
        this.footprintCount = footprintCount;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    class ViewHolder{
        TextView footprintNoneText;
        RadioButton selectRadio;
        RelativeLayout contentLayout;
        View divider;
        LinearLayout tabLayout;
        TextView titleText;
        TextView locateText;
        LinearLayout locationLayout;
        TextView hotelNameText;
        TextView addressText;
    }
}
