package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.SessionMessage;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 本地会话列表（昵称、最后一条消息、时间、未读数），可左右滑动条目
 */
public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionHolder> {

    private static final int SLIDE_DISTANCE = 60;

    private final Context context;
    private List<SessionMessage> sessions;
    private boolean slideEnabled;
    private boolean editable = true;
    private SlideGestureListener gestureListener;
    private OnSessionItemClickListener sessionClickListener;
    private OnItemClickListener itemClickListener;

    public SessionAdapter(Context context, List<SessionMessage> sessions) {
        this.context = context;
        this.sessions = sessions;
    }

    public void setData(List<SessionMessage> sessions) {
        this.sessions = sessions;
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setGestureListener(SlideGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setOnItemClickListener(OnSessionItemClickListener listener) {
        this.sessionClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return sessions == null ? 0 : sessions.size();
    }

    @Override
    public SessionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SessionHolder(LayoutInflater.from(context).inflate(R.layout.nim_recent_contact_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final SessionHolder holder, int position) {
        final SessionMessage session = sessions.get(position);
        holder.nickname.setText(session.getNickName());
        holder.content.setText(session.getContent());
        holder.time.setText(session.getTime());
        int unread = session.getUnReadAmout();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(String.valueOf(unread));
        Glide.with(context).load(session.getAvatar()).into(holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (sessionClickListener != null) {
                    sessionClickListener.onItemClick(v, index, session.getTo());
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, index);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (sessionClickListener != null && editable) {
                    sessionClickListener.onItemLongClick(v, holder.getAdapterPosition(), session);
                    return true;
                }
                return false;
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!slideEnabled || !editable || gestureListener == null) {
                    return false;
                }
                int index = holder.getAdapterPosition();
                float dx = event.getX() - downX;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        gestureListener.onLoadHeightLightView(v, true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        gestureListener.onGestureDetecting(v, dx, event.getY() - downY);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        gestureListener.onLoadHeightLightView(v, false);
                        if (dx < -SLIDE_DISTANCE) {
                            gestureListener.onGestureLeft(v, index);
                            return true;
                        } else if (dx > SLIDE_DISTANCE) {
                            gestureListener.onGestureRight(v, index);
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public static class SessionHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView content;
        final TextView time;
        final TextView unread;

        public SessionHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.img_head);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            content = (TextView) itemView.findViewById(R.id.tv_message);
            time = (TextView) itemView.findViewById(R.id.tv_date_time);
            unread = (TextView) itemView.findViewById(R.id.tv_unread_number);
        }
    }
}
