package unnamed;

import android.graphics.Bitmap;

/**
 * 图片读取（同 BitmapUtils）
 */
public class BitmapUtil {

    public static Bitmap decodeFile(String path) { return BitmapUtils.loadBitmap(path); }

    public static byte[] readFileBytes(String path) { return BitmapUtils.readBytes(path); }
}
