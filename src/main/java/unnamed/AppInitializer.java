package unnamed;

import android.content.Context;

/**
 * 表情键盘的构建器（默认的 Unicode 表情组）
 */
public class AppInitializer {

    public static EmoticonsBuilder getEmoticonsBuilder(Context context) {
        return new EmoticonsBuilder.Builder().build();
    }
}
