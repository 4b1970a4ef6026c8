/*
 * Binds nearby-hotel entries to list rows, each with a photo, name, distance, tag, address and an
 * optional nearby-people count. The constructor measures the screen once in initLayoutParams, and
 * every row created later reuses the same three LayoutParams objects, so the context must be an
 * Activity. getView inflates a row only when no recycled view is given and caches its views in a
 * HotelViewHolder tag. It then rebinds the row from the entry at that position, setting the
 * optional parts visible or gone both ways.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.NearHotelModel;

import java.util.List;

public class NearHotelAdapter extends BaseAdapter {
	private List<NearHotelModel.DataEntity> hotels;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Scratch value shared by all rows; each bind that has a non-empty image list overwrites it
	 * before loading.
	 */
	private String imageUrl="";

	private OnHotelClickListener clickListener;

	private LinearLayout.LayoutParams photoParams;
	private RelativeLayout.LayoutParams imageParams;
	private RelativeLayout.LayoutParams gradientParams;
	private int screenWidth;

	public NearHotelAdapter(Context context, List<NearHotelModel.DataEntity> hotels,
							OnHotelClickListener clickListener) {
		this.context = context;
		this.hotels = hotels;
		this.clickListener = clickListener;
		inflater = LayoutInflater.from(context);

		initLayoutParams();
	}

	@Override
	public int getCount() {
		return hotels.size();
	}

	@Override
	public Object getItem(int i) {
		return hotels.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		HotelViewHolder holder;
		if (convertView == null) {
			holder = new HotelViewHolder();
			convertView = inflater.inflate(R.layout.item_hotel_list, null);
			holder.hotelName = (TextView) convertView.findViewById(R.id.tv_hotel_name1);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distace);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_hotel_img);
			holder.profileButton = (TextView) convertView.findViewById(R.id.bt_profile);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
			holder.activityText = (TextView) convertView.findViewById(R.id.tv_hotel_activite);
			holder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_hotel_photo);
			holder.lineView = convertView.findViewById(R.id.view_line);
			holder.tagText = (TextView) convertView.findViewById(R.id.tv_hotel_tag);
			holder.gradientView = (ImageView) convertView.findViewById(R.id.iv_gradient);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			// Sizes are applied only when the row is first inflated; recycled rows keep them.
			holder.photoLayout.setLayoutParams(photoParams);
			holder.imageView.setLayoutParams(imageParams);
			holder.gradientView.setLayoutParams(gradientParams);
			convertView.setTag(holder);
		} else {
			holder = (HotelViewHolder) convertView.getTag();
		}

		holder.hotelName.setText(hotels.get(position).getHotelName());
		holder.distanceText.setText(CommonUtils.formatDistanceInCity(hotels.get(position).getDistance()));
		// A zero count hides both the count text and its divider line. Any other count shows them,
		// with the number placed between fixed text.
		if (hotels.get(position).getNearPeopleNum() != 0) {
			holder.numberText.setVisibility(View.VISIBLE);
			holder.lineView.setVisibility(View.VISIBLE);
			holder.numberText.setText("附近" + String.valueOf(hotels.get(position).getNearPeopleNum()) + "人");
		} else {
			holder.numberText.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.GONE);
		}


		// hotels outside the current location's city always get the "other city" tag
		if (TextUtils.equals(CommonUtils.removeCitySuffix(LocationDao.getLocationField("location_city")), CommonUtils.removeCitySuffix(LocationDao.getLocationField("city")))) {
			// The branch compares two stored location fields after removing city suffixes, not
			// anything from the entry, so every row bound while those fields are unchanged takes
			// the same branch. Matching fields show the entry's own distance tag; differing fields
			// show the fixed other-city text.
			holder.tagText.setText(hotels.get(position).getDistanceTag());
		} else {
			holder.tagText.setText("异地酒店");
		}

		// The background color is picked from the entry's distance tag, even when the text above
		// was replaced by the other-city literal. A tag not matched in this chain gets the same
		// color as the first case.
		if (TextUtils.equals(hotels.get(position).getDistanceTag(), "入住酒店"))
			holder.tagText.setBackgroundResource(com.netease.nim.uikit.R.color.color_FFDE00);
		else if (TextUtils.equals(hotels.get(position).getDistanceTag(), "邻近酒店"))
			holder.tagText.setBackgroundResource(com.netease.nim.uikit.R.color.color_FEC7C8);
		else if (TextUtils.equals(hotels.get(position).getDistanceTag(), "同城酒店"))
			holder.tagText.setBackgroundResource(com.netease.nim.uikit.R.color.color_CCCCFF);
		else if (TextUtils.equals(hotels.get(position).getDistanceTag(), "异地酒店"))
			holder.tagText.setBackgroundResource(com.netease.nim.uikit.R.color.color_99CFFF);
		else if (TextUtils.equals(hotels.get(position).getDistanceTag(), "推荐酒店"))
			holder.tagText.setBackgroundResource(com.netease.nim.uikit.R.color.color_7AEAB9);
		else holder.tagText.setBackgroundResource(com.netease.nim.uikit.R.color.color_FFDE00);

		holder.activityText.setVisibility(View.GONE);

		// The profile button shows only for a positive chain id; zero or a negative id hides it.
		if (hotels.get(position).getPMSChainID() > 0) {
			holder.profileButton.setVisibility(View.VISIBLE);
		} else {
			holder.profileButton.setVisibility(View.GONE);
		}

		// With a district the address reads "city district"; otherwise it shows the city alone.
		if (!TextUtils.isEmpty(hotels.get(position).getDistrict())) {
			holder.addressText.setText(hotels.get(position).getCity() + " " + hotels.get(position).getDistrict());
		} else {
			holder.addressText.setText(hotels.get(position).getCity());
		}

		// only the first of the comma separated images is shown
		String imgs = hotels.get(position).getHotelImgs();
		if (!TextUtils.isEmpty(imgs)) {
			// Only the first URL is used, e.g. "a.jpg,b.jpg" loads "a.jpg".
			if (imgs.contains(",")) {
				String[] temp = imgs.split(",");
				if (temp != null && temp.length > 0)
					imageUrl = temp[0];
			} else {
				imageUrl = imgs;
			}
			ImageLoader.getInstance().displayResized(context, imageUrl,
                    holder.imageView, R.mipmap.ic_default_near_hotel, 375,300);
		} else {
			// Clearing the drawable removes any image a recycled row still shows before the
			// default background is set.
			holder.imageView.setImageDrawable(null);
			holder.imageView.setBackgroundResource(R.mipmap.ic_defaul_hotel);
		}

		// The listener is replaced on every bind and captures this call's final position, so a
		// recycled row reports the row it now shows.
		holder.activityText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null)
					clickListener.onItemClick(position);
			}
		});

		return convertView;
	}

	class HotelViewHolder {
		TextView hotelName;
		TextView distanceText;
		ImageView imageView;
		TextView extraText;
		TextView numberText;
		TextView activityText;
		RelativeLayout photoLayout;
		TextView tagText;
		ImageView gradientView;
		TextView profileButton;
		TextView addressText;
		View lineView;
	}

	/**
	 * Only swaps the list reference; call notifyDataSetChanged to redraw.
	 */
	public void setHotels(List<NearHotelModel.DataEntity> hotels) {
		this.hotels = hotels;
	}

	private void initLayoutParams() {
		screenWidth = ScreenUtil.getScreenWidth((Activity) context);

		// Photo height is half plus a tenth of the screen width in integer math, e.g. a 1080-pixel
		// screen gives 540 + 108 = 648.
		photoParams = new LinearLayout.LayoutParams(screenWidth,
				screenWidth / 2 + screenWidth / 10);

		imageParams = new RelativeLayout.LayoutParams(screenWidth,
				screenWidth / 2 + screenWidth / 10);

		// The gradient strip is a fifth of the width (216 on a 1080-pixel screen) and sits at the
		// bottom of its parent.
		gradientParams = new RelativeLayout.LayoutParams(screenWidth,
				screenWidth / 5);
		gradientParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	public interface OnHotelClickListener {
		void onItemClick(int position);
	}
}
