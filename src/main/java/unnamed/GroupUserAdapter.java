/*
 * Binds a list of group members to rows showing each member's avatar and nickname, caching the row
 * views in UserViewHolder through the view tag so recycled rows are rebound without new lookups.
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
import com.alvetia.lovehotel.model.GroupModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class GroupUserAdapter extends BaseAdapter {

    private Context context;
    private List<GroupModel.DataEntity.UsersEntity> users;
    private LayoutInflater inflater;

    public GroupUserAdapter(Context context, List<GroupModel.DataEntity.UsersEntity> users) {
        this.context = context;
        this.users = users;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UserViewHolder viewHolder;
        if (view == null) {
            viewHolder = new UserViewHolder();
            view = inflater.inflate(R.layout.item_user, null);
            viewHolder.avatar = (RoundedImageView) view.findViewById(R.id.img_avatar);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.authIcon = (ImageView) view.findViewById(R.id.iv_auth);
            view.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder) view.getTag();
        }
        // The avatar URL is turned into a 100 by 100 thumbnail URL before loading, with
        // R.mipmap.ic_default shown until it arrives.
        ImageLoader.getInstance().displayImage(context, CommonUtils.buildThumbnailUrl(100, 100, users.get(position).getAvatar()), viewHolder.avatar,
                R.mipmap.ic_default);
        viewHolder.name.setText(users.get(position).getNickName());

        return view;
    }

    /**
     * Only swaps the list reference; the view picks up the change on the next notifyDataSetChanged
     * or redraw.
     */
    public void setUsers(List<GroupModel.DataEntity.UsersEntity> users) {
        this.users = users;
    }

    class UserViewHolder {
        TextView name;
        RoundedImageView avatar;
        ImageView authIcon;
    }
}
