/*
 * Supplies a RecyclerView with one row per chat-room member. Each row shows a circular avatar and
 * a level medal, both read from the member's extension map. The RecyclerView callbacks delegate to
 * createHolder, bindHolder and detachHolder. The member list is held by reference and can be
 * swapped with setMembers, which sends no change notification.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvetia.lovehotel.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

public class AudienceAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ChatRoomMember> members;

    private int screenWidth;

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    private ImageLoader imageLoader;

    private View itemView;

    /**
     * The context must be an Activity, because it is cast for the screen-width lookup. A null
     * member list is replaced by an empty one, so getItemCount returns 0 instead of throwing.
     */
    public AudienceAdapter(Context context, List<ChatRoomMember> members) {
        this.context = context;
        this.members = members;

        if (this.members == null) {
            this.members = new ArrayList<>();
        }

        screenWidth = ScreenUtil.getScreenWidth((Activity) context);

        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns an AudienceHolder.
        bindHolder((ClickableViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((ClickableViewHolder) holder);
    }

    public ClickableViewHolder createHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_media_audience, parent, false);
        AudienceHolder holder = new AudienceHolder(itemView);

        return holder;
    }

    public void bindHolder(ClickableViewHolder holder, final int position) {
        AudienceHolder audienceHolder = (AudienceHolder) holder;

        // The avatar is requested as a 150 by 150 thumbnail. When the extension map or its
        // "roomUserAvatar" entry is missing, the same loader call is made with an empty source,
        // and both branches pass the default circle avatar resource.
        if (members.get(position).getExtension() != null && members.get(position).getExtension().get("roomUserAvatar") != null) {
            imageLoader.displayWithCircleFrame(context,
                    CommonUtils.buildThumbnailUrl(150, 150, (String) members.get(position).getExtension().get("roomUserAvatar")),
                    audienceHolder.avatarView,
                    R.mipmap.ic_default_circle_avater, 0, 0);
        } else {
            imageLoader.displayWithCircleFrame(context,
                    CommonUtils.buildThumbnailUrl(150, 150, ""),
                    audienceHolder.avatarView,
                    R.mipmap.ic_default_circle_avater, 0, 0);
        }

        // These defaults apply when an entry is absent: nobility 0, not VIP and user level 1.
        // Present entries must hold Integer and Boolean values, or the casts below throw
        // ClassCastException. For example, an extension holding only roomUserLevel=5 yields
        // setLevelIcon(medal, 0, false, 5).
        int roomNobilityLevel = 0;
        boolean roomMemberIsVIP = false;
        int roomUserLevel = 1;

        if (members.get(position).getExtension() != null) {
            if (members.get(position).getExtension().get("roomNobilityLevel") != null) {
                roomNobilityLevel = (int) members.get(position).getExtension().get("roomNobilityLevel");
            }

            if (members.get(position).getExtension().get("roomMemberIsVIP") != null) {
                roomMemberIsVIP = (boolean) members.get(position).getExtension().get("roomMemberIsVIP");
            }

            if (members.get(position).getExtension().get("roomUserLevel") != null) {
                roomUserLevel = (int) members.get(position).getExtension().get("roomUserLevel");
            }
        }

        CommonUtils.setLevelIcon(audienceHolder.medalView, roomNobilityLevel, roomMemberIsVIP, roomUserLevel);
    }

    /**
     * The click listeners are read from the adapter when the holder is constructed. A listener set
     * later reaches only holders created after that call.
     */
    class AudienceHolder extends ClickableViewHolder implements View.OnLongClickListener {
        private ImageView avatarView, medalView;

        public AudienceHolder(View itemView) {
            super(itemView, clickListener, longClickListener);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avater);
            medalView = (ImageView) itemView.findViewById(R.id.iv_medal);
        }
    }

    public void detachHolder(ClickableViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Only the reference is replaced. A null list makes getItemCount throw, and the caller must
     * notify the adapter for the rows to refresh.
     */
    public void setMembers(List<ChatRoomMember> members) {
        this.members = members;
    }

    public List<ChatRoomMember> getMembers() {
        return members;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
