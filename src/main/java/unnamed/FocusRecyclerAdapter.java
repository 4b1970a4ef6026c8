/*
 * RecyclerView form of the follow list. onCreateViewHolder inflates item_focus, and the holder
 * looks up its views once and applies the shared avatar size. onBindViewHolder then fills avatar,
 * name, age, sex icon, verification badge, signature, level, VIP mark and follow toggle for each
 * position. Follow clicks go to FocusRecyclerClickListener with the bound position. setFriends and
 * removeItem only change what the view is told, so the caller keeps the list and the notifications
 * in step.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.FriendModel;

import java.util.ArrayList;
import java.util.List;

public class FocusRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FriendModel.DataEntity> friends = new ArrayList<>();
    private Context context;
    private FocusRecyclerClickListener listener;
    private int screenWidth, itemSize;
    private RelativeLayout.LayoutParams layoutParams;
    private String signature, currentUserId;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener dataListener;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder overwrites it.
     */
    private View cachedView;

    public FocusRecyclerAdapter(Context context, List<FriendModel.DataEntity> friends, FocusRecyclerClickListener listener) {
        this.friends = friends;
        this.context = context;
        this.listener = listener;
        // The cast requires the context to be an Activity. Avatars are a ninth of the screen
        // width; for example, 720 px gives 80 px squares.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        itemSize = screenWidth / 9;
        layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        currentUserId = UserInfoDao.getUserString("user_id");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        cachedView = LayoutInflater.from(context).inflate(R.layout.item_focus, parent, false);
        RecyclerView.ViewHolder holder = new FocusRecyclerViewHolder(cachedView, viewType);
        return holder;
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FocusRecyclerViewHolder holder = (FocusRecyclerViewHolder) viewHolder;
        ImageLoader.getInstance().displayWithCircleFrame(context, friends.get(position).getAvatar(), holder.avatarView, R.mipmap.ic_default_circle_avater, 0, 0);
        holder.nameView.setText(friends.get(position).getNickName());
        holder.ageSexView.setText(String.valueOf(friends.get(position).getAge()));
        if (friends.get(position).getSex() == AppConstants.FEMALE) {
            holder.sexView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_near_female));
        } else {
            holder.sexView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_near_male));
        }
        // Only an auth status of 3 shows the badge; any other value hides it on reused holders.
        if (friends.get(position).getAuthStatus() == 3) {
            holder.authView.setVisibility(View.VISIBLE);
        } else {
            holder.authView.setVisibility(View.GONE);
        }
        // The logged-in user's own row hides the follow button. The numeric ID is compared as text
        // against the ID read at construction.
        if (TextUtils.equals(currentUserId, String.valueOf(friends.get(position).getUserID()))) {
            holder.focusView.setVisibility(View.GONE);
        } else {
            holder.focusView.setVisibility(View.VISIBLE);
            // Both icon states are set explicitly because RecyclerView reuses holders across
            // users.
            if (friends.get(position).isLike()) {
                holder.focusView.setImageResource(R.mipmap.ic_search_user_has_focus);
            } else {
                holder.focusView.setImageResource(R.mipmap.ic_search_user_focus);
            }
        }
        signature = friends.get(position).getSignature();
        if (!TextUtils.isEmpty(signature)) {
            holder.signatureView.setText(signature);
        } else {
            holder.signatureView.setText(context.getString(R.string.signature_null));
        }
        // The listener reports the position passed to this bind, and it is replaced each time the
        // holder is bound again.
        holder.focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFocusClick(position);
            }
        });
        CommonUtils.setGradeText(holder.rankView, friends.get(position).getUserLevel());
        // An isVIP of 1 puts the VIP icon to the left of the name; otherwise all compound
        // drawables are cleared so reused holders do not keep it.
        if (friends.get(position).getIsVIP() == 1) {
            CommonUtils.setCompoundDrawables(holder.nameView, R.mipmap.ic_vip, 0, 0, 0);
        } else {
            CommonUtils.setCompoundDrawables(holder.nameView, 0, 0, 0, 0);
        }
    }

    class FocusRecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView ageSexView;
        TextView signatureView;
        ImageView focusView;
        ImageView authView;
        ImageView sexView;
        TextView rankView;

        public FocusRecyclerViewHolder(final View itemView, final int viewType) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            ageSexView = (TextView) itemView.findViewById(R.id.tv_user_age_sex);
            signatureView = (TextView) itemView.findViewById(R.id.tv_signature);
            focusView = (ImageView) itemView.findViewById(R.id.iv_focus);
            authView = (ImageView) itemView.findViewById(R.id.iv_auth);
            sexView = (ImageView) itemView.findViewById(R.id.iv_sex);
            rankView = (TextView) itemView.findViewById(R.id.tv_rank);
            // Every holder gets the same LayoutParams object built in the adapter's constructor.
            avatarView.setLayoutParams(layoutParams);
        }


    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void removeItem(int postition) {
        // This only tells the RecyclerView that the item at this index went away. The entry has to
        // be gone from the list already, or the count from getItemCount will not match.
        notifyItemRemoved(postition);
    }

    public void setFriends(List<FriendModel.DataEntity> friends) {
        // Replaces the list without any notify call; the caller follows up with
        // notifyDataSetChanged or a range notification.
        this.friends = friends;
    }

    public interface FocusRecyclerClickListener {
        void onFocusClick(int position);
    }
}
