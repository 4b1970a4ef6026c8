/*
 * Shows a grid of rounded-corner avatar thumbnails, one cell per like entry. The constructor fixes
 * a square cell size from the available width, so the whole grid uses one size. getView goes
 * through createView, which reuses a tagged holder or inflates and styles a new one, then
 * loadAvatar requests the thumbnail for that position. The adapter keeps the caller's list by
 * reference, and setLikes swaps it without asking the grid to refresh.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.LikeListModel;
import com.alvetia.lovehotel.model.LikeModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AvatarGridAdapter extends BaseAdapter {

    private List<LikeModel.DataEntity> likes = new ArrayList<>();
    private Context context;
    private int width;
    private int spacing;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private int itemSize;//格子item大小
    private LikeModel likeModel = new LikeModel();
    private LikeListModel likeListModel = new LikeListModel();
    private LinearLayout.LayoutParams itemParams;

    public AvatarGridAdapter(Context context, List<LikeModel.DataEntity> likes, int width, int spacing) {
        this.context = context;
        this.likes = likes;
        this.width = width;
        this.spacing = spacing;
        this.inflater = LayoutInflater.from(context);

        // A non-positive width means "use the screen width"; in that case the context must be an
        // Activity, or the cast throws ClassCastException.
        if (this.width <= 0) {
            this.width = ScreenUtil.getScreenWidth((Activity) context);
        }
        // Seven cells per row after removing the spacing and a 30dp margin, with integer division.
        // Example: width 1080, spacing 20, 30dp = 90px gives (1080 - 20 - 90) / 7 = 970 / 7 =
        // 138px.
        itemSize = (this.width - spacing - ScreenUtil.dp2px(context, 30.0F)) / 7;

    }


    @Override
    public int getCount() {
        return likes.size();
    }

    @Override
    public Object getItem(int position) {
        return likes.get(position);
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
        AvatarHolder holder = null;
        // Standard holder reuse: styling and sizing happen only when a view is first inflated, and
        // recycled views carry their holder in the tag.
        if (convertView == null) {
            holder = new AvatarHolder();
            convertView = inflater.inflate(R.layout.view_roundedimageview, null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AvatarHolder) convertView.getTag();
        }

        loadAvatar(holder, position);
        return convertView;
    }

    private void initHolder(AvatarHolder holder, View convertView) {

        holder.avatar = (RoundedImageView) convertView.findViewById(R.id.imageView);

        holder.avatar.setOval(false);
        holder.avatar.setCornerRadius(ScreenUtil.dp2px(context, 5.0F));
        holder.avatar.setBorderWidth(context.getResources().getDimension(R.dimen.distance_1));
        holder.avatar.setBorderColor(ContextCompat.getColor(context, R.color.color_E9E9E9));
        // A new LayoutParams is made for each inflated view, so the itemParams field only holds
        // the most recent one; all of them are itemSize square.
        itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        holder.avatar.setLayoutParams(itemParams);
    }

    private void loadAvatar(AvatarHolder holder, int position) {
        // Requests a 90x90 thumbnail of the entry's avatar, using a light grey colour resource as
        // the placeholder.
        imageLoader.displayImage(context, CommonUtils.buildThumbnailUrl(90, 90, likes.get(position).getAvatar()), holder.avatar, R.color.color_F2F2F2);
        bindItemExtras(holder, position);
    }

    private void bindItemExtras(AvatarHolder holder, int position) {

    }


    class AvatarHolder {
        RoundedImageView avatar;
    }

    /**
     * Only replaces the reference; the caller has to call notifyDataSetChanged for the grid to
     * show the new list.
     */
    public void setLikes(List<LikeModel.DataEntity> likes) {
        this.likes = likes;
    }


}
