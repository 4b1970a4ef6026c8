/*
 * Shows a grid of image thumbnails whose cell size depends on how many images there are: one
 * image, two or four, or any other count. The constructor precomputes the three candidate sizes
 * from the width. createView applies the matching size on every bind, and loadImage picks
 * thumbnail dimensions with the same count test. The URL list is held by reference and can be
 * swapped with setUrls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvetia.lovehotel.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter2 extends BaseAdapter {

    private List<String> urls = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private int width;
    private String currentUrl;
    private int spacing;

    private LinearLayout.LayoutParams itemParams;
    private int fallbackSize;
    private int thirdSize;
    private int cellSize;
    private int enlargedSize;


    public ImageGridAdapter2(Context context, List<String> urls, int width,int spacing) {
        this.context = context;
        this.urls = urls;
        this.width = width;
        this.spacing = spacing;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

        // A non-positive width falls back to the screen width, which requires an Activity context.
        if (this.width <= 0) {
            this.width = ScreenUtil.getScreenWidth((Activity) context);
        }

        // Example: width 1080, spacing 20, 10dp = 30px. thirdSize = 360; cellSize = (1080 - 20 -
        // 30) / 3 = 343; enlargedSize = 343 * 4 / 3 = 457, so two or four images get larger cells
        // than a three-column grid.
        thirdSize = this.width / 3;
        fallbackSize = thirdSize;
        cellSize = (this.width - spacing - ScreenUtil.dp2px(context, 10.0F)) / 3;
        enlargedSize = cellSize * 4 / 3;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(convertView, position);
    }

    private View createView(View convertView, int position) {
        ImageHolder holder = null;
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = inflater.inflate(R.layout.view_imagview, null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        // Size is applied on every bind, not just on inflate, because a recycled view may still
        // carry the size chosen for an earlier list length.
        if (1 == urls.size()) {

            // A single image gets a square cell a third of the full width (thirdSize by
            // fallbackSize, both width / 3).
            itemParams = new LinearLayout.LayoutParams(thirdSize, fallbackSize);
        } else if (2 == urls.size() || 4 == urls.size()) {
            itemParams = new LinearLayout.LayoutParams(enlargedSize, enlargedSize);
        } else {
            itemParams = new LinearLayout.LayoutParams(cellSize, cellSize);
        }
        holder.image.setLayoutParams(itemParams);


        loadImage(holder, position);
        return convertView;
    }

    private void initHolder(ImageHolder holder, View convertView) {
        holder.image = (ImageView) convertView.findViewById(R.id.public_imageView);
    }

    private void loadImage(ImageHolder holder, int position) {
        // currentUrl is overwritten on each call and only describes the image being bound right
        // now.
        currentUrl = urls.get(position);
        // The thumbnail request follows the same count branches: 480x350 for one image, 350x350
        // for two or four, and 300x300 otherwise.
        if (1 == urls.size()) {
            imageLoader.displayImage(context, CommonUtils.buildThumbnailUrl(480, 350, currentUrl), holder.image,R.color.color_F2F2F2);
        } else if (2 == urls.size() || 4 == urls.size()) {
            imageLoader.displayImage(context, CommonUtils.buildThumbnailUrl(350, 350, currentUrl), holder.image,R.color.color_F2F2F2);
        } else {
            imageLoader.displayImage(context, CommonUtils.buildThumbnailUrl(300, 300, currentUrl), holder.image,R.color.color_F2F2F2);
        }
        bindItemExtras(holder, position);
    }

    private void bindItemExtras(ImageHolder holder, int position) {

    }

    class ImageHolder {
        ImageView image;
    }

    /**
     * Swaps the reference only; the grid refreshes only after notifyDataSetChanged.
     */
    public void setUrls(List<String> urls) {
         this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }



}
