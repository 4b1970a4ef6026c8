package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 读取应用版本号
 */
public class AppVersionHelper {
    private Context context;

    public AppVersionHelper(Context context) {
        this.context = context;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
