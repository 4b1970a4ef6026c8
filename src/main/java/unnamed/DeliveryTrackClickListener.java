package unnamed;

import android.view.View;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.mine.order.DeliveryTrackActivity;

/**
 * 物流信息：加载失败后点击重新加载
 */
public class DeliveryTrackClickListener implements View.OnClickListener {

    private final DeliveryTrackActivity activity;

    public DeliveryTrackClickListener(DeliveryTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeliveryTrackActivity.getLoadingView(activity).setTvToastText(activity.getString(R.string.efforts_loading));
        DeliveryTrackActivity.requestTrack(activity);
    }
}
