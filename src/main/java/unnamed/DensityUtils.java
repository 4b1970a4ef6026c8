package unnamed;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) { return ScreenUtil.dp2px(context, dp); }
}
