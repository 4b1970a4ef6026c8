package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;

/**
 * 屏幕与应用信息
 */
public class ScreenUtils {

    public static int getScreenWidth(Activity activity) { return ScreenUtil.getScreenWidth(activity); }

    public static int getActivityScreenWidth(Activity activity) { return ScreenUtil.getScreenWidth(activity); }

    public static int getScreenHeight(Activity activity) { return ScreenUtil.getScreenHeight(activity); }

    public static int dp2px(Context context, float dp) { return ScreenUtil.dp2px(context, dp); }

    public static int dip2px(Context context, float dp) { return ScreenUtil.dp2px(context, dp); }

    public static int dpToPx(Context context, float dp) { return ScreenUtil.dp2px(context, dp); }

    public static void hideSoftInput(View view, Context context) { ScreenUtil.hideSoftInput(view, context); }

    public static String getChannel(Context context) { return ScreenUtil.getChannel(context); }

    public static String getVersionName(Context context) { return ScreenUtil.getVersionName(context); }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** 点击时的缩放效果 */
    public static void applyClickEffect(View view, Context context) {
        ScaleAnimation animation = new ScaleAnimation(1f, 0.85f, 1f, 0.85f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(animation);
    }
}
