package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 图片读取与压缩
 */
public class BitmapUtils {
    private static final int MAX_SIDE = 1280;

    /** 以 RGB_565 读资源图，省内存 */
    public static Bitmap decodeResource(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream in = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static Bitmap loadBitmap(Context context, int resId) { return decodeResource(context, resId); }

    public static Bitmap loadCompressedBitmap(Context context, int resId) { return decodeResource(context, resId); }

    public static Bitmap readBitmap(Context context, int resId) { return decodeResource(context, resId); }

    /** 按比例缩小读入本地图片，长边不超过 1280 */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 上传用的图片数据：压成 JPEG；不是图片时原样读出 */
    public static byte[] readBytes(String path) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return out.toByteArray();
        }
        return readFile(path);
    }

    public static byte[] loadBytes(String path) { return readBytes(path); }

    static byte[] readFile(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return new byte[0];
        }
        return data;
    }
}
