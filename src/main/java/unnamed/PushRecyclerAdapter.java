/*
 * A RecyclerView adapter for push items that shows the message content with emoticon spans, the
 * push time as received, and the sender's avatar. RecyclerView's callbacks delegate to
 * createHolder, bindHolder and detachHolder. Each PushHolder receives the click listeners when it
 * is constructed, so the listener setters must be called before holders are created for them to
 * take effect.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.PushDataModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class PushRecyclerAdapter extends RecyclerView.Adapter {

    private PushHolder holder;
    private Context context;
    private List<PushDataModel.BodyEntity.CustomEntity> items;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public PushRecyclerAdapter(Context context, List<PushDataModel.BodyEntity.CustomEntity> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((PushHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        detachHolder((PushHolder) viewHolder);
    }

    /**
     * Returns the base type, so every row uses the same holder kind and the cast in
     * onBindViewHolder holds.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public PushHolder createHolder(ViewGroup viewGroup, int type) {
        // Inflated with no parent, so the root's XML layout params are dropped; the next line
        // gives the row explicit full-width, wrap-height params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_push, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new PushHolder(view);

    }

    public void bindHolder(PushHolder holder, int position) {
        // Content is built with emoticon spans at the distance_14 size for both span dimensions.
        EmoticonSpanBuilder.build(context, holder.content, items.get(position).getMsgContent(),
                new SpannableString(items.get(position).getMsgContent()),
                (int) context.getResources().getDimension(R.dimen.distance_14),
                (int) context.getResources().getDimension(R.dimen.distance_14));
        // The push time is shown exactly as stored, without the TimeUtil formatting used by
        // PushMessageAdapter.
        holder.time.setText(items.get(position).getPushTime());

        // Loads the full avatar URL with no thumbnail sizing, with the default image as
        // placeholder.
        ImageLoader.getInstance().displayImage(context, items.get(position).getFromUserAvatar(),
                holder.avatar, R.mipmap.ic_default);
    }

    /**
     * Only forwards to the base adapter behaviour.
     */
    public void detachHolder(PushHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // The constructor accepts the list as given, so it must be non-null for this count to
        // work.
        return items.size();
    }

    /**
     * Swaps the reference without notifying RecyclerView.
     */
    public void setItems(List<PushDataModel.BodyEntity.CustomEntity> items) {
        this.items = items;
    }

    class PushHolder extends ClickableViewHolder {
        TextView content, time;
        RoundedImageView avatar;

        public PushHolder(View view) {
            // The listener fields are read at construction, so setter calls made later do not
            // reach this holder.
            super(view, itemClickListener, itemLongClickListener);
            content = (TextView) view.findViewById(R.id.tv_content);
            time = (TextView) view.findViewById(R.id.tv_time);
            avatar = (RoundedImageView) view.findViewById(R.id.img_avatar);

        }
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
}
