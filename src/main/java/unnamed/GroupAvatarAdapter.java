/*
 * Shows a horizontal-style list of group cards, each with a rounded avatar, a title, a location
 * and a people count. Sizes come from the screen width once in the constructor, and each
 * GroupHolder applies them when it is built. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which delegate to createHolder and bindHolder. Click listeners are passed into
 * each holder when it is constructed, so setItemClickListener and setItemLongClickListener must be
 * called before the first holders are created, or those holders keep the earlier (possibly null)
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.GroupListModel;

import java.util.ArrayList;
import java.util.List;

public class GroupAvatarAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GroupListModel.DataEntity.ListEntity> groups;
    private View itemView;
    private ImageLoader imageLoader;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private int screenWidth;
    private LinearLayout.LayoutParams avatarParams;
    private LinearLayout.LayoutParams nameParams;
    private LinearLayout.LayoutParams contentParams;
    private int avatarSize;
    private int contentWidth;

    public GroupAvatarAdapter(Context context, List<GroupListModel.DataEntity.ListEntity> groups) {
        this.context = context;
        this.groups = groups;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        if (this.groups == null)
            this.groups = new ArrayList<>();
        // Requires the context to be an Activity, or the cast throws.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        // Example on a 1080px screen at density 3: avatarSize = 270, and contentWidth = 270 + 30 =
        // 300, leaving a small margin around the avatar inside each card.
        avatarSize = screenWidth / 4;
        contentWidth = screenWidth / 4 + ScreenUtil.dp2px(context, 10.0F);
        imageLoader = ImageLoader.getInstance();
    }

    public ClickableViewHolder createHolder(ViewGroup viewGroup, int type) {
        // Inflating against the RecyclerView with attachToRoot false lets the XML root's layout
        // params resolve; the itemView field is overwritten on every call and only holds the
        // latest view.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_activite_avater_list, viewGroup, false);
        return new GroupHolder(itemView);
    }

    public void bindHolder(ClickableViewHolder viewHolder, int position) {
        GroupHolder holder = (GroupHolder) viewHolder;
        // Loads a 200x200 thumbnail with 2dp rounded corners, using the default circle avatar as
        // the placeholder.
        imageLoader.displayRoundedImage(context, CommonUtils.buildThumbnailUrl(200, 200, groups.get(position).getAvtar()), holder.avatar, ScreenUtil.dp2px(context, 2.0F), R.mipmap.ic_default_circle_avater);
        // TextUtils.isEmpty also covers null, so both a missing and an empty title fall back to
        // the app's default title.
        if (!TextUtils.isEmpty(groups.get(position).getTitle())) {
            holder.nickname.setText(groups.get(position).getTitle());
        } else {
            holder.nickname.setText(AppInfo.getDefaultTitle());
        }
        holder.city.setText(groups.get(position).getLocation());
        // The count gets the suffix "人", e.g. 12 becomes "12人".
        holder.nearNumber.setText(String.valueOf(groups.get(position).getPeopleCount()) + "人");
    }


    /**
     * Only forwards to the base RecyclerView.Adapter behaviour.
     */
    public void detachHolder(ClickableViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }


    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * The cast holds because createHolder only ever returns GroupHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ClickableViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        detachHolder((ClickableViewHolder) viewHolder);
    }


    /**
     * Unlike the constructor, this does not replace null with an empty list, so the argument must
     * be non-null for getItemCount to work; it also does not notify RecyclerView.
     */
    public void setGroups(List<GroupListModel.DataEntity.ListEntity> groups) {
        this.groups = groups;
    }

    class GroupHolder extends ClickableViewHolder implements View.OnLongClickListener {

        private LinearLayout layout;
        private ImageView avatar;
        private TextView nickname, city, nearNumber;
        private LinearLayout infoLayout;

        public GroupHolder(View itemView) {
            // The listener fields are read here, at construction, so later setter calls do not
            // reach existing holders.
            super(itemView, itemClickListener, itemLongClickListener);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.ll_info);
            avatar = (ImageView) itemView.findViewById(R.id.public_imageView);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            city = (TextView) itemView.findViewById(R.id.tv_city);
            nearNumber = (TextView) itemView.findViewById(R.id.tv_near_number);


            infoLayout.setVisibility(View.VISIBLE);
            nickname.setGravity(Gravity.LEFT);

            // New LayoutParams are made per holder and stored in adapter fields, which therefore
            // refer to the last holder built. Within one holder, nickname and infoLayout share the
            // same nameParams instance, each avatarSize wide with a 3dp top margin.
            avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            contentParams = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            nameParams = new LinearLayout.LayoutParams(avatarSize, LinearLayout.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = ScreenUtil.dp2px(context, 3.0F);

            avatar.setLayoutParams(avatarParams);
            layout.setLayoutParams(contentParams);
            nickname.setLayoutParams(nameParams);
            infoLayout.setLayoutParams(nameParams);
            // Caps the city text at half the avatar width, e.g. 135px when avatarSize is 270.
            city.setMaxWidth(avatarSize / 2);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up in the adapter.
     */
    public List<GroupListModel.DataEntity.ListEntity> getGroups() {
        return groups;
    }
}
