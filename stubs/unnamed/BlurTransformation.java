// Stand-in for glide-transformations' (jp.wasabeef 2.x, not served by any registry)
// BlurTransformation: blurs the bitmap with the given radius (Java box blur, see BlurTransform).
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private final Context context;
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.context = context;
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
        return new BlurTransform(context, true).blur(copy, radius);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ")";
    }
}
