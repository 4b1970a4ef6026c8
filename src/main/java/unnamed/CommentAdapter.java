package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

/** 评论列表 (帖子、活动): 头像、昵称、内容、时间、点赞 */
public class CommentAdapter extends BaseAdapter {

    public interface OnCommentClickListener {
        void onCommentClick(int position);
    }

    public interface OnCommentActionListener {
        void onLikeClick(int position);

        void onContentLongClick(View anchor, String content);
    }

    public interface OnUserClickListener {
        void onUserClick(String userId);
    }

    private final Context context;
    private final int avatarSize;
    private List<? extends CommentModel.DataEntity> comments;
    private int type;
    private boolean detailMode;
    private int likePosition = -1;
    private int likeType;
    private OnCommentClickListener commentClickListener;
    private OnCommentActionListener actionListener;
    private OnUserClickListener userClickListener;

    /** type: CommentModel.HOTEL_LIST 帖子评论, ACTIVITE_LIST 活动评论 */
    public CommentAdapter(Context context, List<? extends CommentModel.DataEntity> comments, int avatarSize, int type) {
        this.context = context;
        this.comments = comments == null ? new ArrayList<CommentModel.DataEntity>() : comments;
        this.avatarSize = avatarSize;
        this.type = type;
    }

    public void setData(List<? extends CommentModel.DataEntity> comments) {
        this.comments = comments == null ? new ArrayList<CommentModel.DataEntity>() : comments;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 详情页模式: 显示被回复的评论内容 */
    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }

    /** 刚点赞的位置, 该行的赞按钮做一次动画 */
    public void setLikePosition(int likePosition) {
        this.likePosition = likePosition;
    }

    /** 1: 下次刷新时播放点赞动画 */
    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.commentClickListener = listener;
    }

    public void setOnCommentActionListener(OnCommentActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.userClickListener = listener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout row = new LinearLayout(context);
            row.setPadding(20, 15, 20, 15);
            holder.avatar = new ImageView(context);
            row.addView(holder.avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            holder.name = new TextView(context);
            holder.content = new TextView(context);
            holder.time = new TextView(context);
            body.addView(holder.name);
            body.addView(holder.content);
            body.addView(holder.time);
            row.addView(body, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            holder.like = new TextView(context);
            row.addView(holder.like);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentModel.DataEntity comment = comments.get(position);
        ImageLoader.getInstance().displayImage(context, comment.getUserAvatar(), holder.avatar, 0);
        holder.name.setText(comment.getUserNickName());
        String content = comment.getContent();
        if (detailMode && comment.getTargetUserNickName() != null) {
            content = "回复 " + comment.getTargetUserNickName() + ": " + content;
        }
        holder.content.setText(content);
        holder.time.setText(comment.getCreateDate());
        holder.like.setText((comment.isIsLike() ? "已赞 " : "赞 ") + comment.getLikeCount());
        if (likeType == 1 && position == likePosition) {
            ScaleAnimation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f);
            animation.setDuration(300);
            holder.like.startAnimation(animation);
            likeType = 0;
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentClickListener != null) {
                    commentClickListener.onCommentClick(position);
                }
            }
        });
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionListener != null) {
                    actionListener.onContentLongClick(v, comment.getContent());
                }
                return true;
            }
        });
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onLikeClick(position);
                }
            }
        });
        View.OnClickListener userClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userClickListener != null) {
                    userClickListener.onUserClick(String.valueOf(comment.getUserID()));
                }
            }
        };
        holder.avatar.setOnClickListener(userClick);
        holder.name.setOnClickListener(userClick);
        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
        TextView time;
        TextView like;
    }
}
