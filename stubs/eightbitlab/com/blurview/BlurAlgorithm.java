// Stand-in for BlurView (Dmitry Saviuk, eightbitlab.com.blurview, not served by any registry): the blur step.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    /** Blurs the bitmap in place and returns it. */
    Bitmap blur(Bitmap bitmap, float radius);
}
