// Stand-in for glide-transformations' (jp.wasabeef, 2.x for Glide 3; not served by any registry)
// RoundedCornersTransformation, which the app knew as ImageScaleType / BubbleStyles: rounds the
// corners of the bitmap (radius and margin in px), all of them or those the CornerType names.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    /** 圆角位置；OTHER_X 为除 X 外的三个角 */
    public enum CornerType {
        ALL, TOP, OTHER_TOP_LEFT, OTHER_TOP_RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth(), h = source.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float l = margin, t = margin, r = w - margin, b = h - margin;
        canvas.drawRoundRect(new RectF(l, t, r, b), radius, radius, paint);
        // 不需要圆角的角补成直角
        boolean topLeft = cornerType == CornerType.OTHER_TOP_LEFT;
        boolean topRight = cornerType == CornerType.OTHER_TOP_RIGHT;
        boolean bottom = cornerType == CornerType.TOP;
        if (topLeft) canvas.drawRect(l, t, l + radius, t + radius, paint);
        if (topRight) canvas.drawRect(r - radius, t, r, t + radius, paint);
        if (bottom) canvas.drawRect(l, b - radius, r, b, paint);
        return result;
    }

    @Override
    public String getId() {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}
