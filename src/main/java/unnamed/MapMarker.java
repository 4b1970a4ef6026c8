/*
 * Draws one selectable marker with a fixed y and a movable x, either as a bitmap or as a filled
 * circle, and reports whether a touch point falls near it. The constructor picks the mode once:
 * passing -1 for the radius and both colours selects bitmaps, and anything else selects circles,
 * where -1 means use the default. A caller moves the marker with setX, toggles its state with
 * select and deselect, and calls draw to paint it. Both draw and isHit read the current x.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

public class MapMarker {

    /**
     * Lower bound, in dp, for the half-size of the hit area.
     */
    private static final float MIN_TOUCH_RADIUS = 24.0f;
    private static final float DEFAULT_RADIUS_DP = 14.0f;
    /**
     * Both defaults are the same ARGB colour, so a circle marker with both colours left at -1
     * looks the same whether selected or not.
     */
    private static final int DEFAULT_NORMAL_COLOR = 0xFF33B5E5;
    private static final int DEFAULT_SELECTED_COLOR = 0xFF33B5E5;

    private final Bitmap normalBitmap;
    private final Bitmap selectedBitmap;
    private final float halfNormalWidth;
    private final float halfNormalHeight;
    private final float halfSelectedWidth;
    private final float halfSelectedHeight;
    private final float hitRadius;
    private int normalColor;
    private int selectedColor;
    private boolean useBitmap;

    private Paint normalPaint;
    private Paint selectedPaint;

    private boolean selected = false;
    private float x;
    private final float y;
    private float radius;

    public MapMarker(Context context, float y, int normalColor, int selectedColor, float radius,
                          int normalMarkerId, int selectedMarkerId) {
        Resources resources = context.getResources();
        // Both bitmaps are decoded even in circle mode, because the half sizes and the starting x
        // below are always taken from them.
        normalBitmap = BitmapFactory.decodeResource(resources, normalMarkerId);
        selectedBitmap = BitmapFactory.decodeResource(resources, selectedMarkerId);

        // Bitmap mode needs all three sentinels. For example, a radius of 10 with both colours -1
        // gives 10 dp circles in the default colours.
        if (radius == -1 && normalColor == -1 && selectedColor == -1) {
            useBitmap = true;
        } else {
            useBitmap = false;
            if (radius == -1) {
                this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        DEFAULT_RADIUS_DP, resources.getDisplayMetrics());
            } else {
                this.radius =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                radius, resources.getDisplayMetrics());
            }

            if (normalColor == -1) {
                this.normalColor = DEFAULT_NORMAL_COLOR;
            } else {
                this.normalColor = normalColor;
            }

            if (selectedColor == -1) {
                this.selectedColor = DEFAULT_SELECTED_COLOR;
            } else {
                this.selectedColor = selectedColor;
            }

            normalPaint = new Paint();
            normalPaint.setColor(this.normalColor);
            normalPaint.setAntiAlias(true);

            selectedPaint = new Paint();
            selectedPaint.setColor(this.selectedColor);
            selectedPaint.setAntiAlias(true);
        }

        halfNormalWidth = normalBitmap.getWidth() / 2.0f;
        halfNormalHeight = normalBitmap.getHeight() / 2.0f;
        halfSelectedWidth = selectedBitmap.getWidth() / 2.0f;
        halfSelectedHeight = selectedBitmap.getHeight() / 2.0f;
        // This uses the constructor's radius argument in dp, not the converted field: radius -1
        // gives max(24, -1) = 24 dp, and radius 30 gives 30 dp. The int cast drops fractions, so
        // 24.7 becomes 24.
        hitRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (int)Math.max(MIN_TOUCH_RADIUS, radius), resources.getDisplayMetrics());

        // The marker starts with the normal bitmap's left edge at zero, since draw centres on x.
        this.x = halfNormalWidth;
        this.y = y;
    }

    public float getHalfWidth() {
        return halfNormalWidth;
    }

    float getHalfHeight() {
        return halfNormalHeight;
    }

    public void setX(float x) {
        this.x = x;
    }
    
    public float getX() {
        return x;
    }
    
    public boolean isSelected() {
        return selected;
    }

    public void select() {
        selected = true;
    }

    public void deselect() {
        selected = false;
    }

    public boolean isHit(float xx, float yy) {
        // The test is square, not circular: with a hitRadius of 48 px, a touch 40 px right and 40
        // px down still counts as a hit.
        return Math.abs(xx - x) <= hitRadius && Math.abs(yy - y) <= hitRadius;
    }

    public void draw(Canvas canvas) {
        if (useBitmap) {
            Bitmap bitmap = selected ? selectedBitmap : normalBitmap;

            // The selected and normal bitmaps may differ in size, so each is centred using its own
            // half dimensions.
            if (selected) {
                canvas.drawBitmap(bitmap,
                        x - halfSelectedWidth,
                        y - halfSelectedHeight, null);
            } else {
                canvas.drawBitmap(bitmap,
                        x - halfNormalWidth,
                        y - halfNormalHeight, null);
            }

        } else {
            if (selected) {
                canvas.drawCircle(x, y, radius, selectedPaint);
            } else {
                canvas.drawCircle(x, y, radius, normalPaint);
            }
        }
    }

}
