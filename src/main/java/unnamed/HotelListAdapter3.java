/*
 * Builds rows for a list of nearby hotels in one of two layouts chosen by layoutMode. Mode 0 shows
 * a search card with picture, name, distance, location, a marker for hotels with a positive
 * PMSChainID and a nearby-people count; mode 1 shows a plainer name-and-address row. getView
 * inflates the current mode's layout once per recycled view, caches its child views in a
 * HotelViewHolder tag, then fills them from the hotel at that position. In mode 0 the location
 * text is measured and capped so it fits on the same line as the distance and count texts. The
 * constructor needs an Activity as its context to read the screen width.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.NearHotelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店列表
 */
public class HotelListAdapter3 extends BaseAdapter {

    // 搜索模式
    private final int cardMode = 0;

    // 列表模式
    private final int listMode = 1;

    private Context context;

    private List<NearHotelModel.DataEntity> hotels = new ArrayList<NearHotelModel.DataEntity>();

    private OnHotelClickListener clickListener;

    /**
     * Working field for the picture URL of the row being bound in mode 0.
     */
    private String imageUrl = "";

    /**
     * getView handles only 0 and 1.
     */
    private int layoutMode = 0;

    /** 地址文本宽度 */
    private float textWidth;

    /** 屏幕宽度 */
    private int screenWidth;

    /** 文本可占用宽度 */
    private float availableWidth;

    /**
     * @param layoutMode 0 为搜索列表模式（默认）
     *                   1 为动态选择酒店模式
     */
    public HotelListAdapter3(Context context, List<NearHotelModel.DataEntity> hotels, OnHotelClickListener clickListener, int layoutMode){
        this.context = context;
        this.hotels = hotels;
        this.clickListener = clickListener;
        this.layoutMode = layoutMode;
        // Casts the context to Activity, so any other kind of Context fails here.
        screenWidth = ScreenUtil.getScreenWidth((Activity)context);
    }

    @Override
    public int getCount() {
        // The list must not be null; a null list from the constructor or setHotels fails here.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HotelViewHolder holder;

        if(convertView == null){
            holder = new HotelViewHolder();
            if(layoutMode == 0){
                // Inflating with a null root drops the layout_ attributes of the item's root view.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_hotel, null);
                holder.picView = (ImageView)convertView.findViewById(R.id.iv_hotel_pic);
                holder.nameView = (TextView)convertView.findViewById(R.id.tv_hotel_name);
                holder.serviceView = (TextView)convertView.findViewById(R.id.tv_hotel_service);
                holder.distanceView = (TextView)convertView.findViewById(R.id.tv_hotel_distance);
                holder.addressView = (TextView)convertView.findViewById(R.id.tv_address);
                holder.countView = (TextView)convertView.findViewById(R.id.tv_count);
                holder.activityView = (TextView)convertView.findViewById(R.id.tv_activity);
                holder.lineView = (View)convertView.findViewById(R.id.view_line);
            }else if(layoutMode == 1){
                // The mode 1 layout has no picture, distance, count, activity or line views, so
                // those holder fields stay null and only the mode 1 branch below reads this
                // holder.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamichotellist, null);
                holder.nameView = (TextView)convertView.findViewById(R.id.tv_hotel_name);
                holder.addressView = (TextView)convertView.findViewById(R.id.tv_address);
                holder.footprintNoneView = (TextView)convertView.findViewById(R.id.tv_footprint_none);
                holder.selectView = (RadioButton)convertView.findViewById(R.id.rd_select);
                holder.contentLayout = (RelativeLayout)convertView.findViewById(com.netease.nim.uikit.R.id.rl_content);

                // The footprint notice and the selection button are hidden once, at inflation, and
                // this adapter never shows them again.
                holder.footprintNoneView.setVisibility(View.GONE);
                holder.selectView.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        }else{
            // A recycled view keeps the holder built for the mode that was active when it was
            // inflated.
            holder = (HotelViewHolder)convertView.getTag();
        }

        if(layoutMode == 0){
            if(!TextUtils.isEmpty(hotels.get(position).getHotelName())){
                holder.nameView.setText(hotels.get(position).getHotelName());
            }else{
                holder.nameView.setText("");
            }

            // 距离计算与显示
            holder.distanceView.setText(CommonUtils.formatDistanceInCity(hotels.get(position).getDistance()));

            // The location text falls back in this order: city and district, district alone, city
            // alone, then the unknown string. Its width at size 12 is measured for the fitting
            // step below.
            if(!TextUtils.isEmpty(hotels.get(position).getDistrict())){
                if(!TextUtils.isEmpty(hotels.get(position).getCity())){
                    holder.addressView.setText(hotels.get(position).getCity()+" "+hotels.get(position).getDistrict());
                    textWidth = ScreenUtil.getTextWidth(context, hotels.get(position).getCity()+" "+hotels.get(position).getDistrict(), 12);
                }else{
                    holder.addressView.setText(hotels.get(position).getDistrict());
                    textWidth = ScreenUtil.getTextWidth(context, hotels.get(position).getDistrict(), 12);
                }
            }else{
                if(!TextUtils.isEmpty(hotels.get(position).getCity())){
                    holder.addressView.setText(hotels.get(position).getCity());
                    textWidth = ScreenUtil.getTextWidth(context, hotels.get(position).getCity(), 12);
                }else{
                    holder.addressView.setText(context.getString(R.string.unknown));
                    textWidth = ScreenUtil.getTextWidth(context, context.getString(R.string.unknown), 12);
                }
            }

            // The space left for the location is the screen width minus 170dp and minus the widths
            // of the distance text and, when shown, the nearby-count text. Example: on a 1080px
            // screen at density 3, 170dp is 510px; a 60px distance and a 90px count leave 420px.
            if(hotels.get(position).getNearPeopleNum() != 0){
                availableWidth = screenWidth - ScreenUtil.dp2px(context, 170f) - ScreenUtil.getTextWidth(context, CommonUtils.formatDistanceInCity(hotels.get(position).getDistance()), 12) - ScreenUtil.getTextWidth(context, "附近"+String.valueOf(hotels.get(position).getNearPeopleNum())+"人", 12);
            }else{
                availableWidth = screenWidth - ScreenUtil.dp2px(context, 170f) - ScreenUtil.getTextWidth(context, CommonUtils.formatDistanceInCity(hotels.get(position).getDistance()), 12);
            }

            // Only an overlong location is capped; shorter text gets no new maximum width here.
            if(textWidth >= availableWidth){
                holder.addressView.setMaxWidth((int)availableWidth);
            }

            // 暂时未启用
            // 活动图标显示与隐藏
            holder.activityView.setVisibility(View.GONE);

            // PMS标识显示
            if(hotels.get(position).getPMSChainID() > 0){
                holder.serviceView.setVisibility(View.VISIBLE);
            }else{
                holder.serviceView.setVisibility(View.GONE);
            }

            // The count text and its divider line appear together, only for a nonzero count, which
            // matches the width reserved above.
            if(hotels.get(position).getNearPeopleNum() != 0){
                holder.countView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.countView.setText("附近"+String.valueOf(hotels.get(position).getNearPeopleNum())+"人");
            }else{
                holder.countView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
            }

            // 更新相应的holder的图像
            String hotelImgs = hotels.get(position).getHotelImgs();
            // Only the first entry of a comma-separated value is shown: "a.jpg,b.jpg" loads a.jpg,
            // resized to 150 by 150, with ic_default shown while it loads. An empty value shows
            // the default hotel image instead.
            if(!TextUtils.isEmpty(hotelImgs)){
                if(hotelImgs.contains(",")){
                    String [] imageUrls = hotelImgs.split(",");
                    if(imageUrls != null &&  imageUrls.length > 0){
                        imageUrl = imageUrls[0];
                    }
                }else{
                    imageUrl = hotelImgs;
                }
                ImageLoader.getInstance().displayResized(context, imageUrl, holder.picView, R.mipmap.ic_default, 150, 150);
            }else{
                holder.picView.setImageResource(R.mipmap.ic_defaul_hotel);
            }

            // The callback reports the position captured for this bind. Each rebind replaces the
            // listener, so a recycled view reports its current row.
            holder.activityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onHotelClick(position);
                    }
                }
            });
        }else if(layoutMode == 1){
            // Mode 1 uses the street address instead of the district and does no width fitting.
            // Its fallback order is city and address, address, city, then the unknown string.
            if(!TextUtils.isEmpty(hotels.get(position).getHotelName())){
                holder.nameView.setText(hotels.get(position).getHotelName());
            }else{
                holder.nameView.setText("");
            }

            if(!TextUtils.isEmpty(hotels.get(position).getAddress())){
                if(!TextUtils.isEmpty(hotels.get(position).getCity())){
                    holder.addressView.setText(hotels.get(position).getCity()+" "+hotels.get(position).getAddress());
                }else{
                    holder.addressView.setText(hotels.get(position).getAddress());
                }
            }else{
                if(!TextUtils.isEmpty(hotels.get(position).getCity())){
                    holder.addressView.setText(hotels.get(position).getCity());
                }else{
                    holder.addressView.setText(context.getString(R.string.unknown));
                }
            }
        }


        return convertView;
    }

    public void setHotels(List<NearHotelModel.DataEntity> hotels){
        // Does not refresh the list; call notifyDataSetChanged after replacing the data.
        this.hotels = hotels;
    }

    /**
     * Receives the row position when an activity view is clicked.
     */
    public interface OnHotelClickListener{
        void onHotelClick(int position);
    }

    class HotelViewHolder{
        ImageView picView;
        TextView nameView;
        TextView serviceView;
        TextView addressView;
        TextView distanceView;
        TextView countView;
        TextView activityView;
        TextView footprintNoneView;
        View lineView;
        RadioButton selectView;
        RelativeLayout contentLayout;
    }

    public void setLayoutMode(int mode){
        // Views already inflated keep their old layout, since getView inflates only when
        // convertView is null.
        this.layoutMode = mode;
    }

}
