package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 相册方格（DraggableSquareView）中的一格：图片、空格时的“+”、有图时的删除键
 */
public class PhotoSquareItem extends FrameLayout {

    private final ImageView imageView;
    private final TextView addView;
    private final TextView deleteView;
    /** 所在格子序号 0~5（拖动后改变） */
    private int status;
    private String imagePath = "";
    private Bitmap bitmap;

    public PhotoSquareItem(Context context, int status) {
        super(context);
        this.status = status;
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView = new TextView(context);
        addView.setText("+");
        addView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        addView.setTextColor(Color.parseColor("#BBBBBB"));
        addView(addView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        deleteView = new TextView(context);
        deleteView.setText("\u00D7");
        deleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        deleteView.setTextColor(Color.WHITE);
        deleteView.setBackgroundColor(Color.parseColor("#66000000"));
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setVisibility(GONE);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics());
        addView(deleteView, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
    }

    public TextView getDeleteView() {
        return deleteView;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath == null ? "" : imagePath;
    }

    public void setmBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        addView.setVisibility(bitmap == null ? VISIBLE : GONE);
        deleteView.setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    public boolean isImageSet() {
        return bitmap != null;
    }

    /** 清空图片，回到空格状态 */
    public void resetImage() {
        setmBitmap(null);
    }

    /** 设置“+”的可见性 */
    public void setViewVisible(int visibility) {
        addView.setVisibility(visibility);
    }
}
