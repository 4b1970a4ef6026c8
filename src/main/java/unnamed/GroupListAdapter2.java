/*
 * Binds group list entries to rows showing a group avatar, title, member count, description and a
 * single-line grid of up to ten member avatars. Sizes are computed once in the constructor from
 * the screen width and shared by every row. getView either fully rebinds a row or, in select mode
 * for the selected position only, refreshes just the member avatars and the count. bindAvatars
 * reuses one ImageGridAdapter per row holder, swapping its URL list on later binds. setMode and
 * setSelectedPosition change which path getView takes on the next redraw.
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
import com.alvetia.lovehotel.model.GroupListModel;
import com.alvetia.lovehotel.view.AutoHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter2 extends BaseAdapter {

    public static final int MODE_NORMAL = 0;//普通模式
    public static final int MODE_SELECT = 1;//选择模式
    private Context context;
    private List<GroupListModel.DataEntity.ListEntity> items;//数据
    private LayoutInflater inflater;
    private int screenWidth;//屏幕宽度
    /**
     * A single instance shared by every row's avatar ImageView, so every group avatar has the same
     * square size.
     */
    private RelativeLayout.LayoutParams avatarLayoutParams;//群头像布局参数
    private int nameMaxWidth;//群名最大宽度
    private int mode = MODE_NORMAL;//模式
    /**
     * The default of -1 matches no list position, so before setSelectedPosition is called every
     * row takes the full-bind path.
     */
    private int selectedPosition = -1;//被选中的position
    /**
     * Scratch field overwritten on each bind; it carries no state between rows.
     */
    private String countText;
    /**
     * Rewritten by each bindAvatars call and read only inside that call's loop.
     */
    private int shownAvatarCount = 0;//Grid中显示的头像数量

    //构造
    public GroupListAdapter2(Context context, List<GroupListModel.DataEntity.ListEntity> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);

        // The cast requires the Context to be an Activity.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        avatarLayoutParams = new RelativeLayout.LayoutParams(screenWidth / 5, screenWidth / 5);
        // The space left for the group name is the screen width minus the avatar width minus 140
        // dp. On a 1080 px screen at 3x density, that is 1080 - 216 - 420 = 444 px.
        nameMaxWidth = screenWidth - screenWidth / 5 - ScreenUtil.dp2px(context, 140.0F);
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
    public View getView(int position, View v, ViewGroup parent) {
        GroupListViewHolder viewHolder;
        if (v == null) {
            viewHolder = new GroupListViewHolder();
            v = inflater.inflate(R.layout.item_v4_group, null);
            viewHolder.avatar = (ImageView) v.findViewById(R.id.iv_group_avatar);
            viewHolder.name = (TextView) v.findViewById(R.id.tv_group_name);
            viewHolder.number = (TextView) v.findViewById(R.id.tv_group_number);
            viewHolder.profile = (TextView) v.findViewById(R.id.tv_group_profile);
            viewHolder.nameLayout = (LinearLayout) v.findViewById(R.id.ll_group_name);
            viewHolder.divider = v.findViewById(R.id.view_line);
            viewHolder.flag = (TextView) v.findViewById(R.id.tv_flag);
            viewHolder.avatarGrid = (AutoHeightGridView) v.findViewById(R.id.gridview_person);
            // Ten columns match the ten-avatar cap in bindAvatars, so the avatars fit on one line.
            viewHolder.avatarGrid.setNumColumns(10);
            viewHolder.avatar.setLayoutParams(avatarLayoutParams);
            v.setTag(viewHolder);
        } else {
            viewHolder = (GroupListViewHolder) v.getTag();
        }

        // In select mode, only the selected row skips reloading the avatar, title and description,
        // and refreshes only its member avatars and count. Every other row, in either mode, goes
        // through the full bind below.
        if (mode == MODE_SELECT && position == selectedPosition) {
            if (position == selectedPosition) {
                bindAvatars(viewHolder, position);
                if (items.get(position).getPeopleCount() > 0) {
                    viewHolder.number.setVisibility(View.VISIBLE);
                    // A count of 12 gives the text "(12人)". The name width is capped only when the
                    // count is shown, leaving room beside it.
                    countText = "(" + items.get(position).getPeopleCount() + "人)";
                    viewHolder.number.setText(countText);
                    viewHolder.name.setMaxWidth(nameMaxWidth);
                } else {
                    // With a count of zero or less, the count label is hidden, and the name keeps
                    // whatever max width it had before.
                    viewHolder.number.setVisibility(View.GONE);
                }
            }
        } else {
            if (position < items.size()) {
                // The avatar is loaded at 70 dp square in device pixels, with the group
                // placeholder shown until it arrives. The numeric arguments 10 and 0 are passed
                // through unchanged.
                ImageLoader.getInstance().displayThumbnail(context, items.get(position).getAvtar(), viewHolder.avatar, R.mipmap.ic_default_avatar_group,
                        10, 0, ScreenUtil.dp2px(context, 70.0F), ScreenUtil.dp2px(context, 70.0F));
                viewHolder.name.setText(items.get(position).getTitle());


                if (items.get(position).getPeopleCount() > 0) {
                    viewHolder.number.setVisibility(View.VISIBLE);
                    countText = "(" + items.get(position).getPeopleCount() + "人)";
                    viewHolder.number.setText(countText);
                    viewHolder.name.setMaxWidth(nameMaxWidth);
                } else {
                    viewHolder.number.setVisibility(View.GONE);
                }
                viewHolder.profile.setText(items.get(position).getDescption());
                bindAvatars(viewHolder, position);
            }
        }

        return v;
    }

    /**
     * @param viewHolder
     * @param position   设置头像
     */
    private void bindAvatars(GroupListViewHolder viewHolder, int position) {
        List<GroupListModel.DataEntity.ListEntity.RoomUsersEntity> users = items.get(position).getRoomUsers();
        List<String> avatars = new ArrayList<>();//头像集合
        if (users != null && users.size() > 0) {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.avatarGrid.setVisibility(View.VISIBLE);
            if (users.size() > 10) {
                shownAvatarCount = 10;
            } else {
                shownAvatarCount = users.size();
            }
            for (int i = 0; i < shownAvatarCount; i++) {
                avatars.add(users.get(i).getAvatar());
            }
            if (viewHolder.avatarAdapter == null) {
                // The first bind of a row creates its grid adapter with a cell size of one twelfth
                // of the screen width. Later binds reuse the same adapter and only replace its
                // URLs.
                viewHolder.avatarAdapter = new ImageGridAdapter(context, avatars, screenWidth / 12, true);
                viewHolder.avatarGrid.setAdapter(viewHolder.avatarAdapter);
            } else {
                viewHolder.avatarAdapter.setImageUrls(avatars);
                viewHolder.avatarAdapter.setCircleImage(true);
                viewHolder.avatarAdapter.notifyDataSetChanged();
            }
        } else {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.avatarGrid.setVisibility(View.GONE);
        }
    }

    /**
     * 设置数据
     *
     * @param items
     */
    public void setItems(List<GroupListModel.DataEntity.ListEntity> items) {
        // Only swaps the list reference; the view sees the new data on the next
        // notifyDataSetChanged or redraw.
        this.items = items;
    }

    /**
     * 设置模式
     *
     * @param mode
     */
    public void setMode(int mode) {
        // Expected values are MODE_NORMAL or MODE_SELECT. Any other value behaves like MODE_NORMAL
        // in getView.
        this.mode = mode;
    }

    /**
     * 设置被选中的position
     *
     * @param selectedPosition
     */
    public void setSelectedPosition(int selectedPosition) {
        // Compared directly against the getView position, so it is a list position, and only
        // matters while the mode is MODE_SELECT.
        this.selectedPosition = selectedPosition;
    }

    class GroupListViewHolder {
        ImageView avatar;
        TextView name;
        TextView number;
        TextView profile;
        TextView flag;
        LinearLayout nameLayout;
        View divider;
        AutoHeightGridView avatarGrid;
        ImageGridAdapter avatarAdapter;
    }
}
