/*
 * Feeds an endlessly scrolling banner with cover images: getCount reports Integer.MAX_VALUE and
 * getView maps each position onto the banner list by modulo, so the list repeats without end. Each
 * row is one inflated ImageView sized by the LayoutParams built in the constructor. Once setSize
 * gives both dimensions a non-zero value, image loading switches from displayImage to
 * displayResized.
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
import com.alvetia.lovehotel.model.Banner;

import java.util.List;

public class BannerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * These stay zero until setSize is called; the constructor's width and height only size the
     * layout params.
     */
    private int width, height;
    private Context context;
    private List<Banner.Data> banners;
    private ImageLoader imageLoader;
    private LinearLayout.LayoutParams layoutParams;

    public BannerAdapter(Context context, List<Banner.Data> banners, int width, int height) {
        this.banners = banners;
        this.context = context;
        inflater = LayoutInflater.from(context);
        layoutParams = new LinearLayout.LayoutParams(width, height);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Reported as effectively unbounded so scrolling never reaches an end, while getView wraps
        // positions back onto the real list.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return banners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BannerViewHolder();
            convertView = inflater.inflate(R.layout.item_imageview, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
            viewHolder.imageView.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BannerViewHolder) convertView.getTag();
        }
        // With an empty list the row's image is left as it was, which also keeps the modulo below
        // from dividing by zero.
        if (banners.size() > 0) {
            if (this.width == 0 || this.height == 0) {
                // For example, with 3 banners, position 7 shows banner 7 % 3 = 1.
                imageLoader.displayImage(context, banners.get(position % banners.size()).getCoverImg(), viewHolder.imageView, R.mipmap.bg_pic_default_340);
            } else {
                imageLoader.displayResized(context, banners.get(position % banners.size()).getCoverImg(), viewHolder.imageView, R.mipmap.bg_pic_default_340, this.width, this.height);
            }
        }
        return convertView;
    }

    class BannerViewHolder {
        ImageView imageView;

        private BannerViewHolder() {}
    }

    public void setBanners(List<Banner.Data> banners) {
        this.banners = banners;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
