/*
 * Shows a vertical list of banner images, one full-width picture per row. Each inflated row hides
 * its tag, profile button, activity text, gradient and info block, so only the photo remains. The
 * photo area is as wide as the screen and half the width plus 43 dp tall. Rows are recycled
 * through a tag-stored HotelHolder, and binding only reloads the image for the current position.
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
import com.alvetia.lovehotel.model.HotBannerModel;

import java.util.ArrayList;
import java.util.List;

public class HotelListAdapter2 extends BaseAdapter {

    private Context context;
    private List<HotBannerModel.DataEntity> hotels = new ArrayList<>();

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private LinearLayout.LayoutParams itemParams;
    private int screenWidth;

    /**
     * The context must be an Activity, because it is cast for the screen-width lookup.
     */
    public HotelListAdapter2(Context context, List<HotBannerModel.DataEntity> hotels) {
        this.context = context;
        this.hotels = hotels;

        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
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
    public View getView(int position, View convertView, ViewGroup parent) {

        return getHotelView(convertView, position);
    }

    private View getHotelView(View view, int position) {

        HotelHolder holder = null;
        if (view == null) {
            holder = new HotelHolder();
            view = inflater.inflate(R.layout.item_hotel_list, null);

            initHolder(holder, view);

            view.setTag(holder);
        } else {
            holder = (HotelHolder) view.getTag();
        }

        bindHolder(holder, position);

        return view;
    }

    class HotelHolder {
        TextView tagView;
        TextView profileButton;
        TextView activityView;
        RelativeLayout photoLayout;
        ImageView photoImage;
        ImageView gradientView;
        LinearLayout infoLayout;
    }

    private void initHolder(HotelHolder holder, View view) {

        holder.tagView = (TextView) view.findViewById(R.id.tv_hotel_tag);
        holder.profileButton = (TextView) view.findViewById(R.id.bt_profile);
        holder.activityView = (TextView) view.findViewById(R.id.tv_hotel_activite);
        holder.photoLayout = (RelativeLayout) view.findViewById(R.id.rl_hotel_photo);
        holder.photoImage = (ImageView) view.findViewById(R.id.iv_hotel_img);
        holder.gradientView = (ImageView) view.findViewById(R.id.iv_gradient);
        holder.infoLayout = (LinearLayout) view.findViewById(R.id.ll_hotel_info);

        // These views are hidden once at inflation and never shown by this adapter. Recycled rows
        // therefore stay hidden without being rebound.
        holder.infoLayout.setVisibility(View.GONE);
        holder.gradientView.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        holder.profileButton.setVisibility(View.GONE);
        holder.activityView.setVisibility(View.GONE);

        // Each inflated row gets a new params object, but all of them have the same size. On a
        // 1080 px wide screen the height is 540 px plus 43 dp converted by ScreenUtil.dip2px.
        itemParams = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2 + ScreenUtil.dip2px(context, 43.0F));

        holder.photoLayout.setLayoutParams(itemParams);
    }

    private void bindHolder(HotelHolder holder, int position) {

        // Only the image changes per position. The default banner resource is passed for the
        // loader to use while loading or on failure.
        imageLoader.displayImage(context, hotels.get(position).getImage(), holder.photoImage, R.mipmap.bg_pic_default_340);
    }

    /**
     * Only the reference is replaced. The caller must notify the adapter for the rows to refresh,
     * and a null list makes getCount throw.
     */
    public void setHotels(List<HotBannerModel.DataEntity> hotels) {
        this.hotels = hotels;
    }

    private void bindExtra(HotelHolder holder, int position) {

    }
}
