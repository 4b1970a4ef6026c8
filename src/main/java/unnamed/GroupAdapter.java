/*
 * Binds a list of group entries to rows that show the group's description and a square collage of
 * up to nine member avatars. getView inflates a row once, caches its views in GroupItemViewHolder
 * through the view tag, then sizes the collage box from the screen width. It then picks which of
 * nine avatar slots and three slot blocks to show from the member count. loadAvatar does the
 * per-slot work of showing the slot, sizing it and starting the thumbnail load. The Context must
 * be an Activity, because the screen width is read through a cast.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.GroupModel;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read by getCount, getItem and getView on every call, so it must be non-null; indexes into it
     * are the list positions themselves.
     */
    private List<GroupModel.DataEntity> items;
    private LayoutInflater inflater;

    public GroupAdapter(Context context, List<GroupModel.DataEntity> items) {
        this.context = context;
        this.items = items;
        // Created once from the constructor's Context and reused for every row inflation in
        // getView.
        inflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GroupItemViewHolder viewHolder;
        // A null view means the list has no recycled row to offer. The row is inflated and all
        // fourteen child views are looked up once, then stored on the row's tag so later reuse
        // skips findViewById.
        if (view == null) {
            viewHolder = new GroupItemViewHolder();
            // Inflating with a null parent means the row root's XML layout_* attributes are not
            // applied against the list.
            view = inflater.inflate(R.layout.item_group, null);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.avatarLayout = (LinearLayout) view.findViewById(R.id.ll_avatar);
            viewHolder.layoutOne = (LinearLayout) view.findViewById(R.id.ll_one);
            viewHolder.layoutTwo = (LinearLayout) view.findViewById(R.id.ll_two);
            viewHolder.layoutThree = (LinearLayout) view.findViewById(R.id.ll_three);
            viewHolder.avatar1 = (ImageView) view.findViewById(R.id.iv_avatar_1);
            viewHolder.avatar2 = (ImageView) view.findViewById(R.id.iv_avatar_2);
            viewHolder.avatar3 = (ImageView) view.findViewById(R.id.iv_avatar_3);
            viewHolder.avatar4 = (ImageView) view.findViewById(R.id.iv_avatar_4);
            viewHolder.avatar5 = (ImageView) view.findViewById(R.id.iv_avatar_5);
            viewHolder.avatar6 = (ImageView) view.findViewById(R.id.iv_avatar_6);
            viewHolder.avatar7 = (ImageView) view.findViewById(R.id.iv_avatar_7);
            viewHolder.avatar8 = (ImageView) view.findViewById(R.id.iv_avatar_8);
            viewHolder.avatar9 = (ImageView) view.findViewById(R.id.iv_avatar_9);
            view.setTag(viewHolder);
        } else {
            // A recycled row carries the holder set on it when it was first inflated, so the cast
            // matches what the branch above stored.
            viewHolder = (GroupItemViewHolder) view.getTag();
        }
        viewHolder.name.setText(items.get(position).getDescription());
        // The background and size are reset on every bind, including recycled rows, so each row
        // ends up with the same collage frame.
        viewHolder.avatarLayout.setBackgroundResource(com.netease.nim.uikit.R.drawable.bg_round_rectangle_cirlce03_bgce9e9e9);
        // The box is a square of one seventh of the screen width plus 2 px. On a 1080 px wide
        // screen that is 1080 / 7 = 154, plus 2 gives 156 px per side. The same value is computed
        // twice, once for width and once for height.
        RelativeLayout.LayoutParams avatarLayoutParams = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth((Activity) context) / 7 + 2,
                ScreenUtil.getScreenWidth((Activity) context) / 7 + 2);
        // getDimension returns a float in pixels; the int cast truncates it before it becomes the
        // top and right margin.
        avatarLayoutParams.topMargin = (int) context.getResources().getDimension(com.netease.nim.uikit.R.dimen.distance_4);
        avatarLayoutParams.rightMargin = (int) context.getResources().getDimension(com.netease.nim.uikit.R.dimen.distance_4);
        viewHolder.avatarLayout.setLayoutParams(avatarLayoutParams);

        List<GroupModel.DataEntity.UsersEntity> users = items.get(position).getUsers();
        LinearLayout.LayoutParams params;
        // A null or empty member list falls through to the else branch, which hides all three slot
        // blocks.
        if (users != null && users.size() > 0) {
            viewHolder.layoutOne.setVisibility(View.VISIBLE);
            //显示头像
            if (users.size() < 5) {//小于等于四个头像
                params = new LinearLayout.LayoutParams(avatarLayoutParams.width / 2, avatarLayoutParams.width / 2);
                // One member fills slot 1 only, with slots 2 and 3 and the second and third blocks
                // hidden.
                if (users.size() == 1) {
                    viewHolder.avatar2.setVisibility(View.GONE);
                    viewHolder.avatar3.setVisibility(View.GONE);
                    viewHolder.layoutTwo.setVisibility(View.GONE);
                    viewHolder.layoutThree.setVisibility(View.GONE);
                    loadAvatar(users.get(0).getAvatar(), viewHolder.avatar1, params);
                } else if (users.size() == 2) {
                    viewHolder.avatar3.setVisibility(View.GONE);
                    viewHolder.layoutTwo.setVisibility(View.GONE);
                    viewHolder.layoutThree.setVisibility(View.GONE);
                    loadAvatar(users.get(0).getAvatar(), viewHolder.avatar1, params);
                    loadAvatar(users.get(1).getAvatar(), viewHolder.avatar2, params);
                } else if (users.size() == 3) {
                    viewHolder.avatar2.setVisibility(View.GONE);
                    viewHolder.avatar3.setVisibility(View.GONE);
                    viewHolder.avatar6.setVisibility(View.GONE);
                    viewHolder.layoutTwo.setVisibility(View.VISIBLE);
                    viewHolder.layoutThree.setVisibility(View.GONE);
                    loadAvatar(users.get(0).getAvatar(), viewHolder.avatar1, params);
                    loadAvatar(users.get(1).getAvatar(), viewHolder.avatar4, params);
                    loadAvatar(users.get(2).getAvatar(), viewHolder.avatar5, params);
                } else if (users.size() == 4) {
                    viewHolder.avatar3.setVisibility(View.GONE);
                    viewHolder.avatar6.setVisibility(View.GONE);
                    viewHolder.layoutTwo.setVisibility(View.VISIBLE);
                    viewHolder.layoutThree.setVisibility(View.GONE);
                    loadAvatar(users.get(0).getAvatar(), viewHolder.avatar1, params);
                    loadAvatar(users.get(1).getAvatar(), viewHolder.avatar2, params);
                    loadAvatar(users.get(2).getAvatar(), viewHolder.avatar4, params);
                    loadAvatar(users.get(3).getAvatar(), viewHolder.avatar5, params);
                }
            } else {//五个及以上头像，最多显示9个
                // With five or more members, cells are one third of the box width, so three fit
                // per line. For a 156 px box that gives 52 px cells.
                params = new LinearLayout.LayoutParams(avatarLayoutParams.width / 3, avatarLayoutParams.width / 3);
                // Five members fill slots 1, 2, 4, 5 and 6 and hide slot 3.
                if (users.size() == 5) {
                    viewHolder.avatar3.setVisibility(View.GONE);
                    viewHolder.layoutTwo.setVisibility(View.VISIBLE);
                    viewHolder.layoutThree.setVisibility(View.GONE);
                    loadAvatar(users.get(0).getAvatar(), viewHolder.avatar1, params);
                    loadAvatar(users.get(1).getAvatar(), viewHolder.avatar2, params);
                    loadAvatar(users.get(2).getAvatar(), viewHolder.avatar4, params);
                    loadAvatar(users.get(3).getAvatar(), viewHolder.avatar5, params);
                    loadAvatar(users.get(4).getAvatar(), viewHolder.avatar6, params);
                } else if (users.size() == 6) {
                    viewHolder.layoutTwo.setVisibility(View.VISIBLE);
                    viewHolder.layoutThree.setVisibility(View.GONE);
                    loadAvatar(users.get(0).getAvatar(), viewHolder.avatar1, params);
                    loadAvatar(users.get(1).getAvatar(), viewHolder.avatar2, params);
                    loadAvatar(users.get(2).getAvatar(), viewHolder.avatar3, params);
                    loadAvatar(users.get(3).getAvatar(), viewHolder.avatar4, params);
                    loadAvatar(users.get(4).getAvatar(), viewHolder.avatar5, params);
                    loadAvatar(users.get(5).getAvatar(), viewHolder.avatar6, params);
                } else if (users.size() == 7) {
                    viewHolder.avatar2.setVisibility(View.GONE);
                    viewHolder.avatar3.setVisibility(View.GONE);
                    viewHolder.layoutTwo.setVisibility(View.VISIBLE);
                    viewHolder.layoutThree.setVisibility(View.VISIBLE);
                    loadAvatar(users.get(0).getAvatar(), viewHolder.avatar1, params);
                    loadAvatar(users.get(1).getAvatar(), viewHolder.avatar4, params);
                    loadAvatar(users.get(2).getAvatar(), viewHolder.avatar5, params);
                    loadAvatar(users.get(3).getAvatar(), viewHolder.avatar6, params);
                    loadAvatar(users.get(4).getAvatar(), viewHolder.avatar7, params);
                    loadAvatar(users.get(5).getAvatar(), viewHolder.avatar8, params);
                    loadAvatar(users.get(6).getAvatar(), viewHolder.avatar9, params);
                } else if (users.size() == 8) {
                    viewHolder.avatar3.setVisibility(View.GONE);
                    viewHolder.layoutTwo.setVisibility(View.VISIBLE);
                    viewHolder.layoutThree.setVisibility(View.VISIBLE);
                    loadAvatar(users.get(0).getAvatar(), viewHolder.avatar1, params);
                    loadAvatar(users.get(1).getAvatar(), viewHolder.avatar2, params);
                    loadAvatar(users.get(2).getAvatar(), viewHolder.avatar4, params);
                    loadAvatar(users.get(3).getAvatar(), viewHolder.avatar5, params);
                    loadAvatar(users.get(4).getAvatar(), viewHolder.avatar6, params);
                    loadAvatar(users.get(5).getAvatar(), viewHolder.avatar7, params);
                    loadAvatar(users.get(6).getAvatar(), viewHolder.avatar8, params);
                    loadAvatar(users.get(7).getAvatar(), viewHolder.avatar9, params);
                } else if (users.size() > 8) {
                    viewHolder.layoutTwo.setVisibility(View.VISIBLE);
                    viewHolder.layoutThree.setVisibility(View.VISIBLE);
                    loadAvatar(users.get(0).getAvatar(), viewHolder.avatar1, params);
                    loadAvatar(users.get(1).getAvatar(), viewHolder.avatar2, params);
                    loadAvatar(users.get(2).getAvatar(), viewHolder.avatar3, params);
                    loadAvatar(users.get(3).getAvatar(), viewHolder.avatar4, params);
                    loadAvatar(users.get(4).getAvatar(), viewHolder.avatar5, params);
                    loadAvatar(users.get(5).getAvatar(), viewHolder.avatar6, params);
                    loadAvatar(users.get(6).getAvatar(), viewHolder.avatar7, params);
                    loadAvatar(users.get(7).getAvatar(), viewHolder.avatar8, params);
                    loadAvatar(users.get(8).getAvatar(), viewHolder.avatar9, params);
                }
            }
        } else {
            // With no members, all three slot blocks are hidden, leaving only the framed box.
            viewHolder.layoutOne.setVisibility(View.GONE);
            viewHolder.layoutTwo.setVisibility(View.GONE);
            viewHolder.layoutThree.setVisibility(View.GONE);
        }

        return view;
    }

    public List<GroupModel.DataEntity> getItems() {
        return items;
    }

    /**
     * Only swaps the list reference. The list view picks up the new data on the next
     * notifyDataSetChanged or redraw.
     */
    public void setItems(List<GroupModel.DataEntity> items) {
        this.items = items;
    }

    /**
     * Each call marks the slot visible, so slots hidden by an earlier bind of a recycled row come
     * back when they are filled again. The slot receives the cell size chosen in getView.
     */
    public void loadAvatar(String url, ImageView imageView, LinearLayout.LayoutParams params) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setLayoutParams(params);
        // The thumbnail URL is built for 50 by 50, and the target size passed on is 50 dp
        // converted to pixels for this device. R.mipmap.ic_default is the placeholder; the numeric
        // arguments 3 and 0 are passed through to the loader unchanged.
        ImageLoader.getInstance().displayThumbnail(context, CommonUtils.buildThumbnailUrl(50, 50, url), imageView, R.mipmap.ic_default, 3,
                0, ScreenUtil.dp2px(context, 50.0F), ScreenUtil.dp2px(context, 50.0F));
    }

    /**
     * Caches a row's views so recycled rows are rebound without another findViewById; one instance
     * is attached to each inflated row through setTag.
     */
    class GroupItemViewHolder {
        TextView name;
        LinearLayout avatarLayout;
        LinearLayout layoutOne;
        LinearLayout layoutTwo;
        LinearLayout layoutThree;
        ImageView avatar1;
        ImageView avatar2;
        ImageView avatar3;
        ImageView avatar4;
        ImageView avatar5;
        ImageView avatar6;
        ImageView avatar7;
        ImageView avatar8;
        ImageView avatar9;
    }
}
