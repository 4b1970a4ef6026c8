/*
 * Shows users as rows with a rounded avatar and nickname, reusing rows through a holder stored in
 * the view's tag. getFriends returns the same list reference the adapter reads, so changes made
 * through it appear once the adapter is notified.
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
import com.alvetia.lovehotel.model.FriendModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class FriendAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<FriendModel.DataEntity> friends;

    public FriendAdapter(Context context, List<FriendModel.DataEntity> friends) {
        this.context = context;
        this.friends = friends;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FriendViewHolder();
            // Inflated with a null parent, so the layout root's layout attributes are not applied.
            convertView = inflater.inflate(R.layout.item_user, null);
            viewHolder.avatarView = (RoundedImageView) convertView.findViewById(R.id.img_avatar);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.authView = (ImageView) convertView.findViewById(R.id.iv_auth);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FriendViewHolder) convertView.getTag();
        }
        // Avatars are requested as 100 by 100 thumbnails through CommonUtils.buildThumbnailUrl,
        // with ic_default as the placeholder. Image and name are both set on every call so
        // recycled rows never keep the previous user.
        ImageLoader.getInstance().displayImage(context, CommonUtils.buildThumbnailUrl(100, 100, friends.get(position).getAvatar()), viewHolder.avatarView, R.mipmap.ic_default);
        viewHolder.nameView.setText(friends.get(position).getNickName());
        return convertView;
    }

    public List<FriendModel.DataEntity> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendModel.DataEntity> friends) {
        // Swaps the backing list without notifying; call notifyDataSetChanged afterwards.
        this.friends = friends;
    }

    class FriendViewHolder {
        /**
         * 头像
         */
        RoundedImageView avatarView;
        /**
         * 昵称
         */
        TextView nameView;
        /**
         * 认证状态
         */
        ImageView authView;
    }
}
