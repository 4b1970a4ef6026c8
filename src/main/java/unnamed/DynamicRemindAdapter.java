/*
 * Shows a RecyclerView strip of rounded avatar thumbnails, one for each reminder entry.
 * RecyclerView's create, bind and detach callbacks hand off to createItemHolder, bindViewHolder
 * and onDetachHolder. Each holder only looks up its avatar view, and the bind step loads a 120 by
 * 120 thumbnail into it.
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
import com.alvetia.lovehotel.model.PulishDynamicReminModel;

import java.util.ArrayList;
import java.util.List;

public class DynamicRemindAdapter extends RecyclerView.Adapter {

    private static final String TAG = "DynamicRemindAdapter";

    private Context mContext;
    private ImageLoader imageLoader;
    private List<PulishDynamicReminModel> reminders = new ArrayList<>();
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private int screenWidth;
    /**
     * Holds only the most recently inflated row, because each createItemHolder call overwrites it.
     */
    private View itemView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ClickableViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // onDetachHolder just calls the superclass method, so detaching behaves the same as
        // RecyclerView's default.
        onDetachHolder((ClickableViewHolder) holder);
    }

    /**
     * The context must be an Activity for the screen-width cast. The reminders list must be
     * non-null, because its size is logged here and read by getItemCount.
     */
    public DynamicRemindAdapter(Context context, List<PulishDynamicReminModel> reminders) {
        this.mContext = context;
        this.reminders = reminders;
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        imageLoader = ImageLoader.getInstance();
        Logger.d(">>发布酒店圈"+" Adapter mPulishDynamicReminModels.size() -= "+reminders.size());
    }

    public ClickableViewHolder createItemHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(mContext).inflate(R.layout.item_dynamicremind, parent, false);
        return new ReminderViewHolder(itemView);
    }

    public void bindViewHolder(ClickableViewHolder holder, int position) {
        ReminderViewHolder reminderViewHolder = (ReminderViewHolder) holder;
        // Passes 5 and ic_default to the loader along with the thumbnail URL; the row binds no
        // other data.
        imageLoader.displayRoundedImage(mContext, CommonUtils.buildThumbnailUrl(
                120, 120, reminders.get(position).getAvater()), reminderViewHolder.avatar, 5, R.mipmap.ic_default);
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    public void onDetachHolder(ClickableViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    class ReminderViewHolder extends ClickableViewHolder implements View.OnLongClickListener {

        private ImageView avatar;

        public ReminderViewHolder(View itemView) {
            // clickListener and longClickListener are read once, here, so setters called later
            // affect only holders created after them.
            super(itemView, clickListener, longClickListener);
            this.avatar = (ImageView) itemView.findViewById(R.id.iv_avater);
        }
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setReminders(List<PulishDynamicReminModel> reminders) {
        // This only replaces the reference; RecyclerView is not notified from here.
        this.reminders = reminders;
    }
}
