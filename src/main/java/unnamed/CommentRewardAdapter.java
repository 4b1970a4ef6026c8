/*
 * Shows a RecyclerView list of reward entries, each row holding a circular avatar thumbnail, a
 * nickname and a "×" count. RecyclerView's create and bind callbacks hand off to createItemHolder
 * and bindViewHolder, which inflate item_dynamic_reward and fill a RewardViewHolder from the
 * comments list. getItemCount reads the same list, so the list given to the constructor or
 * setComments must be non-null.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.CommentModel;

import java.util.List;

public class CommentRewardAdapter extends RecyclerView.Adapter {
    
    private Context mContext;
    private List<CommentModel.DataEntity> comments;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only source of holders for this adapter.
        bindViewHolder((ClickableViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CommentRewardAdapter(Context context,List<CommentModel.DataEntity> comments) {
        this.mContext = context;
        this.comments = comments;
    }

    public ClickableViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_reward, parent, false);
        return new RewardViewHolder(v);
    }

    public void bindViewHolder(ClickableViewHolder holder, int position) {
        RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;
        // The avatar URL is built for a 100 by 100 thumbnail, with ic_default passed as the
        // fallback image.
        ImageLoader.getInstance().displayWithCircleFrame(mContext,CommonUtils.buildThumbnailUrl(100,100,comments.get(position).getUserAvatar()),rewardViewHolder.avatar,R.mipmap.ic_default, 0, 0);
        // A null or empty nickname falls back to the app-wide default, so a recycled row never
        // keeps the previous user's name.
        if (!TextUtils.isEmpty(comments.get(position).getUserNickName())) {
            rewardViewHolder.nickNameText.setText(comments.get(position).getUserNickName());
        } else {
            rewardViewHolder.nickNameText.setText(AppInfo.getDefaultNickName());
        }
        // A reward count of 3, for example, shows as "×3".
        rewardViewHolder.rewardText.setText("×" + String.valueOf(comments.get(position).getRewardNum()));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    class RewardViewHolder extends ClickableViewHolder implements View.OnLongClickListener {

        private ImageView avatar;
        private TextView rewardText;
        private TextView nickNameText;

        public RewardViewHolder(View itemView) {
            // The listener fields are read once, here, when the holder is created, so a later
            // setClickListener call reaches only holders created after it.
            super(itemView, clickListener, longClickListener);
            this.avatar = (ImageView) itemView.findViewById(R.id.iv_head);
            this.rewardText = (TextView) itemView.findViewById(R.id.tv_reward_sum);
            this.nickNameText = (TextView) itemView.findViewById(R.id.tv_nick_name);
        }
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setComments(List<CommentModel.DataEntity> comments) {
        // This only swaps the reference and sends no notification to RecyclerView, so rows refresh
        // only when the caller triggers it.
        this.comments = comments;
    }

    public List<CommentModel.DataEntity> getComments() {
        return comments;
    }
}
