/*
 * Lists the participants of one activity, each with an avatar, name and join time, plus a button
 * that sends an agree request for that participant. The constructor sets the HTTP manager to POST
 * and sizes avatars from the screen width, so the context must be an Activity. getView binds a row
 * and installs its click listeners. The button path goes through joinActivity, and the request's
 * result goes to the shared callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.PartakeModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class PartakerAdapter extends BaseAdapter {
	private List<PartakeModel.DataEntity> partakers;
	private Context context;
	private LayoutInflater inflater;
	private HttpManager http;
	private String joinDate;
	private int activityId;
	private int screenWidth;
	private int avatarSize;
	private RelativeLayout.LayoutParams avatarParams;

    public PartakerAdapter(Context context, List<PartakeModel.DataEntity> partakers, int activityId) {
		this.context = context;
		this.partakers = partakers;
		this.activityId = activityId;
		inflater = LayoutInflater.from(context);
		http = HttpManager.getInstance(context);
		http.setMethod(HttpManager.HttpMethod.POST);

		screenWidth = ScreenUtil.getScreenWidth((Activity) context);
		// Avatars are square at a sixth of the screen width, e.g. 180 by 180 pixels on a
		// 1080-pixel screen. One LayoutParams object is shared by every row.
		avatarSize = screenWidth / 6;
		avatarParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
	}

	@Override
	public int getCount() {
		return partakers.size();
	}

	@Override
	public Object getItem(int i) {
		return partakers.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		PartakerViewHolder holder;
		if (view == null) {
			holder = new PartakerViewHolder();
			view = inflater.inflate(R.layout.item_partake_activity, null);
			holder.avatarView = (RoundedImageView) view.findViewById(R.id.iv_partaker);
			// Corner styling and size are set once when the row is inflated; recycled rows keep
			// them.
			holder.avatarView.setOval(false);
			holder.avatarView.setCornerRadius(context.getResources().getDimension(com.netease.nim.uikit.R.dimen.distance_6));
			holder.avatarView.setLayoutParams(avatarParams);
			holder.nameText = (TextView) view.findViewById(R.id.tv_partaker_name);
			holder.timeText = (TextView) view.findViewById(R.id.tv_partaker_time);
			holder.adoptButton = (Button) view.findViewById(R.id.btn_adopt);
			holder.distanceText = (TextView) view.findViewById(R.id.tv_distace);
			view.setTag(holder);
		} else {
			holder = (PartakerViewHolder) view.getTag();
		}

		ImageLoader.getInstance().displayImage(context, partakers.get(position).getAvatar(), holder.avatarView, R.mipmap.ic_default);
		holder.nameText.setText(partakers.get(position).getNikeName());
		joinDate = partakers.get(position).getJoinDate();
		// The first five characters are dropped, e.g. "yyyy-MM-dd" becomes "MM-dd", so non-empty
		// dates must be at least five characters long. joinDate is a field used here only as
		// scratch.
		if (!TextUtils.isEmpty(joinDate)) {
			// the year part of the date is not shown
			joinDate = joinDate.substring(5, joinDate.length());
			holder.timeText.setText(joinDate);
		}

		// Both listeners are replaced on each bind and capture this call's position, so a recycled
		// row acts for the participant it now shows.
		holder.avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtils.openUserProfile(context, partakers.get(position).getUserID()+"");
			}
		});

		holder.adoptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				joinActivity(partakers.get(position).getUserID());
			}
		});

		return view;
	}

	class PartakerViewHolder {
		RoundedImageView avatarView;
		TextView nameText;
		TextView timeText;
		Button adoptButton;
		TextView distanceText;
	}

	public void setPartakers(List<PartakeModel.DataEntity> partakers) {
		this.partakers = partakers;
	}

	/**
	 * Posts the current user's id, this adapter's activity id and the chosen participant's id, all
	 * as strings; callback handles the outcome.
	 */
	private void joinActivity(int joinUserId) {
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("UserID", UserInfoDao.getUserString("user_id"));
		params.put("ActivityID", activityId + "");
		params.put("JoinUserID", joinUserId + "");
		http.requestWithParams(ApiUrls.activitiesAgree, params, callback);
	}

    /**
     * A missing network and a failed request each show a short message; success does nothing here.
     */
    DataCallback callback = new DataCallback() {
        @Override
        public void notNet(int reqCode) {
            Logger.show(context, "网络连接失败");
        }

        @Override
        public void getDataSuccess(int reqCode, String json) {

        }

        @Override
        public void getDataFail(int reqCode, String json) {
            Logger.show(context, "未连接，请重试");
        }
    };
}
