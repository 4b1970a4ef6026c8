/*
 * Lays hotels out two per list row: row r shows hotels 2r and 2r+1, so 5 hotels give 3 rows and
 * the last row has only a left half. Image cells are square, each half of the screen width minus
 * 30dp. In normal mode each row is fully bound and taps report the flat hotel index to the
 * listener. In select mode only the row at selectedPosition is passed to bindSelected; every other
 * row keeps what its recycled view last showed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.MoreHotelModel;

import java.util.List;

public class MoreHotelAdapter extends BaseAdapter {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT = 1;
    /**
     * Normal mode binds every row; select mode passes only the selected row to bindSelected.
     */
    private int mode = MODE_NORMAL;

    private List<MoreHotelModel.DataEntity> hotels;
    private LayoutInflater inflater;
    private Context context;

    private int screenWidth;
    private RelativeLayout.LayoutParams itemParams;

    private int itemWidth;

    private OnHotelItemClickListener listener;

    /**
     * A value of -1 matches no row, so in select mode no row is bound until a position is set.
     */
    private int selectedPosition = -1;

    /**
     * The context must be an Activity because the screen width is read through a cast. The
     * listener is called on taps without a null check, so it must be non-null.
     */
    public MoreHotelAdapter(Context context, List<MoreHotelModel.DataEntity> hotelModels,
                            OnHotelItemClickListener listener) {
        this.context = context;
        this.hotels = hotelModels;
        this.listener = listener;

        inflater = LayoutInflater.from(context);

        screenWidth = ScreenUtils.getActivityScreenWidth((Activity) context);
        // At 1080 px and 3 px per dp: (1080 - 90) / 2 = 495 px for both the width and the height
        // of each image.
        itemWidth = (screenWidth - ScreenUtils.dpToPx(context, 30.0F)) / 2;
        itemParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
    }

    @Override
    public int getCount() {
        // Rounds the pair count up: 6 hotels give 3 rows and 7 give 4.
        if (hotels.size() % 2 == 0) {
            return hotels.size() / 2;
        } else {
            return hotels.size() / 2 + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // A row spans two hotels, and this adapter returns no item object or distinct id for it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        HotelViewHolder holder;
        if (convertView == null) {
            holder = new HotelViewHolder();
            convertView = inflater.inflate(R.layout.item_more_hotel, null);
            bindViews(holder, convertView);

            convertView.setTag(holder);
        } else {
            holder = (HotelViewHolder) convertView.getTag();
        }

        // In select mode no bind runs for rows other than the selected one.
        if (mode == MODE_SELECT) {
            if (position == selectedPosition) {
                bindSelected(holder, position);
            }
        } else {
            bindData(holder, position);
        }

        return convertView;
    }

    /**
     * Both images share one square params object built in the constructor.
     */
    private void bindViews(HotelViewHolder holder, View convertView) {
        holder.llLeft = (LinearLayout) convertView.findViewById(R.id.ll_left);
        holder.llRight = (LinearLayout) convertView.findViewById(R.id.ll_right);

        holder.ivLeftImage = (ImageView) convertView.findViewById(R.id.iv_grid_image_left);
        holder.ivRightImage = (ImageView) convertView.findViewById(R.id.iv_grid_image_right);

        holder.tvLeftService = (TextView) convertView.findViewById(R.id.tv_grid_service_left);
        holder.tvRightService = (TextView) convertView.findViewById(R.id.tv_grid_service_right);

        holder.tvLeftActivity = (TextView) convertView.findViewById(R.id.tv_grid_activity_left);
        holder.tvRightActivity = (TextView) convertView.findViewById(R.id.tv_grid_activity_right);

        holder.tvLeftName = (TextView) convertView.findViewById(R.id.tv_grid_hotel_name_left);
        holder.tvRightName = (TextView) convertView.findViewById(R.id.tv_grid_hotel_name_right);

        holder.tvLeftNumber = (TextView) convertView.findViewById(R.id.tv_grid_number_left);
        holder.tvRightNumber = (TextView) convertView.findViewById(R.id.tv_grid_number_right);

        holder.tvLeftDistance = (TextView) convertView.findViewById(R.id.tv_grid_distance_left);
        holder.tvRightDistance = (TextView) convertView.findViewById(R.id.tv_grid_distance_right);
        holder.ivLeftImage.setLayoutParams(itemParams);
        holder.ivRightImage.setLayoutParams(itemParams);
    }

    private void bindData(HotelViewHolder holder, final int position) {
        // Skips binding when the list is empty. For any row below getCount the second test holds,
        // since rows never outnumber hotels.
        if (hotels.size() > 0 && position < hotels.size()) {
            // The left cell always shows hotel 2r, with only its top corners rounded and a default
            // image until loading finishes.
            ImageLoader.getInstance().displayRoundedWithCallback(context, hotels.get(position * 2).getHotelImgs(),
                    holder.ivLeftImage, R.mipmap.ic_default, RoundedCornersTransformation.CornerType.TOP);
            holder.tvLeftName.setText(hotels.get(position * 2).getHotelName());
            holder.tvLeftDistance.setText(CommonUtils.formatDistanceInCity(hotels.get(position * 2).getDistance()));
            holder.tvLeftNumber.setText("附近" + hotels.get(position * 2).getNearPeopleNum() + "人");

            // 隐藏活动
            holder.tvLeftActivity.setVisibility(View.GONE);
            // The service label shows only for hotels whose chain id is above zero.
            if (hotels.get(position * 2).getPMSChainID() > 0) {
                holder.tvLeftService.setVisibility(View.VISIBLE);
            } else {
                holder.tvLeftService.setVisibility(View.GONE);
            }
            // On the last row of an odd count the right half has no hotel: for 5 hotels, row 2 has
            // 2 * 2 == 4. INVISIBLE keeps its space in the layout.
            if (hotels.size() % 2 > 0 && position * 2 == hotels.size() - 1) {
                holder.llRight.setVisibility(View.INVISIBLE);
            } else {
                // Made visible again because a recycled view may have had its right half hidden.
                holder.llRight.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayRoundedWithCallback(context, hotels.get(position * 2 + 1).getHotelImgs(),
                        holder.ivRightImage, R.mipmap.ic_default, RoundedCornersTransformation.CornerType.TOP);
                holder.tvRightName.setText(hotels.get(position * 2 + 1).getHotelName());
                holder.tvRightDistance.setText(CommonUtils.formatDistanceInCity(hotels.get(position * 2 + 1).getDistance()));
                holder.tvRightNumber.setText("附近" + hotels.get(position * 2 + 1).getNearPeopleNum() + "人");

                // 隐藏活动
                holder.tvRightActivity.setVisibility(View.GONE);
                if (hotels.get(position * 2 + 1).getPMSChainID() > 0) {
                    holder.tvRightService.setVisibility(View.VISIBLE);
                } else {
                    holder.tvRightService.setVisibility(View.GONE);
                }

            }

            bindClicks(holder, position);
        }
    }

    private void bindSelected(HotelViewHolder holder, final int position) {
    }

    /**
     * Converts the row to flat hotel indices: row 2 reports 4 for the left half and 5 for the
     * right half, for both hotel and activity taps.
     */
    private void bindClicks(HotelViewHolder holder, final int position) {

        holder.llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHotelClick(position * 2);
            }
        });

        holder.llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHotelClick(position * 2 + 1);
            }
        });

        holder.tvLeftActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActivityClick(position * 2);
            }
        });

        holder.tvRightActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActivityClick(position * 2 + 1);
            }
        });
    }

    /**
     * Replaces the list without notifying, so the caller must trigger a redraw.
     */
    public void setHotels(List<MoreHotelModel.DataEntity> hotels) {
        this.hotels = hotels;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Holds a row index, not a hotel index.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Paired views for the left and right hotel of one row.
     */
    class HotelViewHolder {
        LinearLayout llLeft;
        LinearLayout llRight;

        ImageView ivLeftImage;
        ImageView ivRightImage;

        TextView tvLeftName;
        TextView tvRightName;

        TextView tvLeftNumber;
        TextView tvRightNumber;

        TextView tvLeftDistance;
        TextView tvRightDistance;

        TextView tvLeftService;
        TextView tvRightService;

        TextView tvLeftActivity;
        TextView tvRightActivity;
    }

    /**
     * Both callbacks receive a flat index into the hotel list, not a row index.
     */
    public interface OnHotelItemClickListener {
        void onHotelClick(int position);

        void onActivityClick(int position);
    }
}
