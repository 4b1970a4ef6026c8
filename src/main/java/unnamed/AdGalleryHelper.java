package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvetia.lovehotel.model.Banner;
import com.bumptech.glide.Glide;

import java.util.List;

/** 广告图片轮播: 把 Banner 图片填入 Gallery */
public class AdGalleryHelper {

    private final Context context;
    private final Gallery gallery;
    private final AdapterView.OnItemClickListener itemClickListener;

    public AdGalleryHelper(Context context, Gallery gallery, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.gallery = gallery;
        this.itemClickListener = itemClickListener;
    }

    /**
     * @param indicator 指示点容器，可为空
     */
    public void show(final List<Banner.Data> banners, LinearLayout indicator, final int width, final int height) {
        if (banners == null) {
            return;
        }
        gallery.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return banners.size();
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
                ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
                image.setLayoutParams(new Gallery.LayoutParams(width, height));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String url = banners.get(position).getCoverImg();
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(context).load(url).into(image);
                }
                return image;
            }
        });
        if (itemClickListener != null) {
            gallery.setOnItemClickListener(itemClickListener);
        }
        if (indicator != null) {
            indicator.setVisibility(banners.size() > 1 ? View.VISIBLE : View.GONE);
        }
    }
}
