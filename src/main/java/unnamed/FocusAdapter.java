/*
 * Binds a list of users to item_focus rows in a ListView, showing avatar, name, age, sex icon,
 * verification badge, signature, level and a follow toggle whose clicks go to FocusClickListener
 * with the row position. In the normal mode each getView rebinds the whole row. In MODE_LIKE_ONLY
 * it only refreshes the follow icon of the row at selectedPosition and leaves every other view as
 * it was. The list, mode and selected position are set from outside and take effect on the next
 * getView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.FriendModel;

import java.util.ArrayList;
import java.util.List;

public class FocusAdapter extends BaseAdapter {
    private List<FriendModel.DataEntity> friends = new ArrayList<>();
    private Context context;
    private FocusClickListener listener;
    /**
     * mode picks how much of a row getView rebinds. A selectedPosition of -1 matches no row, so in
     * MODE_LIKE_ONLY nothing is redrawn until setSelectedPosition is called.
     */
    private int screenWidth, itemSize, mode = MODE_NORMAL, selectedPosition = -1;
    private RelativeLayout.LayoutParams layoutParams;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_LIKE_ONLY = 1;
    /**
     * signature is scratch space reused by every getView call. currentUserId is read once at
     * construction, so a later change of the logged-in user is not seen here.
     */
    private String signature, currentUserId;

    public FocusAdapter(Context context, List<FriendModel.DataEntity> friends, FocusClickListener listener) {
        this.context = context;
        this.friends = friends;
        this.listener = listener;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        // Avatars are square at a ninth of the screen width; for example, 1080 px wide gives 120
        // px.
        itemSize = screenWidth / 9;
        layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        currentUserId = UserInfoDao.getUserString("user_id");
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        FocusViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FocusViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_focus, null);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.ageSexView = (TextView) convertView.findViewById(R.id.tv_user_age_sex);
            viewHolder.signatureView = (TextView) convertView.findViewById(R.id.tv_signature);
            viewHolder.focusView = (ImageView) convertView.findViewById(R.id.iv_focus);
            viewHolder.authView = (ImageView) convertView.findViewById(R.id.iv_auth);
            viewHolder.sexView = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
            // All rows share this one LayoutParams instance, so changing it resizes every avatar.
            viewHolder.avatarView.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FocusViewHolder) convertView.getTag();
        }
        if (mode == MODE_LIKE_ONLY) {
            // Only the selected row is touched; other rows in this mode come back with whatever
            // content they last showed.
            if (position == selectedPosition) {
                if (friends.get(position).isLike()) {
                    viewHolder.focusView.setImageResource(R.mipmap.ic_search_user_has_focus);
                } else {
                    viewHolder.focusView.setImageResource(R.mipmap.ic_search_user_focus);
                }
            }
        } else {
            ImageLoader.getInstance().
                    displayWithCircleFrame(context, friends.get(position).getAvatar(), viewHolder.avatarView, R.mipmap.ic_default_circle_avater, 0, 0);
            viewHolder.nameView.setText(friends.get(position).getNickName());
            viewHolder.ageSexView.setText(String.valueOf(friends.get(position).getAge()));
            if (friends.get(position).getSex() == AppConstants.FEMALE) {
                // Both branches set a drawable because a recycled row would otherwise keep the
                // previous user's icon.
                viewHolder.sexView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_near_female));
            } else {
                viewHolder.sexView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_near_male));
            }
            // Only an auth status of exactly 3 shows the badge.
            if (friends.get(position).getAuthStatus() == 3) {
                viewHolder.authView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.authView.setVisibility(View.GONE);
            }
            // The logged-in user's own row hides the follow button. The comparison is textual, so
            // the numeric user ID is turned into a string first.
            if (TextUtils.equals(currentUserId, String.valueOf(friends.get(position).getUserID()))) {
                viewHolder.focusView.setVisibility(View.GONE);
            } else {
                viewHolder.focusView.setVisibility(View.VISIBLE);
                if (friends.get(position).isLike()) {
                    viewHolder.focusView.setImageResource(R.mipmap.ic_search_user_has_focus);
                } else {
                    viewHolder.focusView.setImageResource(R.mipmap.ic_search_user_focus);
                }
            }
            signature = friends.get(position).getSignature();
            if (!TextUtils.isEmpty(signature)) {
                viewHolder.signatureView.setText(signature);
            } else {
                viewHolder.signatureView.setText(context.getString(R.string.signature_null));
            }
            // A new listener is attached on every bind, so the click reports the position of this
            // bind rather than the one the recycled view was first built for.
            viewHolder.focusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFocusClick(position);
                }
            });
            CommonUtils.setGradeText(viewHolder.rankView, friends.get(position).getUserLevel());
            // An isVIP of 1 puts the VIP icon to the left of the name. Any other value clears all
            // compound drawables so a recycled row does not keep it.
            if (friends.get(position).getIsVIP() == 1) {
                CommonUtils.setCompoundDrawables(viewHolder.nameView, R.mipmap.ic_vip, 0, 0, 0);
            } else {
                CommonUtils.setCompoundDrawables(viewHolder.nameView, 0, 0, 0, 0);
            }
        }
        return convertView;
    }

    class FocusViewHolder {
        /**
         * 头像
         */
        ImageView avatarView;
        /**
         * 用户名
         */
        TextView nameView;
        /**
         * 年龄,性别
         */
        TextView ageSexView;
        /**
         * 自我介绍
         */
        TextView signatureView;
        /**
         * 关注
         */
        ImageView focusView;
        /**
         * 认证状态
         */
        ImageView authView;
        /**
         * 性别icon
         */
        ImageView sexView;
        /**
         * 等级
         */
        TextView rankView;
    }

    public interface FocusClickListener {
        void onFocusClick(int position);
    }

    /**
     * Swaps the list without notifying; the caller has to call notifyDataSetChanged.
     */
    public void setFriends(List<FriendModel.DataEntity> friends) {
        this.friends = friends;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
