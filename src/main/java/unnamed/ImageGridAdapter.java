/*
 * Fills a grid of square images from a list of URLs. Each new cell inflates view_imagview and
 * receives the shared itemSize-square LayoutParams with FIT_XY scaling. Binding then picks the
 * source by position and by the flags: a fixed resource at index 9, a 100 px circular thumbnail in
 * circle mode, or a 350 px thumbnail otherwise. When showPlaceholder is set, the last cell gets an
 * empty URL and a background resource in place of its own image.
 */
package unnamed;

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

public class ImageGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<String> imageUrls = new ArrayList<>();
    private LinearLayout.LayoutParams imageParams;
    private boolean circleImage = false;
    /**
     * The side length in pixels for every image; initImageParams turns it into the shared params.
     */
    private int itemSize;
    private boolean showPlaceholder = false;

    public ImageGridAdapter(Context context, List<String> imageUrls, int itemSize, boolean isCircleImage) {
        this.mContext = context;
        this.imageUrls = imageUrls;
        this.itemSize = itemSize;
        this.circleImage = isCircleImage;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        initImageParams();
    }

    public ImageGridAdapter(Context context, List<String> imageUrls, int itemSize, boolean isCircleImage, boolean showPlaceholder) {
        this.mContext = context;
        this.imageUrls = imageUrls;
        this.itemSize = itemSize;
        this.circleImage = isCircleImage;
        this.showPlaceholder = showPlaceholder;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        initImageParams();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_imagview,parent,false);
            initViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding happens only for indices inside the current list.
        if (position < imageUrls.size()) {
            bindImage(holder, position);
        }
        return convertView;
    }

    private void bindImage(ViewHolder holder, int position) {
        // The tenth cell (index 9) always shows ic_dynamic_avater_more instead of loading its URL,
        // in either mode.
        if (9 == position) {
            if (circleImage) {
                holder.image.setImageResource(R.mipmap.ic_dynamic_avater_more);
            } else {
                holder.image.setImageResource(R.mipmap.ic_dynamic_avater_more);
            }
        } else {
            if (circleImage) {
                imageLoader.displayWithCircleFrame(mContext, CommonUtils.buildThumbnailUrl(100, 100, imageUrls.get(position)), holder.image, R.mipmap.ic_default_circle_avater, 0, 0);
            } else {
                if (showPlaceholder) {
                    // For example, with 4 URLs and showPlaceholder on, indices 0 to 2 load
                    // thumbnails, while index 3 gets an empty URL and the bg_dynamiclist_default
                    // resource.
                    if (position == imageUrls.size() - 1) {
                        imageLoader.displayImage(mContext, "", holder.image, R.mipmap.bg_dynamiclist_default);
                    } else {
                        imageLoader.displayImage(mContext, CommonUtils.buildThumbnailUrl(350, 350, imageUrls.get(position)), holder.image, R.mipmap.ic_default);
                    }
                } else {
                    imageLoader.displayImage(mContext, CommonUtils.buildThumbnailUrl(350, 350, imageUrls.get(position)), holder.image, R.mipmap.ic_default);
                }
            }
        }
    }

    public void initViews(ViewHolder holder, View row) {
        holder.image = (ImageView) row.findViewById(R.id.public_imageView);
        // The params and scale type are applied only when a cell is created, not on each bind.
        holder.image.setLayoutParams(imageParams);
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void initImageParams() {
        // A single params instance is shared by every image view it is applied to.
        imageParams = new LinearLayout.LayoutParams(itemSize, itemSize);
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setCircleImage(boolean circleImage) {
        this.circleImage = circleImage;
    }

    public void setItemSize(int itemSize) {
        // The new params reach only cells created after this call; existing cells keep the old
        // instance.
        this.itemSize = itemSize;
        initImageParams();
    }

    public void setShowPlaceholder(boolean showPlaceholder) {
        // The flag is read at bind time, so it affects cells bound after the change.
        this.showPlaceholder = showPlaceholder;
    }

    public class ViewHolder{

        ImageView image;

        protected ViewHolder() {
        }
    }
}
