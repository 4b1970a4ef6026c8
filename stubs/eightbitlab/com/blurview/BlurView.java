// Stand-in for BlurView (eightbitlab.com.blurview.BlurView, not served by any registry; the app
// called its obfuscated a(..) builder): a FrameLayout that draws a blurred copy of the root view
// behind its children, set up with setupWith(root).setFrameClearDrawable(..).setBlurAlgorithm(..).setBlurRadius(..).
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private static final int SCALE = 8;
    private ViewGroup root;
    private Drawable frameClearDrawable;
    private BlurAlgorithm algorithm;
    private float radius = 16f;
    private boolean capturing;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BlurViewFacade setupWith(ViewGroup rootView) {
        root = rootView;
        setWillNotDraw(false);
        return new BlurViewFacade();
    }

    public class BlurViewFacade {
        public BlurViewFacade setFrameClearDrawable(Drawable drawable) {
            frameClearDrawable = drawable;
            return this;
        }

        public BlurViewFacade setBlurAlgorithm(BlurAlgorithm blurAlgorithm) {
            algorithm = blurAlgorithm;
            return this;
        }

        public BlurViewFacade setBlurRadius(float blurRadius) {
            radius = blurRadius;
            invalidate();
            return this;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) return; // 截取根布局时不画自己
        int w = getWidth() / SCALE, h = getHeight() / SCALE;
        if (root != null && algorithm != null && w > 0 && h > 0) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas internal = new Canvas(bitmap);
            int[] rootPos = new int[2], myPos = new int[2];
            root.getLocationOnScreen(rootPos);
            getLocationOnScreen(myPos);
            internal.scale(1f / SCALE, 1f / SCALE);
            internal.translate(rootPos[0] - myPos[0], rootPos[1] - myPos[1]);
            if (frameClearDrawable != null) frameClearDrawable.draw(internal);
            capturing = true;
            try {
                root.draw(internal);
            } finally {
                capturing = false;
            }
            canvas.drawBitmap(algorithm.blur(bitmap, radius / SCALE), null,
                    new Rect(0, 0, getWidth(), getHeight()), null);
        }
        super.draw(canvas);
    }
}
