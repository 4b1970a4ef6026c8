/*
 * Shows user tags as a list, binding each tag's name and choosing a highlighted or grey background
 * from its select flag. getView hands off to obtainView, which inflates or reuses a row and its
 * holder, then updateTagView fills it. getTags returns the adapter's own list, so changes made
 * through it appear once the adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.UserTagListModel;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is replaced in the constructor, so a null passed there stays null and
     * getCount throws.
     */
    private List<UserTagListModel.DataEntity.GroupsEntity.TagsEntity> tags = new ArrayList<>();
    private LayoutInflater inflater;

    public TagListAdapter(Context context, List<UserTagListModel.DataEntity.GroupsEntity.TagsEntity> tags) {
        this.context = context;
        this.tags = tags;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return obtainView(view, position);

    }

    private View obtainView(View view, int position) {
        TagViewHolder holder = null;
        // New rows get a holder built once; reused rows take it back from the tag.
        if (view == null) {
            holder = new TagViewHolder();
            view = inflater.inflate(R.layout.item_socially, null);
            bindHolderViews(holder, view);
            view.setTag(holder);
        } else {
            holder = (TagViewHolder) view.getTag();
        }
        updateTagView(holder, position);
        return view;
    }

    private void bindHolderViews(TagViewHolder holder, View view) {
        holder.tagName = (TextView) view.findViewById(R.id.tv_tagname);

    }

    private void updateTagView(TagViewHolder holder, int position) {
        holder.tagName.setText(tags.get(position).getTagName());
        // Each branch sets a background, so a reused row never keeps the highlight of the tag it
        // showed before.
        if (tags.get(position).isSelect()){
            holder.tagName.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_round_rectangle_cirlce02_bgc28d6aff));
        }else {
            holder.tagName.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_gray_gray_fillet));
        }
        onTagBound(holder, position);
    }

    private void onTagBound(TagViewHolder holder, int position) {

    }

    /**
     * Swaps the list without notifying; call notifyDataSetChanged afterwards.
     */
    public void setTags(List<UserTagListModel.DataEntity.GroupsEntity.TagsEntity> tags) {
        this.tags = tags;
    }

    public List<UserTagListModel.DataEntity.GroupsEntity.TagsEntity> getTags() {
        return tags;
    }

    class TagViewHolder {
        TextView tagName;
    }
}
