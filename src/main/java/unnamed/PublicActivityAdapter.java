/*
 * Shows a grid of public activities, each as a square image with its name underneath. Cell size
 * comes once from the screen width, and getView applies it when a row is inflated. Recycled rows
 * only get new text and a new image request.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.PublicActivitesModels;

import java.util.ArrayList;
import java.util.List;

public class PublicActivityAdapter extends BaseAdapter{

	private List<PublicActivitesModels.DataEntity> activities = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private int itemSize;//格子item大小
	private int screenWidth;
	private LinearLayout.LayoutParams squareParams;
	private LinearLayout.LayoutParams wrapParams;

	public PublicActivityAdapter(Context context,List<PublicActivitesModels.DataEntity> activities) {
		this.context = context;
		this.activities = activities;
		this.inflater = LayoutInflater.from(context);
		screenWidth = new ScreenUtil(context).getScreenWidth();
		// A sixth of the screen plus 10dp; e.g. 1080px at density 3 gives 180 + 30 = 210px.
		itemSize = screenWidth/6 + ScreenUtil.dp2px(context,10.0F);
		// These two LayoutParams objects are built once and shared by the views of every row.
		squareParams = new LinearLayout.LayoutParams(itemSize, itemSize);
		wrapParams = new LinearLayout.LayoutParams(itemSize, ViewGroup.LayoutParams.WRAP_CONTENT);
		imageLoader = ImageLoader.getInstance();
	}
	@Override
    public int getCount() {
		return activities.size();
	}

	@Override
    public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
    public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ActivityHolder holder;
		if (convertView == null) {
			holder = new ActivityHolder();
			convertView = inflater.inflate(R.layout.item_public_activite_gridview, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_tag);

			// Sizes are constant for the adapter's lifetime, so they are set only at inflation and
			// recycled rows keep them.
			holder.title.setLayoutParams(wrapParams);
			holder.image.setLayoutParams(squareParams);
			convertView.setTag(holder);
		} else {
			holder = (ActivityHolder) convertView.getTag();
		}

		holder.title.setText(activities.get(position).getName());
		// The image URL is passed through as-is, with no thumbnail sizing, and a load-failed
		// picture is used as the placeholder.
		imageLoader.displayImage(context, activities.get(position).getImage(), holder.image, R.mipmap.ic_picture_loadfailed);

		return convertView;
	}

	class ActivityHolder {
		ImageView image;
		TextView title;

	}

	/**
	 * Replaces the list reference without refreshing the grid.
	 */
	public void setActivities(List<PublicActivitesModels.DataEntity> activities) {
		this.activities = activities;
	}
}
