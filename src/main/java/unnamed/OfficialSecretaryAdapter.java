/*
 * Shows a message feed in a RecyclerView, one card per message with an optional time header,
 * title, picture and body text. onCreateViewHolder inflates a card and wraps it in an
 * OfficialViewHolder, which takes the adapter's current click and long-click listeners.
 * onBindViewHolder fills the card from the entry at that position and compares its push time with
 * the previous entry's to decide whether the time header shows. Picture sizes come from the screen
 * width measured once in the constructor, so the context must be an Activity.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.PushDataModel;

import java.util.ArrayList;
import java.util.List;

public class OfficialSecretaryAdapter extends RecyclerView.Adapter<ClickableViewHolder> {

    private static final String TAG = "OfficialSecretaryAdapter";


    private List<PushDataModel.BodyEntity.CustomEntity> data;

    private Context context;
    private View inflatedView;
    private OfficialViewHolder lastHolder;
    private ImageLoader imageLoader;


    private int screenWidth;
    private int imageWidth;
    private int imageHeight;
    private LinearLayout.LayoutParams imageParams;


    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public OfficialSecretaryAdapter(Context context, List<PushDataModel.BodyEntity.CustomEntity> data) {
        this.context = context;
        this.data = data;
        // A null argument becomes an empty list, so the adapter starts with zero rows instead of
        // failing in getItemCount.
        if (this.data == null) this.data = new ArrayList<>();

        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        // The picture is the screen width minus 60 dp wide and 9/16 of that as tall, in integer
        // math. For example, 1080 pixels at a density of 3 gives 1080 - 180 = 900 wide and 900 * 9
        // / 16 = 506 high.
        imageWidth = screenWidth - ScreenUtil.dp2px(context,60.0F);
        imageHeight = imageWidth * 9 / 16;
        // One LayoutParams instance is shared by every card's picture.
        imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageParams.topMargin = ScreenUtil.dp2px(context,15.0F);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.item_officialsecretary, parent, false);
        return new OfficialViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder viewHolder, int position) {
        OfficialViewHolder holder = (OfficialViewHolder) viewHolder;
        // The first entry always shows its time, since there is no earlier message to compare it
        // with.
        if (position == 0) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeUtil.formatTime(data.get(position).getPushTime()));
        } else {
            String oldTime = data.get(position).getPushTime();
            String lastTime = position < 1 ? "" : data.get(position - 1).getPushTime();

            // the time is only shown when it is far enough from the previous message
            if (!TextUtils.isEmpty(lastTime) && !TextUtils.equals(lastTime, "null")) {
                if (TimeUtil.getTimeDifference(lastTime, oldTime) > 4) {
                    if (TimeUtil.getTimeDifference(data.get(position - 1).getPushTime(), oldTime) > 4) {
                        holder.timeView.setVisibility(View.VISIBLE);
                        holder.timeView.setText(TimeUtil.formatTime(data.get(position).getPushTime()));
                    } else {
                        holder.timeView.setVisibility(View.GONE);
                    }
                } else {
                    holder.timeView.setVisibility(View.GONE);
                }

            } else {
                holder.timeView.setVisibility(View.GONE);
            }
        }

        // Missing titles, including the literal text "null", fall back to the app's default title.
        if (!TextUtils.isEmpty(data.get(position).getMsgTitle()) && !TextUtils.equals("null", data.get(position).getMsgTitle())) {
            holder.titleView.setText(data.get(position).getMsgTitle());
        } else {
            holder.titleView.setText(AppInfo.getDefaultTitle());
        }

        // The size is reapplied on every bind, and the picture is hidden when the entry has no
        // usable image URL.
        holder.picView.setLayoutParams(imageParams);
        if (!TextUtils.isEmpty(data.get(position).getMsgImg()) && !TextUtils.equals(data.get(position).getMsgImg(), "null")) {
            holder.picView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(context, data.get(position).getMsgImg(),
                    holder.picView, R.mipmap.bg_pic_default_340);
        } else {
            holder.picView.setVisibility(View.GONE);
        }

        // The body is shown only when it has real text, using the same empty and "null" checks as
        // the title.
        if (!TextUtils.isEmpty(data.get(position).getMsgContent()) && !TextUtils.equals(data.get(position).getMsgContent(), "null")) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(data.get(position).getMsgContent());
        } else {
            holder.contentView.setVisibility(View.GONE);
        }

        // Type 1001 shows unreadLayout with the second background, and every other type shows
        // readLayout with the list-card background. Both layouts and the background are set on
        // each bind, so recycled cards switch correctly.
        if (data.get(position).getMsgType() != 1001) {
            holder.readLayout.setVisibility(View.VISIBLE);
            holder.unreadLayout.setVisibility(View.GONE);
            holder.contentLayout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_list_offcial));
        } else {
            holder.readLayout.setVisibility(View.GONE);
            holder.unreadLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_round_rectangle_circle04_bcd8d8d8_bgcffffff));
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Replaces the list without notifying and without the constructor's null check. Pass a
     * non-null list and call a notify method afterwards.
     */
    public void setData(List<PushDataModel.BodyEntity.CustomEntity> data) {
        this.data = data;
    }

    /**
     * Returns the live list the adapter reads from.
     */
    public List<PushDataModel.BodyEntity.CustomEntity> getData() {
        return data;
    }


    @Override
    public void onViewDetachedFromWindow(ClickableViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    /**
     * Holders receive the listener when they are created, so this reaches only cards created after
     * the call.
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    class OfficialViewHolder extends ClickableViewHolder implements View.OnLongClickListener {
        private View rootView;
        private ImageView picView;
        private TextView timeView;
        private TextView titleView;
        private TextView contentView;
        private RelativeLayout readLayout;
        private RelativeLayout unreadLayout;
        private LinearLayout contentLayout;

        /**
         * The superclass gets the adapter's listener fields as they are at this moment.
         */
        public OfficialViewHolder(View itemView) {
            super(itemView,clickListener,longClickListener);
            picView = (ImageView) itemView.findViewById(R.id.iv_pic);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            readLayout = (RelativeLayout) itemView.findViewById(R.id.rl_to);
            unreadLayout = (RelativeLayout) itemView.findViewById(R.id.rl_to_not);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);

        }

    }

    /**
     * Like setClickListener, this affects only cards created afterwards.
     */
    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
