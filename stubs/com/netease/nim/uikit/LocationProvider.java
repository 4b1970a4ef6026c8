// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.LocationProvider.
package com.netease.nim.uikit;

import android.content.Context;

public interface LocationProvider {
    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }

    void requestLocation(Context context, Callback callback);

    void openMap(Context context, double longitude, double latitude, String address);
}
