package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.mine.order.DeliveryTrackActivity;
import com.alvetia.lovehotel.model.DeliveryTrackModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息：请求回调
 */
public class DeliveryTrackCallback extends HttpCallback {

    private final DeliveryTrackActivity activity;

    public DeliveryTrackCallback(DeliveryTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        DeliveryTrackModel model = new JsonParser().fromJson(result, DeliveryTrackModel.class);
        if (model == null || model.getData() == null) {
            onFailure(0, "");
            return;
        }
        if (model.getResultCode() != 1000) {
            onFailure(model.getResultCode(), model.getMessage());
            return;
        }
        DeliveryTrackModel.DataEntity delivery = DeliveryTrackActivity.setDelivery(activity, model.getData());
        DeliveryTrackActivity.getCompanyText(activity).setText(delivery.getExpressTitle());
        DeliveryTrackActivity.getNumberText(activity).setText(delivery.getExpressNo());
        List express = delivery.getExpress() != null ? delivery.getExpress() : new ArrayList();
        DeliveryTrackActivity.setExpressList(activity, express);
        DeliveryTrackActivity.getAdapter(activity).setData(express);
        DeliveryTrackActivity.getAdapter(activity).notifyDataSetChanged();
        // 还没有物流信息时显示“提醒发货”
        DeliveryTrackActivity.getRemindText(activity).setVisibility(express.isEmpty() ? View.VISIBLE : View.GONE);
        DeliveryTrackActivity.getLoadingView(activity).setLoadingViewVisible(View.GONE);
    }

    @Override
    public void onFailure(int code, String message) {
        activity.mFailLoadToast(code, message, DeliveryTrackActivity.getLoadingView(activity), activity.clickListener);
    }
}
