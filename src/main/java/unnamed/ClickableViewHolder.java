/*
 * Base for RecyclerView holders that forward taps and long presses on the whole item view to
 * optional listeners, passing the clicked view and the holder's position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener ;
    public ClickableViewHolder(View itemView, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
        super(itemView);
        this.clickListener = clickListener ;
        this.longClickListener = longClickListener ;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public void onClick(View v) {
        // A null listener turns the tap into a no-op.
        if(clickListener != null){
            clickListener.onItemClick(v, getPosition());
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if(longClickListener != null){
            longClickListener.onItemLongClick(v, getPosition());
        }
        // Returning true consumes the long press even when no listener is set, so no click is
        // delivered after it.
        return true;
    }
}
