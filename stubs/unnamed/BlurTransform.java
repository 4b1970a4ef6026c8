// Stand-in for BlurView's RenderScriptBlur (renamed BlurTransform in the app): RenderScript
// cannot run here, so this is a plain Java box blur with the same role.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import eightbitlab.com.blurview.BlurAlgorithm;

public class BlurTransform implements BlurAlgorithm {

    public BlurTransform(Context context, boolean canModifyBitmap) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), r = Math.max(1, Math.round(radius));
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = pass(pass(pixels, w, h, r, 1, w), h, w, r, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // 一维方框模糊：沿 step 方向（1 横向，w 纵向）对每条线取 2r+1 均值
    private static int[] pass(int[] src, int len, int lines, int r, int step, int lineStep) {
        int[] out = new int[src.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = src[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
