package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 尺寸换算与屏幕信息
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) { return ScreenUtil.dp2px(context, dp); }

    public static int dip2px(Context context, float dp) { return ScreenUtil.dp2px(context, dp); }

    public static int dpToPx(Context context, float dp) { return ScreenUtil.dp2px(context, dp); }

    public static int getScreenWidth(Activity activity) { return ScreenUtil.getScreenWidth(activity); }

    public static int getScreenHeight(Activity activity) { return ScreenUtil.getScreenHeight(activity); }

    public static String getProvince() { return ScreenUtil.getProvince(); }

    public static String getCity() { return ScreenUtil.getCity(); }

    public static String getArea() { return ScreenUtil.getArea(); }

    /** 点击时收起软键盘 */
    public static void onViewClicked(View view, Context context) { ScreenUtil.hideSoftInput(view, context); }

    public static void playClickEffect(View view, Context context) { ScreenUtils.applyClickEffect(view, context); }

    public static void setDelayedClick(View view, Context context) { ScreenUtil.preventDoubleClick(view, context); }
}
