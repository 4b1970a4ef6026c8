package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 本地目录与文件，以及服务地址的连通检测
 */
public class FileUtils {
    public static final String APP_DIR = "LoveHotel";
    public static final String AUDIO_DIR = "audio";
    public static final String imageDir = "image";

    /** 服务地址（网络检测用），都在 ApiUrls 的服务器上 */
    public static String baseUrl = ApiUrls.getBaseUrl();
    public static String apiUrl = baseUrl + "api/";
    public static String imageUrl = baseUrl;
    public static String uploadUrl = baseUrl;
    public static String chatUrl = baseUrl;
    public static String webUrl = baseUrl;

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 应用目录下的子目录，不存在则建立 */
    public static File getDirectory(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), APP_DIR), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getDirPath(String name) {
        return getDirectory(name).getPath();
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** 本地已有的文件（不是网络地址） */
    public static boolean isLocalFile(String path) {
        return !TextUtils.isEmpty(path) && !path.startsWith("http") && exists(path);
    }

    public static boolean delete(String path) {
        return exists(path) && new File(path).delete();
    }

    /** 地址能否连通（在子线程调用） */
    public static boolean isUrlReachable(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            return connection.getResponseCode() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
