package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.mine.order.DeliveryTrackActivity;

/**
 * 物流信息：返回
 */
public class DeliveryTrackBackListener implements View.OnClickListener {

    private final DeliveryTrackActivity activity;

    public DeliveryTrackBackListener(DeliveryTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
