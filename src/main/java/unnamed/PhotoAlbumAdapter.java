/*
 * Feeds a list of album photos into an AdapterView, one row per photo, loading each image through
 * ImageLoader and showing the extra text label only on the first row. Rows reuse convert views
 * through a tagged holder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.MineAlbumModel;

import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter {
    private Context context;
    private List<MineAlbumModel.DataEntity.PhotosEntity> photos;
    private LayoutInflater inflater;

    public PhotoAlbumAdapter(Context context, List<MineAlbumModel.DataEntity.PhotosEntity> photos) {
        this.context = context;
        this.photos = photos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PhotoViewHolder holder = null;
        // A recycled view already carries its holder in its tag, so inflation and view lookups run
        // only for new rows.
        if (view == null) {
            holder = new PhotoViewHolder();
            view = inflater.inflate(R.layout.item_user_photo, null);
            holder.photo = view.findViewById(R.id.iv_photo);
            holder.label = view.findViewById(R.id.textView);
            view.setTag(holder);
        } else {
            holder = (PhotoViewHolder) view.getTag();
        }
        ImageLoader.getInstance().displayRoundedImage(context, photos.get(position).getNormalUrl(), holder.photo, 2, R.mipmap.ic_default);
        // Both branches set visibility because a recycled row may arrive with the label still
        // shown from position 0.
        if (position == 0)
            holder.label.setVisibility(View.VISIBLE);
        else {
            holder.label.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Replaces the list only; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void setPhotos(List<MineAlbumModel.DataEntity.PhotosEntity> photos) {
        this.photos = photos;
    }

    class PhotoViewHolder {
        ImageView photo;
        TextView label;
    }
}
