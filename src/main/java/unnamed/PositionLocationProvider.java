package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.alvetia.lovehotel.activity.xmpp.LookPositionInfoActivity;
import com.alvetia.lovehotel.activity.xmpp.SendPositionActivity;
import com.alvetia.lovehotel.model.PoiInfoModel;
import com.netease.nim.uikit.LocationProvider;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nim.uikit.common.util.log.LogUtil;

public class PositionLocationProvider implements LocationProvider {
    @Override
    public void requestLocation(final Context context, final Callback callback) {
        if (!LocationUtil.isLocationEnabled(context)) {
            final EasyAlertDialog dialog = new EasyAlertDialog(context);
            dialog.setMessage("位置服务未开启");
            dialog.addNegativeButton("取消", -99999999, -1E08F,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
            dialog.addPositiveButton("设置", -99999999, -1E08F,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            try {
                                context.startActivity(i);
                            } catch (Exception e) {
                                LogUtil.e("LOC", "start ACTION_LOCATION_SOURCE_SETTINGS error");
                            }
                        }
                    });

            dialog.show();
        } else {
            SendPositionActivity.start(context, callback);
        }
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        Intent intent = new Intent(context, LookPositionInfoActivity.class);
        PoiInfoModel poiInfo = new PoiInfoModel();
        poiInfo.setLat(latitude);
        poiInfo.setLng(longitude);
        poiInfo.setAddress(address);
        intent.putExtra("position", new GsonUtils().toJson(poiInfo));
        context.startActivity(intent);
    }
}
