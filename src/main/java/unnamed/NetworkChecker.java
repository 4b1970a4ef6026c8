/*
 * Reports true only when the context is non-null, there is an active network and that network is
 * available. Every other case gives false.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    private static ConnectivityManager mConnectivityManager;

    public static Boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // The service is looked up again on every call and overwrites the static field. Nothing
        // else in this class reads that field.
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isAvailable();
    }

}
