/*
 * Fills a three-column grid of nearby users. Each cell shows a square avatar thumbnail, a level
 * label, a distance text and, when the user has a room, a live tag. The constructor computes the
 * cell size once as a third of the screen width minus 4 dp. The column position decides which side
 * spacers are visible. Cells are recycled through a tag-stored NearbyHolder, and every field is
 * rebound on each call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.CardDataItems;

import java.util.List;

public class NearbyAdapter extends BaseAdapter {

    private Context context;
    private List<CardDataItems.CardDataItem> items;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private RelativeLayout.LayoutParams itemParams;

    public NearbyAdapter(Context context, List<CardDataItems.CardDataItem> items) {
        this.context = context;
        this.items = items;

        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader();
        // One params object is shared by every avatar, so all avatars are the same square. On a
        // 1080 px wide screen each side is 360 px minus 4 dp. The context must be an Activity for
        // the cast.
        itemParams = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth((Activity) context) / 3 - ScreenUtil.dip2px(context, 4.0F), ScreenUtil.getScreenWidth((Activity) context) / 3 - ScreenUtil.dip2px(context, 4.0F));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NearbyHolder holder = null;
        if (convertView == null) {
            holder = new NearbyHolder();
            convertView = inflater.inflate(R.layout.item_home_near, null);

            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.liveTag = (TextView) convertView.findViewById(R.id.tv_live_tag);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.gradeView = (TextView) convertView.findViewById(R.id.tv_grade);
            holder.leftView = (View) convertView.findViewById(com.netease.nim.uikit.R.id.view_left);
            holder.rightView = (View) convertView.findViewById(R.id.view_right);

            holder.avatarView.setLayoutParams(itemParams);

            convertView.setTag(holder);
        } else {
            holder = (NearbyHolder) convertView.getTag();
        }

        // The avatar is requested as a 150 by 150 thumbnail, with the default image as its
        // placeholder.
        imageLoader.displayThumbnail(context,
                items.get(position).getAvatar(),
                holder.avatarView,
                R.mipmap.ic_default,
                1,
                0,
                150,
                150);

        CommonUtils.setGradeText(holder.gradeView, items.get(position).getUserLevel());

        // The nickname view is filled with the formatted distance, not with a name.
        holder.nicknameView.setText(CommonUtils.formatDistanceInCity(items.get(position).getDistance()));

        // A positive room id shows the live tag. Zero or a negative id hides it, which also clears
        // the tag left on a recycled cell.
        if (items.get(position).getRoomID() > 0) {
            holder.liveTag.setVisibility(View.VISIBLE);
        } else {
            holder.liveTag.setVisibility(View.GONE);
        }

        // The spacers follow the column in a three-column layout. The first column shows only the
        // left spacer, the middle column shows both, and the last shows only the right. For
        // example, position 7 gives 7 % 3 = 1, the middle column, so both spacers are visible.
        if (position % 3 == 0) {
            holder.leftView.setVisibility(View.VISIBLE);
            holder.rightView.setVisibility(View.GONE);
        } else if (position % 3 == 1) {
            holder.leftView.setVisibility(View.VISIBLE);
            holder.rightView.setVisibility(View.VISIBLE);
        } else {
            holder.leftView.setVisibility(View.GONE);
            holder.rightView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Only the reference is replaced. The caller must notify the adapter for the grid to refresh,
     * and a null list makes getCount throw.
     */
    public void setItems(List<CardDataItems.CardDataItem> items) {
        this.items = items;
    }

    class NearbyHolder {
        ImageView avatarView;
        TextView liveTag;
        TextView nicknameView;
        TextView gradeView;

        View leftView;
        View rightView;
    }
}
