package unnamed;

/**
 * 图片数据（同 BitmapUtils）
 */
public class ImageUtil {

    public static byte[] toBytes(String path) { return BitmapUtils.readBytes(path); }
}
