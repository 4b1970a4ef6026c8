/*
 * Fills a list of groups, each row showing the group's avatar, title, description, up to ten
 * member avatars in a nested grid and the member count. Rows are recycled through a ViewHolder
 * that remembers the position it last showed. In mode 1, redrawing the selected row into a holder
 * already bound to it refreshes only the member grid and skips reloading the avatar and text. The
 * avatar size and the name's maximum width are computed once from the screen width and shared by
 * every row.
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
import com.alvetia.lovehotel.view.AutoHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    private Context                 context;
    private List<GroupModel.DataEntity> groups;
    private int                     userCount;
    private String                  userCountText;
    private int                     mode = 0;
    private LayoutInflater          inflater;
    private int                     screenWidth;
    private RelativeLayout.LayoutParams avatarLayoutParams;
    private int                     nameMaxWidth;
    /**
     * -1 matches no row, so the partial rebind in getView stays off until setSelectedPosition is
     * called.
     */
    private int                     selectedPosition = -1;

    public static final int VIEW_TYPE_A  = 0;
    public static final int VIEW_TYPE_B  = 1;

    /**
     * The context must be an Activity because it is cast for the screen-width lookup. On a
     * 1080-pixel screen, avatars are 216 by 216. If dp2px(140) returns 420, names get at most 1080
     * - 216 - 420 = 444 pixels.
     */
    public GroupListAdapter(Context context, List<GroupModel.DataEntity> groups) {
        this.context        = context;
        this.groups         = groups;
        this.inflater       = LayoutInflater.from(context);
        this.screenWidth    = ScreenUtil.getScreenWidth((Activity)context);
        //布局属性初始化
        this.avatarLayoutParams = new RelativeLayout.LayoutParams(screenWidth/5, screenWidth/5);
        this.nameMaxWidth       = screenWidth - screenWidth/5 - ScreenUtil.dp2px(context, 140);
    }

    @Override
    public int getCount() {
        return this.groups.size();
    }

    @Override
    public Object getItem(int position) {
        return this.groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change whenever the group list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(null == convertView) {
            holder      = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_v4_group, null);

            holder.avatarView   = (ImageView) convertView.findViewById(R.id.iv_group_avatar);
            holder.nameView     = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.numberView   = (TextView) convertView.findViewById(R.id.tv_group_number);
            holder.profileView  = (TextView) convertView.findViewById(R.id.tv_group_profile);
            holder.nameLayout   = (LinearLayout) convertView.findViewById(R.id.ll_group_name);
            holder.dividerView  = convertView.findViewById(R.id.view_line);
            holder.flagView     = (TextView) convertView.findViewById(R.id.tv_flag);
            holder.usersGrid    = (AutoHeightGridView) convertView.findViewById(R.id.gridview_person);
            // Ten columns matches the ten-avatar cap in bindUsers, so the shown members fit on one
            // row.
            holder.usersGrid.setNumColumns(10);
            //布局属性初始化
            holder.avatarView.setLayoutParams(avatarLayoutParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three checks must pass. A recycled holder last used for another row fails the third
        // one and gets a full bind, which is why boundPosition is written only after binding.
        if(1 == mode && position == this.selectedPosition && position == holder.boundPosition) {
            bindUsers(holder, position);
        }else {
            ImageLoader.getInstance().displayThumbnail(context,
                    this.groups.get(position).getAvator(),
                    holder.avatarView,
                    R.mipmap.ic_default_avatar_group,
                    10, 0, ScreenUtil.dp2px(context, 70), ScreenUtil.dp2px(context, 70));
            holder.nameView.setText(groups.get(position).getTitle());
            holder.profileView.setText(groups.get(position).getDescription());
            bindUsers(holder, position);
        }
        holder.boundPosition = position;

        return convertView;
        
    }

    private void bindUsers(ViewHolder holder, int position) {
        List<GroupModel.DataEntity.UsersEntity> users = this.groups.get(position).getUsers();
        List<String> list = new ArrayList<>();
        if(null != users && users.size() > 0) {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.usersGrid.setVisibility(View.VISIBLE);
            // Only the first ten members are shown, but the count text uses the full size. For
            // example, 25 members show 10 avatars and a count of 25.
            if(users.size() > 10) {
                userCount = 10;
            }else {
                userCount = users.size();
            }
            for(int i=0; i<userCount; i++) {
                list.add(users.get(i).getAvatar());
            }
            // The first bind creates the holder's grid adapter. Later binds reuse it and only swap
            // the URL list, so each row view keeps a single adapter.
            if(null == holder.usersAdapter) {
                holder.usersAdapter = new ImageGridAdapter(context, list, screenWidth/12, true);
                holder.usersGrid.setAdapter(holder.usersAdapter);
            } else {
                holder.usersAdapter.setImageUrls(list);
                holder.usersAdapter.setCircleImage(true);
                holder.usersAdapter.notifyDataSetChanged();
            }
            this.userCountText = "(" + users.size() + "人)";
            holder.numberView.setVisibility(View.VISIBLE);
            holder.numberView.setText(userCountText);
            holder.nameView.setMaxWidth(nameMaxWidth);
        }else {
            holder.dividerView.setVisibility(View.GONE);
            holder.usersGrid.setVisibility(View.GONE);
            holder.numberView.setVisibility(View.GONE);
        }
    }

    /**
     * Only replaces the list reference; rows change only after the caller calls
     * notifyDataSetChanged.
     */
    public void setGroups(List<GroupModel.DataEntity> groups) {
        this.groups = groups;
    }

    /**
     * getView treats only mode 1 specially; any other value always gives a full bind.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    class ViewHolder {
        ImageView              avatarView;
        TextView               nameView;
        TextView               numberView;
        TextView               profileView;
        LinearLayout           nameLayout;
        View                   dividerView;
        AutoHeightGridView     usersGrid;
        ImageGridAdapter       usersAdapter;
        TextView               flagView;
        /**
         * Starts at -1, so a freshly created holder never takes the partial-rebind path.
         */
        int                    boundPosition = -1;
    }
    
}
