package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseActivity;

import java.lang.ref.WeakReference;

public class LocationHelper implements AMapLocationListener {

    private static LocationHelper instance;
    private AMapLocationClient client = null;
    private AMapLocationClientOption clientOption = null;
    private LocationCallback locationCallback = null;
    private long httpTimeout = 20000;
    private boolean uploadEnabled = true;
    private boolean singleShot = true;//定位一次后停止

    private WeakReference<Context> contextRef = null;

    public LocationHelper(Context ctx) {
        contextRef = new WeakReference<>(ctx);
    }

    public static synchronized LocationHelper getInstance(Context ctx) {
        if (null == instance) {
            instance = new LocationHelper(ctx);
        }
        return instance;
    }

    public void startLocation() {
        Logger.info("开启定位");
        if (null != contextRef) {
            if (null == client) {
                Logger.info("初始化定位");
                client = new AMapLocationClient(contextRef.get());
                clientOption = new AMapLocationClientOption();
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                clientOption.setGpsFirst(true);
                clientOption.setHttpTimeOut(httpTimeout);
                client.setLocationOption(clientOption);
                client.setLocationListener(this);
            }
            client.startLocation();
        }
    }


    public void stopLocation() {
        if (null != client) {
            client.stopLocation();
            client.onDestroy();
        }
        client = null;
        instance = null;
        Logger.info("停止定位");
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        try {
            if (aMapLocation == null) return;
            Logger.info("定位码 aMapLocation.getErrorCode()--->" + aMapLocation.getErrorCode());
            switch (aMapLocation.getErrorCode()) {
                case 0:
                    String user_id = UserInfoDao.getUserString("user_id");
                    if (!TextUtils.isEmpty(user_id) && !user_id.equals("0") && uploadEnabled) {//保证用户id不为空
                        Logger.info("定位成功，上传经纬度");
                        if (null != contextRef) {
                            BaseActivity.updateLocation(contextRef.get(), user_id, aMapLocation.getAddress(),
                                    aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + "",
                                    aMapLocation.getCountry(), aMapLocation.getProvince(), aMapLocation.getCity(),
                                    aMapLocation.getCityCode(), aMapLocation.getAdCode(), aMapLocation.getDistrict(),
                                    aMapLocation.getStreet(), aMapLocation.getStreetNum());
                        }
                    }
                    String latitude = String.valueOf(aMapLocation.getLatitude()); //获取纬度
                    String longitude = String.valueOf(aMapLocation.getLongitude());//获取经度
                    String city = aMapLocation.getCity();
                    String address = aMapLocation.getAddress();
                    String district = aMapLocation.getDistrict();
                    String province = aMapLocation.getProvince();
                    String country = aMapLocation.getCountry();
                    String cityCode = aMapLocation.getCityCode();
                    String adCode = aMapLocation.getAdCode();
                    String streetName = aMapLocation.getStreet();
                    String streetNum = aMapLocation.getStreetNum();
                    AlvetiaApplication.getInstance().setLocation(latitude, longitude, city, address, district,
                            province, country, cityCode, adCode, streetName, streetNum);
                    if (!LocationDao.hasLocation(user_id)) {//如果没保存过定位信息，不进行比对，直接插入
                        LocationDao.insertLocation(user_id, aMapLocation);
                        if (null != contextRef) {
                            if (null != contextRef.get()) {
                                Intent intent = new Intent("com.alvetia.lovehotel.action.switch.city");
                                contextRef.get().sendBroadcast(intent);
                            }
                        }
                    } else {
                        String oldCity = LocationDao.getLocationField("city");
                        if (TextUtils.equals(CommonUtils.removeCitySuffix(aMapLocation.getCity()),
                                CommonUtils.removeCitySuffix(oldCity))) {
                            LocationDao.updateLocation(user_id, aMapLocation);
                        } else {
                            LocationDao.setLocationField("location_city",
                                    CommonUtils.removeCitySuffix(aMapLocation.getCity()));
                            if (null != contextRef) {
                                if (null != contextRef.get()) {
                                    Intent intent = new Intent("com.alvetia.lovehotel.action.show.city.dialog");
                                    contextRef.get().sendBroadcast(intent);
                                }
                            }
                        }
                    }
                    break;

                case 4:
                    Logger.error("网络连接异常,请检查网络");
                    break;

                case 9:
                    client.startLocation();
                    Log.e("AmapErr ", "定位初始化异常，重启定位");
                    break;

                case 12:
                    Logger.error("缺少定位权限");
                    break;

                default:
                    Log.e("AmapErr 定位失败", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                    break;
            }
            if (null != locationCallback) {
                locationCallback.onLocated(aMapLocation);
            }
            if (singleShot) {
                client.stopLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != locationCallback) {
                locationCallback.onLocated(aMapLocation);
            }
            if (singleShot) {
                client.stopLocation();
            }
        }

    }

    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    public void setHttpTimeout(long httpTimeout) {
        this.httpTimeout = httpTimeout;
    }

    public void setSingleShot(boolean singleShot) {
        this.singleShot = singleShot;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }
}
