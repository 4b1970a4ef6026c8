/*
 * Shows recommended users as small items, each with a circular avatar and a nickname, sized so
 * every avatar is one seventh of the screen width. createHolder inflates the item, and the
 * UserViewHolder constructor applies the computed sizes. bindItem then loads the avatar and
 * nickname for the position. Click and long-click listeners are handed to each holder when it is
 * created.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.RecommendUserModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserAdapter extends RecyclerView.Adapter {

    private static final String TAG = "RecommendListAdapter";

    private Context context;
    private List<RecommendUserModel.DataEntity> data;
    private ImageLoader imageLoader;
    private int screenWidth;
    private int avatarSize;
    private int itemWidth;
    private LinearLayout.LayoutParams imageParams;
    private LinearLayout.LayoutParams itemParams;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private View itemView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ClickableViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Detaching passes through detachHolder to the base adapter behaviour.
        detachHolder((ClickableViewHolder) holder);
    }

    public RecommendUserAdapter(Context context, List<RecommendUserModel.DataEntity> data) {
        this.context = context;
        this.data = data;
        if (this.data == null) {
            // A null list becomes an empty one, so getItemCount can call size.
            this.data = new ArrayList<RecommendUserModel.DataEntity>();
        }
        // The context must be an Activity for the screen width lookup.
        screenWidth = ScreenUtil.getScreenWidth((Activity)context);
        // Example: a 1080px screen gives 154px avatars. With 15dp = 45px at density 3, each item
        // is 199px wide, which is wider than its avatar.
        avatarSize = screenWidth /7;
        itemWidth = screenWidth/7 + ScreenUtil.dp2px(context, 15f);
        imageLoader = ImageLoader.getInstance();
    }

    public ClickableViewHolder createHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_activite_avater_list, parent, false);
        // Each holder receives the listeners set at this moment.
        return new UserViewHolder(itemView);
    }

    public void bindItem(ClickableViewHolder holder, int position) {
        // The avatar is requested as a 150 by 150 thumbnail, drawn in a circle, with the circular
        // default avatar as the placeholder. A missing nickname falls back to the app default.
        UserViewHolder userViewHolder = (UserViewHolder)holder;

        // 头像加载
        imageLoader.displayWithCircleFrame(context, CommonUtils.buildThumbnailUrl(150, 150, data.get(position).getAvatar()), userViewHolder.avatarView, R.mipmap.ic_default_circle_avater, 0, 0);
        if (!TextUtils.isEmpty(data.get(position).getNickName())) {
            userViewHolder.nicknameView.setText(data.get(position).getNickName());
        } else {
            userViewHolder.nicknameView.setText(AppInfo.getDefaultNickName());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void detachHolder(ClickableViewHolder holder) {
        // Calls the base RecyclerView.Adapter method directly and adds nothing beyond its default.
        super.onViewDetachedFromWindow(holder);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        // Reaches only holders created after this call, since listeners are handed over in the
        // holder constructor.
        this.longClickListener = longClickListener;
    }

    public void setData(List<RecommendUserModel.DataEntity> data) {
        // Replaces the list without notifying. The new list must be non-null, and the caller must
        // refresh the adapter.
        this.data = data;
    }

    public List<RecommendUserModel.DataEntity> getData() {
        return data;
    }

    class UserViewHolder extends ClickableViewHolder implements View.OnLongClickListener{

        private LinearLayout contentLayout;
        private ImageView avatarView;
        private TextView nicknameView;

        public UserViewHolder(View itemView) {
            super(itemView, clickListener, longClickListener);
            contentLayout = (LinearLayout)itemView.findViewById(R.id.ll_layout);
            avatarView = (ImageView)itemView.findViewById(R.id.public_imageView);
            nicknameView = (TextView)itemView.findViewById(R.id.tv_nickname);

            // Each holder builds its own params objects; the adapter fields keep only the last
            // pair.
            imageParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            itemParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            avatarView.setLayoutParams(imageParams);
            contentLayout.setLayoutParams(itemParams);

        }
    }

}
